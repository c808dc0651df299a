/*
 * Repeats the free finish request with tempCheck "1" and the original return and Bluetooth types
 * once the user confirms.
 */
package net.sydevia.sydevia.business.main.page.back_car;

import net.sydevia.sydevia.business.data.user.User;

class RetryListener implements User.ResuletListener {
    final FreeFinishCallback callback;

    RetryListener(FreeFinishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult() {
        callback.presenter.finishOrder("1", callback.returnType, callback.bluetoothType);
    }
}
