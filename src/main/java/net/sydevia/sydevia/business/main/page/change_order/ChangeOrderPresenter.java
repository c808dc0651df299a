/*
 * Sends the order change chosen on ChangeOrderPage and decides where the page goes next.
 * submitChange picks the transfer-to-daily request or the renewal request from the order's
 * use_time_type, and each successful request opens the order cost page with prepay flags set.
 * checkWorkingOrderAmount verifies the order before editing and binds its details into the page
 * holder. Each request shows loading first, and its callbacks end the loading state through
 * onEnter only while the page is still attached.
 */
package net.sydevia.sydevia.business.main.page.change_order;

import android.os.Bundle;
import android.widget.Toast;

import net.sydevia.sydevia.app.network.api.OrderActions;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChangeOrderPresenter extends BasePresenter<ChangeOrderPage> {

    public ChangeOrderPresenter(ChangeOrderPage page) {
        super(page);
    }

    /**
     * 订单修改提交
     */
    public void submitChange(int dayCount) {
        // Nothing is sent without a current order detail. A use_time_type of 1 renews, and any
        // other value transfers hourly to daily, matching the page's label choice.
        if (User.get().getCurOrderDetail() != null) {
            if (User.get().getCurOrderDetail().getOrder_info().getUse_time_type() != 1) {
                transferDay(String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()),
                        dayCount + "");
            } else {
                requestDelay(String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()),
                        dayCount + "");
            }
        }
    }


    /**
     * 订单续租
     *
     * @param orderId 订单id
     * @param day     续租天数
     */
    public void requestDelay(String orderId, String day) {
        // The loading shown here is ended by onEnter in both callbacks.
        getPresenter3().showLoading();
        OrderCreator.delayDay(orderId, day, new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                // The page may have gone away before the response arrives, so the callback does
                // nothing when getPresenter3() returns null.
                if (getPresenter3() != null) {
                    getPresenter3().onEnter();
                    MToast.makeTextFromString(getPresenter3().getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {
                if (getPresenter3() != null) {
                    getPresenter3().onEnter();
                    navigateToPay();
                }
            }
        });
    }

    /**
     * Opens the order cost page as a prepayment for a change, with the form_page set to TransForm.
     */
    public void navigateToPay() {
        Bundle bundle = new Bundle();
        bundle.putString("form_page", "TransForm");
        bundle.putBoolean("isPrePay", true);
        bundle.putBoolean("isChangePay", true);
        PageNavHelper.openOrderCost(getPresenter3(), bundle);
    }

    /**
     * 验证当前订单是否可以改
     */
    void checkWorkingOrderAmount() {
        getPresenter3().showLoading();
        User.get().getCurOrderDetail();
        User.get().getCurOrderDetail().getWorkingOrderAmount(new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (getPresenter3() != null) {
                    getPresenter3().onEnter();
                    // Error code 90008 leads to reloading the current order through OrderActions;
                    // any other error only shows its message.
                    if (errorCode == 90008) {
                        OrderActions.requestCurrentOrder(errorCode, getPresenter3());
                    } else {
                        MToast.makeTextFromString(getPresenter3().getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess() {
                if (getPresenter3() != null) {
                    getPresenter3().onEnter();
                    // On success the refreshed current order detail fills the day price and
                    // insurance views.
                    getPresenter3().getBinding().bindOrderDetail(User.get().getCurOrderDetail());
                }
            }
        });
    }

    /**
     * 时租-》日租 = 订单续费
     */
    public void transferDay(String orderId, String day) {
        // Same flow as requestDelay, except that it calls the transfer-to-daily request instead of
        // the renewal request.
        getPresenter3().showLoading();
        OrderCreator.transferDay(orderId, day, new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (getPresenter3() != null) {
                    getPresenter3().onEnter();
                    MToast.makeTextFromString(getPresenter3().getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {
                if (getPresenter3() != null) {
                    getPresenter3().onEnter();
                    navigateToPay();
                }
            }
        });
    }

}
