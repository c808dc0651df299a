/*
 * Runs each second on FreeFinishCallback's one-thread executor to drive the retry dialog's button
 * countdown. While presenter.countdown is positive it posts message 1 to countdownHandler, which
 * shows and decrements the count. At zero it posts message 2 to restore the button and shuts down
 * its own executor, so the ticks stop.
 */
package net.sydevia.sydevia.business.main.panel.carinfo;

import android.os.Message;

import java.util.concurrent.ScheduledThreadPoolExecutor;

class CountdownTask implements Runnable {
    final FreeFinishCallback callback;
    final ScheduledThreadPoolExecutor executor;

    CountdownTask(FreeFinishCallback callback, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.callback = callback;
        this.executor = scheduledThreadPoolExecutor;
    }

    @Override
    public void run() {
        if (this.callback.presenter.countdown > 0) {
            Message msg1 = new Message();
            msg1.what = 1;
            this.callback.presenter.countdownHandler.sendMessage(msg1);
            return;
        }
        Message msg2 = new Message();
        msg2.what = 2;
        this.callback.presenter.countdownHandler.sendMessage(msg2);
        this.executor.shutdown();
    }
}
