/*
 * Runs a callback every 10 seconds on a java.util.Timer background thread, starting at once.
 * startTimer is ignored while a timer exists, and cancelTimer stops it so that a later startTimer
 * creates a new one.
 */
package net.sydevia.sydevia.business.common.helper;

import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.sydevia.business.common.impl.CallBackListener;

/**
 * 按固定间隔循环执行回调的定时器
 */
public class CommonTimerHelper {
    /**
     * The period in milliseconds: 10 * 1000 = 10000.
     */
    private final int FREQUENCY = 10 * 1000;

    private TimerTask mTimerTask;
    private Timer mTimer;
    private boolean loading = false;

    public CommonTimerHelper() {
    }

    public void startTimer(CallBackListener callBackListener) {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, not the UI thread.
                    callBackListener.callBack();
                }
            };
            mTimer.scheduleAtFixedRate(mTimerTask, 0, FREQUENCY);
        }
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

}
