/*
 * Presenter for extending the current rental order. changeOrder reads the user's current order
 * and, based on its use-time type, submits either transferDay or delayDay; both go on to goPay on
 * success, which opens the order cost page. requestOrderCost separately asks the current order to
 * load its working amount. Each request shows the progress dialog first and hides it in its
 * callback, and each callback checks getPage() for null so that a response arriving after the page
 * is gone does nothing.
 */
package net.sydevia.sydevia.business.main.page.change_order_new;

import android.os.Bundle;
import android.widget.Toast;

import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.other.RequestErrorStatusTools;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChangeOrderPreNew extends IPagePresenter<ChangeOrderPageNew> {
    public ChangeOrderPreNew(ChangeOrderPageNew page) {
        super(page);
    }

    /**
     * 续租
     */
    public void changeOrder(int days) {
        // With no current order nothing is sent and no message is shown.
        if (User.get().getCurOrderDetail() != null) {
            // Any use_time_type other than 1 goes to transferDay, and only 1 goes to delayDay; ids
            // and days are sent as strings, so order 123 with 3 days becomes "123" and "3".
            if(User.get().getCurOrderDetail().getOrder_info().getUse_time_type()!=1) {
                transferDay(User.get().getCurOrderDetail().getOrder_info().getOrder_id() + "", days + "");
            }else{
                delayDay(User.get().getCurOrderDetail().getOrder_info().getOrder_id()+"",days+"");
            }
        }

    }

    /**
     * Requires User to hold a current order detail, because it is used here without a check.
     */
    void requestOrderCost() {
        getPage().showProgressDialog();

        User.get().getCurOrderDetail().getWorkingOrderAmount(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                // Success only dismisses the dialog; this presenter never reads the amount itself.
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                if (getPage() != null) {
                    getPage().hideProgressDialog();

                    // Error 90008 is handed to RequestErrorStatusTools to refresh the current
                    // order, which needs the page to be a CommonBasePage or the cast throws; any
                    // other error shows the server message.
                    if (errCode == 90008) {
                        RequestErrorStatusTools.dealErrorRefreshCurOrder(errCode, (CommonBasePage) getPage());
                    } else {
                        MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 提交 续租 信息
     */
    public void transferDay(String orderId, String rentDay) {
        getPage().showProgressDialog();
        OrderCreator.transferDay(orderId, rentDay, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                    // Payment starts only after the server accepts the extension and the dialog
                    // has been hidden.
                    goPay();
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
     * 去支付
     * */
    public void goPay() {
        // Both success paths share goPay, so the cost page gets the same source tag and the same
        // pre-pay and change-pay flags whether the order was transferred or delayed.
        Bundle bundle = new Bundle();
        bundle.putString("form_page", "TransForm");
        bundle.putBoolean("isPrePay", true);
        bundle.putBoolean("isChangePay", true);
        PageSwitchHelper.goOrderCostPage((BasePage) getPage(), bundle);
    }


    /**
     * 提交 延长 信息
     */
    public void delayDay(String orderId, String rentDay) {
        getPage().showProgressDialog();
        // Same flow as transferDay, differing only in calling OrderCreator.delayDay.
        OrderCreator.delayDay(orderId, rentDay, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                    goPay();
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
