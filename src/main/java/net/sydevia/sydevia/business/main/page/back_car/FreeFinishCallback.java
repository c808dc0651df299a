/*
 * Handles the server's answer to the free finish request sent by finishOrder. It keeps the
 * presenter, the ids and the types so that RetryListener can repeat the request after a
 * confirmation dialog, and so that a success can open FreeBackReasonPage for the same order and
 * car.
 */
package net.sydevia.sydevia.business.main.page.back_car;

import android.os.Bundle;
import android.widget.Toast;

import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderTrackingHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.RefreshCarStatusHelper;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.free_back_reason.FreeBackReasonPage;
import net.sydevia.sydevia.fnframe.network.impl.volley.core.BaseJsonRequest;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;

class FreeFinishCallback implements Order.OperateCallback {
    /**
     * These fields are package-visible because RetryListener reads the presenter and both types.
     */
    final BackCarPresenter presenter;
    final String order_id;
    final String car_id;
    final int returnType;
    final int bluetoothType;

    FreeFinishCallback(BackCarPresenter presenter, String order_id, String car_id, int returnType, int bluetoothType) {
        this.presenter = presenter;
        this.order_id = order_id;
        this.car_id = car_id;
        this.returnType = returnType;
        this.bluetoothType = bluetoothType;
    }

    /**
     * Each failure is tracked with the error info parsed from the code and message, then loading
     * is hidden. Code 90007 shows a confirm dialog whose confirmation reruns finishOrder. Code
     * 60000 shows the message and calls toInitCar. Special codes pass the raw msg to
     * showBackCarError, login-required codes open the current order page, and any other code shows
     * a toast when a context exists.
     */
    @Override
    public void onFail(int errorCode, String msg) {
        OrderTrackingHelper.trackBluetoothReturn("btn_click_return_failure", presenter.bluetoothConnected
                , BluetoothManager.getBluetoothManager().getConnectStatus(), BaseJsonRequest.parseErrorBean(errorCode, msg).getError_info(), "");
        String message = BaseJsonRequest.parseErrorBean(errorCode, msg).getMessage();
        presenter.getPresenter3().hideLoading();
        // 用户确认后重新请求还车
        if (errorCode == 90007) {
            presenter.getPresenter3().hideLoading();
            if (presenter.getPresenter3() != null) {
                UserHelper.showConfirmCallbackDialog((BasePage) presenter.getPresenter3(), new RetryListener(this));
            }
        } else if (errorCode == 60000) {
            MToast.makeTextFromString(presenter.getPresenter3().getContext(), message, Toast.LENGTH_SHORT).show();
            PageNavigator.toInitCar(presenter.getPresenter3().getActivity());
        } else if (BaseJsonRequest.isSpecialErrorCode(errorCode)) {
            presenter.showBackCarError(errorCode, msg);
        } else {
            if (OrderCancelDialogs.isLoginRequiredCode(errorCode)) {
                OrderCancelDialogs.navigateToCurrentOrderPage((BasePage) presenter.getPresenter3(), null);
            } else if (presenter.getPresenter3().getContext() != null) {
                MToast.makeTextFromString(presenter.getPresenter3().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * On success the return is tracked with the "网络" label, the status refresh is stopped and the
     * Bluetooth link is dropped. FreeBackReasonPage then opens with the order and car ids in its
     * bundle.
     */
    @Override
    public void onSuccess() {
        OrderTrackingHelper.trackBluetoothReturn("btn_click_return_success", presenter.bluetoothConnected
                , BluetoothManager.getBluetoothManager().getConnectStatus(), "", "网络");
        presenter.getPresenter3().hideLoading();
        RefreshCarStatusHelper.getInstance().stop();
        if (presenter.getPresenter3().getContext() != null) {
            MToast.makeTextFromString(presenter.getPresenter3().getContext(), "还车成功", Toast.LENGTH_SHORT).show();
        }
        BluetoothManager.getBluetoothManager().disconnect();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        bundle.putString("car_id", car_id);
        presenter.getPresenter3().getPageStack().openPage((BasePage) presenter.getPresenter3(), FreeBackReasonPage.class, bundle);
    }
}
