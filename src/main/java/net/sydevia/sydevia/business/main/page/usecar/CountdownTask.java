/*
 * Drives the countdown on the confirm dialog's button. Each tick asks the presenter's
 * countdownHandler to show and decrement the remaining seconds while any remain. Once they run
 * out, it posts the message that re-enables the button and shuts down its own executor, which ends
 * the repeating schedule.
 */
package net.sydevia.sydevia.business.main.page.usecar;

import android.os.Message;

import java.util.concurrent.ScheduledThreadPoolExecutor;

class CountdownTask implements Runnable {
    final FinishOrderCallback finishCallback;
    final ScheduledThreadPoolExecutor executor;

    CountdownTask(FinishOrderCallback finish, ScheduledThreadPoolExecutor scheduled) {
        finishCallback = finish;
        executor = scheduled;
    }

    @Override
    public void run() {
        // countdownSeconds is only read here. The handler decrements it on its own thread, so each
        // tick sees whatever value the last handled message left.
        if (finishCallback.presenter.countdownSeconds > 0) {
            Message message = new Message();
            message.what = 1;
            finishCallback.presenter.countdownHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 2;
            finishCallback.presenter.countdownHandler.sendMessage(message);
            // Shutting down from inside the task stops the fixed-rate schedule that
            // FinishOrderCallback started with this same executor.
            executor.shutdown();
        }
    }
}
