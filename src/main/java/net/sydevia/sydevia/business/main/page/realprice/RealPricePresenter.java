/*
 * Fetches the working-order amount for the current order while a progress dialog is shown. Each
 * callback first checks that the page still exists before hiding the dialog. A failure with code
 * 90008 is handed to RequestErrorStatusTools with the page, and any other failure shows the
 * message as a toast. Success passes the detail to the page's view holder.
 */
package net.sydevia.sydevia.business.main.page.realprice;

import android.widget.Toast;

import net.sydevia.sydevia.fnframe.network.other.RequestErrorStatusTools;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class RealPricePresenter extends BasePresenter<RealPricePage> {
    public RealPricePresenter(RealPricePage iView) {
        super(iView);
    }

    void loadWorkingOrderAmount() {
        getPage().showProgressDialog();

        User.get().getCurOrder();
        User.get().getCurOrderDetail().getWorkingOrderAmount(new Order.OperateCallback() {
            @Override
            public void onFail(int code, String msg) {
                // The page may be gone when the callback arrives, in which case nothing is
                // touched, not even the dialog.
                if (getPage() != null) {
                    getPage().hideProgressDialog();

                    if (code == 90008) {
                        RequestErrorStatusTools.dealErrorRefreshCurOrder(code, (CommonBasePage) getPage());
                    } else {
                        MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess() {
                if (getPage() != null) {
                    getPage().hideProgressDialog();

                    // onSuccess carries no data, so the detail shown is whatever
                    // User.get().getCurOrderDetail() returns after the call.
                    OrderDetail curOrderOth = User.get().getCurOrderDetail();
                    getPage().getViewHolder().showOrderDetail(curOrderOth);

                }
            }
        });
    }
}
