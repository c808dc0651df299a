/*
 * When the confirm dialog reports its result, retries finishing the order with append flag "1" and
 * the address, notify type and action stored in the FinishOrderCallback.
 */
package net.sydevia.sydevia.business.main.page.usecar;

import net.sydevia.sydevia.business.data.user.User;

class RetryFinishListener implements User.ResuletListener {
    final FinishOrderCallback finishCallback;

    RetryFinishListener(FinishOrderCallback finishOrderCallback) {
        finishCallback = finishOrderCallback;
    }

    @Override
    public void onResult() {
        finishCallback.presenter.finishOrder("1", finishCallback.address, finishCallback.mode, finishCallback.retry);
    }
}
