/*
 * Asks the user to confirm cancelling the current pre-order, then cancels it through
 * UserCarHelper.cancelOrder using the order id from User.get().getPreOrderBean(). On success it
 * shows a toast, pops the page and opens the main page; on failure it shows the server's error
 * message. The single dialog field is destroyed and rebuilt on each showCancelTipDialog call, so
 * repeated calls leave only one dialog.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.view.View;
import android.widget.Toast;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class OrderCancelHelper {

    MDialog dialog;

    public void showCancelTipDialog(BasePage page) {
        // Destroys any dialog left from an earlier call before a new one replaces it.
        if (dialog != null) {
            dialog.destory();
            dialog = null;
        }
        dialog = new MDialog(page.getContext(), R.layout.dialog_alert_cancle_order);
        dialog.initCancelButton();
        dialog.initConfirmButton(new MOnclickListener() {
            @Override
            public void doClick(View view) {
                // Starts the cancel request before dismissing; the request reports through the
                // page, not through this dialog.
                cancelOrder(page);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 取消订单
     */
    protected void cancelOrder(BasePage page) {
        // Without a pre-order or its order info, no request is sent and no progress dialog is
        // shown, only a toast.
        if (User.get().getPreOrderBean() == null || User.get().getPreOrderBean().getOrder_info()==null) {
            MToast.makeText(page.getContext(), "未获取到订单信息", Toast.LENGTH_SHORT).show();
            return;
        }
        page.showProgressDialog();
        // The false flag, 0 and empty string are fixed for this cancel path; only the order id
        // varies.
        UserCarHelper.cancelOrder(false, User.get().getPreOrderBean().getOrder_info().getOrder_id(),0,"", new UserCarHelper.SimpleCallBack<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo data) {
                page.hideProgressDialog();
                MToast.makeText(page.getContext(), "取消成功", Toast.LENGTH_SHORT).show();
                // Pops this page first and then opens the main page.
                page.getPageSwitcher().goBack(page, null);
                UserHelper.gotoMainPage(page);
            }

            @Override
            public void onFail(int error_code, String error_msg) {
                page.hideProgressDialog();
                MToast.makeText(page.getContext(), error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
