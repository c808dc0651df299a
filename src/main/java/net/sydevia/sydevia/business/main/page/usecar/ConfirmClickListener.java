/*
 * Wires a dialog button to the presenter so that a click retries finishing the order, passing null
 * for both text arguments, notify type 2 and the action value kept by the failed call's
 * FinishOrderCallback.
 */
package net.sydevia.sydevia.business.main.page.usecar;

import android.view.View;

import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

class ConfirmClickListener extends ThrottledClickListener {
    final FinishOrderCallback finishCallback;

    ConfirmClickListener(FinishOrderCallback finishOrderCallback) {
        finishCallback = finishOrderCallback;
    }

    @Override
    public void doClick(View v) {
        finishCallback.presenter.finishOrder(null, null, 2, finishCallback.retry);
    }
}
