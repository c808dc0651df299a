/*
 * Handles the result of freeFinishOrder and keeps the presenter, mode and flag so a retry can
 * resend the same request. On error 90007 with a page attached it shows a confirm dialog wired to
 * ResultRetryListener, disables the dialog's cancel button and runs CountdownTask every second
 * until the button is enabled again. Other errors show the message as a toast. On success it stops
 * the panel countdown, shows 还车成功, navigates to the initial car page and releases Bluetooth.
 */
package net.sydevia.sydevia.business.main.panel.carinfo;

import android.app.Activity;
import android.widget.Toast;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

class FreeFinishCallback implements Order.OperateCallback {
    final CarInfoUsePresenter presenter;
    final int mode;
    final int flag;

    FreeFinishCallback(CarInfoUsePresenter presenter, int mode, int flag) {
        this.presenter = presenter;
        this.mode = mode;
        this.flag = flag;
    }

    @Override // net.sydevia.sydevia.business.data.order.Order.OperateCallback
    public void onFail(int errCode, String msg) {
        // Balances the onLeave in freeFinish before any dialog or toast appears.
        if (this.presenter.getPresenter().getParentPage() != null) {
            this.presenter.getPresenter().getParentPage().onEnter();
        }
        if (errCode == 90007) {
            if (this.presenter.getPresenter().getParentPage() != null) {
                ConfirmDialog confirmDialog = UserHelper.showConfirmCallbackDialog(this.presenter.getPresenter().getParentPage(), new ResultRetryListener(this));
                CarInfoUsePresenter owner = this.presenter;
                // Stored on the presenter so countdownHandler can relabel this button.
                owner.confirmButton = confirmDialog.getCancelButton();
                this.presenter.confirmButton.setClickable(false);
                ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
                // Initial delay 0, so the first tick shows the full count at once.
                executor.scheduleAtFixedRate(new CountdownTask(this, executor), 0, 1000, TimeUnit.MILLISECONDS);
                return;
            }
            return;
        }
        if (this.presenter.getPresenter() == null || this.presenter.getPresenter().getContext() == null) {
            return;
        }
        MToast.makeTextFromString(this.presenter.getPresenter().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override // net.sydevia.sydevia.business.data.order.Order.OperateCallback
    public void onSuccess() {
        if (this.presenter.getPresenter() != null) {
            this.presenter.getPresenter().stopCountdown();
            if (this.presenter.getPresenter().getParentPage() != null) {
                this.presenter.getPresenter().getParentPage().onEnter();
            }
        }
        if (this.presenter.getPresenter() != null && this.presenter.getPresenter().getContext() != null) {
            MToast.makeTextFromString(this.presenter.getPresenter().getContext(), "还车成功", Toast.LENGTH_SHORT).show();
        }
        // presenter.context comes from loadCurOrder and must be an Activity for this cast.
        PageNavigator.toInitCar((Activity) this.presenter.context);
        BluetoothManager.getBluetoothManager().release();
    }
}
