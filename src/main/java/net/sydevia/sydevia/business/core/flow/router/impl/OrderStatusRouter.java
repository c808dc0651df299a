/*
 * Final chain link that maps the current order's status to a page and never consults next. It
 * needs getCurOrderDetail() to be non-null, and IdleRouter only delegates when it is.
 */
package net.sydevia.sydevia.business.core.flow.router.impl;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.business.core.flow.router.PageRouter;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

public class OrderStatusRouter extends PageRouter {
    @Override
    public Class<? extends BasePage> resolve(BasePage basePage, @Nullable User.ResuletListener listener) {
        Class<? extends BasePage> page = ShowCarPage.class;
        // Status 0 gives FindCarPage, 1, 2 and 101 give UseCarPage, and 3 gives OrderCostPage; any
        // other status keeps ShowCarPage.
        switch (User.get().getCurOrderDetail().getOrder_info().getOrder_status()) {
            case 0:
                page = FindCarPage.class;
                break;
            case 1:
            case 2:
                page = UseCarPage.class;
                break;
            case 3:
                page = OrderCostPage.class;
                break;
            case 101:
                page = UseCarPage.class;
                break;
        }
        //判断是否存在账单数据
        if (User.get().getCurOrderDetail().getPay_record_info() != null && User.get().getCurOrderDetail().getPay_record_info().getPay_id() != 0) {
            page = OrderCostPage.class;
        }
        return page;
    }
}
