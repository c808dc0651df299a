/*
 * Fetches the history order whose id the User singleton holds, with a progress indicator shown
 * while the request runs. On failure it hides the progress and shows the server message as a short
 * toast. On success it hides the progress and hands the order cached in User to the page's view
 * holder.
 */
package net.sydevia.sydevia.business.usercenter.order.all_orderList.order_history_detail;

import android.widget.Toast;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class OrderHistoryDetailPresenter extends BasePresenter<OrderHistoryDetailPage> {

    public OrderHistoryDetailPresenter(OrderHistoryDetailPage page) {
        super(page);
    }

    public void loadOrderDetail() {
        getPresenter3().showProgress();
        User.get().getHistoryOrderDetail(User.get().getOrderHistoryId(), new User.RequestListener() {
            @Override
            public void onFail(int code, String msg) {
                getPresenter3().hideProgress();
                MToast.makeTextFromString(getPresenter3().getContext(),msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                getPresenter3().hideProgress();
                // onSuccess carries no data, so the result is read back from User; if nothing was
                // cached, the view is left unchanged.
                if (User.get().getOrderHistory() != null) {
                    getPresenter3().getBinding().showOrder(User.get().getOrderHistory());
                }
            }
        });

    }
}
