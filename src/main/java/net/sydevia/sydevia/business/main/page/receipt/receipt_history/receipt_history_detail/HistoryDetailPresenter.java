/*
 * Reads the currently selected history record from the user singleton. It binds that record into
 * the detail page, and it shows the record's three remarks in a dialog whose inputs are disabled,
 * so they are for display only.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_detail;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.dialog.ReceiptHistoryMoreDialog;

public class HistoryDetailPresenter extends BasePresenter<HistoryDetailPage> {

    private ReceiptHistoryMoreDialog moreDialog;

    public HistoryDetailPresenter(HistoryDetailPage rootPage) {
        super(rootPage);
    }

    public void showDetail(){
        getPresenter3().getBinding().bindData(User.get().getHistoryDetail());
    }


    public void showMoreDialog() {
        // Without a stored record, no dialog is opened.
        if (User.get().getHistoryDetail() != null){
            // The dialog is shown first and then filled; each input is disabled and given one
            // remark: first gets remark, second remark2, third remark3.
            moreDialog = new ReceiptHistoryMoreDialog.Builder(getPresenter3().getContext()).show();
            moreDialog.secondInput.setEnabled(false);
            moreDialog.secondInput.setText(User.get().getHistoryDetail().getRemark2());
            moreDialog.firstInput.setEnabled(false);
            moreDialog.firstInput.setText(User.get().getHistoryDetail().getRemark());
            moreDialog.thirdInput.setEnabled(false);
            moreDialog.thirdInput.setText(User.get().getHistoryDetail().getRemark3());
        }

    }
}
