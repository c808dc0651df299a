/*
 * Chain link for reservation orders. When the current order's send info reports a sent car, it
 * chooses the page from the send info's own status rather than the order info's status. It then
 * switches to the cost page if a pay record with a nonzero pay id exists. Otherwise it passes the
 * request to the next handler.
 */
package net.sydevia.sydevia.business.main.service.gotoNextPage.nextPageModel;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.business.main.service.gotoNextPage.NextPageHandler;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * Description:预约单的流程handler
 */

public class PreOrderHandler extends NextPageHandler {
    @Override
    public Class<? extends BasePage> handlerRequest(BasePage basePage, User.ResuletListener resuletListener) {
        if (User.get().getCurOrderDetail().getSend_info().hasSendCar()) {//用户当前是预约单
            // Statuses 0, 3, 4, 5 and 6 lead to the send-car page; any other status keeps this
            // default.
            Class<? extends BasePage> nextPage = ShowCarPage.class;
            int order_status = User.get().getCurOrderDetail().getSend_info().getOrder_status();
            switch (order_status) {
                case 0:
                case 3:
                case 4:
                    nextPage = SendCarPage.class;
                    break;
                case 5:
                case 6:
                    nextPage = SendCarPage.class;
                    break;
            }

            //下面是进一步的处理
            if (User.get().getCurOrderDetail().getPay_record_info() != null
                    && User.get().getCurOrderDetail().getPay_record_info().getPay_id() != 0) {
                // This is the same payment override as in the regular-order handler, so an
                // existing pay record takes priority over any status.
                nextPage = OrderCostPage.class;
            }

            return nextPage;
        }
        return nextPageHandler.handlerRequest(basePage, resuletListener);
    }
}
