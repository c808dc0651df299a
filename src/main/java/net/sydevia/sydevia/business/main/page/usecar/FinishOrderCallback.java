/*
 * Handles the result of a request to finish the order and picks a follow-up from the error code.
 * For 90007 it shows a confirm dialog whose button stays unclickable until CountdownTask finishes,
 * and the dialog's result retries through RetryFinishListener. For 105 it shows a two-button
 * dialog that retries through ConfirmClickListener. For 106 it shows a dialog that asks for the
 * parking location and retries through ParkingInputClickListener. Code 104 shows a message or
 * notice, and any other code shows a toast. The address, notify type and action are stored so that
 * every retry repeats the first request's values.
 */
package net.sydevia.sydevia.business.main.page.usecar;

import android.os.Bundle;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

class FinishOrderCallback implements Order.OperateCallback {
    final UseCarPresenter presenter;
    final String address;
    final int mode;
    final int retry;

    FinishOrderCallback(UseCarPresenter presenter, String address, int notifyType, int action) {
        this.presenter = presenter;
        this.address = address;
        mode = notifyType;
        retry = action;
    }

    @Override
    public void onFail(int errorCode, String error) {
        // The executor has a single thread and runs CountdownTask at once and then every 1000 ms.
        // With the starting value of 3, the button shows the remaining count for three ticks and
        // becomes clickable on the fourth.
        if (errorCode == 90007) {
            presenter.getPage().onEnter();
            ConfirmDialog dialog = UserHelper.showConfirmCallbackDialog((BasePage) presenter.getPage(), new RetryFinishListener(this));
            presenter.confirmButton = dialog.getCancelButton();
            presenter.confirmButton.setClickable(false);
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
            scheduledThreadPoolExecutor.scheduleAtFixedRate(new CountdownTask(this, scheduledThreadPoolExecutor), 0, 1000, TimeUnit.MILLISECONDS);
        } else if (errorCode == 105) {
            presenter.getPage().onEnter();
            UserHelper.showTwoButtonDialog((BasePage) presenter.getPage(), true, "否", "是", "", error,
                    new ConfirmClickListener(this));
        } else if (errorCode == 106) {
            // This branch does not call onEnter. The dialog is kept in presenter.parkingDialog so
            // that ParkingInputClickListener can dismiss it after valid input.
            presenter.parkingDialog = UserHelper.showBlockingDialog((BasePage) presenter.getPage(), false, "残忍拒绝", "提交", "定位失败", "无法获取当前停车场位置，请上传您的位置", new ParkingInputClickListener(this));
        } else if (errorCode == 104) {
            presenter.getPage().onEnter();
            if (error != null && !error.equals("")) {
                if (presenter.getPage().isResumed()) presenter.startCarLocationTracking();
                presenter.getPage().getBinding().showMessageDialog(error);
            } else {
                if (presenter.getPage().isResumed()) {
                    presenter.startCarLocationTracking();
                }
                presenter.getPage().getBinding().showNoticeDialog();
            }
        } else {
            presenter.getPage().onEnter();
            MToast.makeTextFromString(presenter.getPage().getContext(), error, 0).show();
        }

        // finishOrder stops location tracking before the request, so tracking is restarted here
        // for every error code, provided the page is still resumed.
        if (presenter.getPage().isResumed()) presenter.startCarLocationTracking();
    }

    @Override
    public void onSuccess() {
        // Success opens the order cost page and tells it, through the "bundle_payfor" extra, that
        // the cost comes from car use.
        presenter.getPage().onEnter();
        Bundle args = new Bundle();
        args.putString("bundle_payfor", "usecar");
        PageNavHelper.openOrderCost((BasePage) presenter.getPage(), args);
    }
}
