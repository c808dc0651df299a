/*
 * Gives CostDetailPage the current order cached in User, and reports whether that order is still
 * within the user's free finish time.
 */
package net.sydevia.sydevia.business.main.page.costdetail;

import android.os.Bundle;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;

public class CostDetailPresenter extends BasePresenter<CostDetailPage> {

    OrderDetail.OrderInfo orderInfo;

    public CostDetailPresenter(CostDetailPage page) {
        super(page);
    }

    public boolean isWithinFreeTime() {
        // The order's start time, in seconds, is subtracted from the current time in seconds. The
        // comparison is strict, so a start 300 s ago with a free time of 600 gives true, while 600
        // s ago gives false.
        int startUsed = (int) (System.currentTimeMillis() / 1000 - Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getOrder_start_time()));
        return User.get().getFreeFinishCarTime() > startUsed;
    }

    public void loadOrderDetail(Bundle bundle) {
        OrderDetail orderDetail = User.get().getCurOrderDetail();
        // The view holder is bound only when User has a current order cached. Otherwise the page
        // keeps its layout defaults.
        if (orderDetail != null) {
            getPage().getBinding().bindOrderDetail(orderDetail);
        }
        if (orderInfo != null) {
            String order_id = String.valueOf(orderInfo.getOrder_id());
            String order_no = String.valueOf(orderInfo.getOrder_no());
        }
    }
}
