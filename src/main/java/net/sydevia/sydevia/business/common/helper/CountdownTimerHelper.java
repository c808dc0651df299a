/*
 * Wraps an Android CountDownTimer so that its ticks and its finish go to a TimeCallback. The timer
 * is created on the first start and reused by later starts until cancel stops it and drops it. A
 * cancelled flag silences any tick or finish that still arrives after cancel has run.
 */
package net.sydevia.sydevia.business.common.helper;

import android.os.CountDownTimer;

import net.sydevia.sydevia.business.common.callback.TimeCallback;

public class CountdownTimerHelper {
    private long countDownInterval;
    private long millisInFuture;
    private CountDownTimer timer;
    /**
     * Only cancel sets this flag and nothing here clears it. After a cancel, start builds a new
     * timer, but every tick and finish from it returns early.
     */
    public boolean cancelled;

    private TimeCallback listener;

    public CountdownTimerHelper(long millisInFuture, long countDownInterval, TimeCallback callback) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.listener = callback;
    }

    public void cancel() {
        cancelled = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void start() {
        // Reusing the timer keeps one CountDownTimer per helper, so calling start again restarts
        // the same countdown from millisInFuture.
        if (timer == null) {
            timer = new CountDownTimer(millisInFuture, countDownInterval) {

                @Override
                public void onFinish() {
                    if (cancelled) {
                        return;
                    }
                    listener.onFinish();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (cancelled) {
                        return;
                    }
                    listener.onTick(millisUntilFinished);
                }
            };
        }
        timer.start();
    }
}
