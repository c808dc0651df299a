/*
 * Loads the working order amount for the renewal page, showing a loading state until the callback
 * fires. Failure code 90008 is handed to OrderActions.requestCurrentOrder along with the page. Any
 * other failure shows the server message as a short toast, and success only hides the loading
 * state.
 */
package net.sydevia.sydevia.business.main.page.change_order_new;

import android.widget.Toast;

import net.sydevia.sydevia.app.network.api.OrderActions;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.widget.MToast;

/**
 * 订单延期利用
 */
public class ChangeOrderPresenter extends BasePresenter<ChangeOrderPageNew> {

    public ChangeOrderPresenter(ChangeOrderPageNew page) {
        super(page);
    }

    void queryWorkingOrderAmount() {
        getPage().showLoading();

        User.get().getCurOrderDetail().getWorkingOrderAmount(new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String message) {
                // The page may be detached by the time the callback fires, so each branch checks
                // getPage() before touching it.
                if (getPage() != null) {
                    getPage().hideLoading();
                    if (errorCode == 90008) {
                        OrderActions.requestCurrentOrder(errorCode, (CommonBasePage) getPage());
                    } else {
                        MToast.makeTextFromString(getPage().getContext(), message,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess() {
                if (getPage() != null) {
                    getPage().hideLoading();
                }
            }
        });
    }

}
