/*
 * Wraps an Android CountDownTimer and forwards each tick and the finish to a DownTimerCallback.
 * The public hasDestroy flag suppresses callbacks after destroyTimer. The same helper can be
 * started again, which reuses or rebuilds the timer.
 */
package net.sydevia.sydevia.business.common.helper;

import android.os.CountDownTimer;

import net.sydevia.sydevia.business.common.impl.DownTimerCallback;

public class DownTimerHelper {
    private  long total;
    private  long interval;
    private   CountDownTimer downTimer ;
    private DownTimerCallback callback;
    public boolean hasDestroy;

    public DownTimerHelper(long total, long interval, DownTimerCallback downTimerCallback) {
        this.total = total;
        this.interval = interval;
        this.callback = downTimerCallback;
    }

    public void startTimer(){
        hasDestroy = false;
        // An existing timer is reused, and calling start on it again restarts the countdown from
        // total.
        if (downTimer == null) {
            downTimer = new CountDownTimer(total, interval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The flag check stops callbacks that the timer had already queued when it was
                    // cancelled.
                    if(hasDestroy){
                        return;
                    }
                    callback.onTick(millisUntilFinished);

                }

                @Override
                public void onFinish() {
                    if(hasDestroy){
                        return;
                    }
                    callback.onFinish();
                }
            };
        }
        downTimer.start();
    }
    /**
     * Sets the flag before cancelling. Dropping the timer means the next startTimer builds a new
     * one.
     */
    public void  destroyTimer(){
        hasDestroy = true;
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }
}
