/*
 * Chain link for orders that involve a delivered car: it picks the delivery page from the send
 * status and hands orders without a send car to next.
 */
package net.sydevia.sydevia.business.core.flow.router.impl;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.business.core.flow.router.PageRouter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

public class SendCarRouter extends PageRouter{
    @Override
    public Class<? extends BasePage> resolve(BasePage basePage, @Nullable User.ResuletListener listener) {
        //没有配送车时交给下一个路由处理
        if (!User.get().getCurOrderDetail().getSend_info().hasSendCar()) {
            // next must be set before this branch is reached.
            return next.resolve(basePage, listener);
        }
        Class<? extends BasePage> page = ShowCarPage.class;
        // Send statuses 0 and 3 to 6 give SendCarPage, while others such as 1 or 2 fall back to
        // ShowCarPage, unless a bill with a non-zero pay_id forces OrderCostPage below.
        switch (User.get().getCurOrderDetail().getSend_info().getOrder_status()) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
                page = SendCarPage.class;
                break;
        }
        //判断是否存在账单数据
        if (User.get().getCurOrderDetail().getPay_record_info() != null && User.get().getCurOrderDetail().getPay_record_info().getPay_id() != 0) {
            page = OrderCostPage.class;
        }
        return page;
    }
}
