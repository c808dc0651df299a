/*
 * Presenter for the cost-detail page: it fills the page's view holder with the user's current
 * order detail and checks whether the time since the order started is still inside the free return
 * window. Both read the order detail held by User.
 */
package net.sydevia.sydevia.business.main.page.costdetail;

import android.os.Bundle;

import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;

public class CostDetailPre extends IPagePresenter<CostDetailPage> {

    OrderDetail.OrderInfo order;
    OrderDetail orderDetail;

    public String order_id, order_no;

    public CostDetailPre(CostDetailPage iPage) {
        super(iPage);
    }

    @Override
    public void initData(Bundle arguments) {
        OrderDetail orderDetail = User.get().getCurOrderDetail();
        if (orderDetail != null) {
            getPage().getViewHolder().updateOrder(orderDetail);
        }
        if (order != null) {
            order_id = String.valueOf(order.getOrder_id());
            order_no = String.valueOf(order.getOrder_no());
        }
    }

    /**
     * 订单开始至今是否仍在免费还车时长内
     */
    public boolean canFreeBack(){
        boolean isFree = false;
        long curStamp = System.currentTimeMillis()/1000;
        // The start time is parsed as whole seconds to match curStamp; a non-numeric value throws
        // NumberFormatException. A null current order detail fails here, though initData checks
        // for it.
        long beginStamp = Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getOrder_start_time());
        int intervalSeconds = (int) (curStamp - beginStamp);
        int freeFinishCarTime = User.get().getFreeFinishCarTime();
        // The check is strictly greater. For example, with start 1000, now 1300 and a free time of
        // 600, the interval is 300 and the result is true; an interval of exactly 600 gives false.
        if(freeFinishCarTime > intervalSeconds){
            isFree = true;
        }
        return isFree;
    }

}
