/*
 * Handles the submit button of the dialog that asks for the parking location. It expects the
 * clicked view to be the dialog's text field. Blank or whitespace-only text shows a toast and
 * keeps the dialog open. Any other text dismisses the dialog and retries finishing the order,
 * sending the typed text untrimmed as the customer address with append flag "1".
 */
package net.sydevia.sydevia.business.main.page.usecar;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

class ParkingInputClickListener extends ThrottledClickListener {
    final FinishOrderCallback finishCallback;

    ParkingInputClickListener(FinishOrderCallback finishOrderCallback) {
        finishCallback = finishOrderCallback;
    }

    @Override
    public void doClick(View v) {
        // For any view that is not an EditText, the click only calls onEnter on the page, and the
        // order is not finished.
        if (!(v instanceof EditText)) {
            finishCallback.presenter.getPage().onEnter();
            return;
        }
        EditText editText = (EditText) v;
        if (editText.getText().toString() == null || TextUtils.isEmpty(editText.getText().toString().trim())) {
            MToast.makeTextFromString(finishCallback.presenter.getPage().getContext(), "请输入停车场", 0).show();
        } else {
            finishCallback.presenter.parkingDialog.dismiss();
            finishCallback.presenter.finishOrder("1", editText.getText().toString(), 2, finishCallback.retry);
        }
    }
}
