/*
 * Final chain link for a regular order. It picks the page from the current order's status, then
 * switches to the cost page whenever a pay record with a nonzero pay id exists. It never passes
 * the request on, and it reads the current order detail without a null check, so it must be
 * reached only after the no-order case has been handled.
 */
package net.sydevia.sydevia.business.main.service.gotoNextPage.nextPageModel;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.business.main.service.gotoNextPage.NextPageHandler;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

/**
 * Description:常规单下单状态
 */

public class NormaOrderHandler extends NextPageHandler {
    @Override
    public Class<? extends BasePage> handlerRequest(BasePage basePage, User.ResuletListener resuletListener) {

        // Default for any status not listed in the switch.
        Class<? extends BasePage> nextPage = ShowCarPage.class;
        int order_status = User.get().getCurOrderDetail().getOrder_info().getOrder_status();
        switch (order_status) {
            case 0:
                nextPage = FindCarPage.class;
                break;
            case 1:
            case 2:
                nextPage = UseCarPage.class;
                break;
            case 3://等待支付订单的具体页面由下面进一步处理
                nextPage = OrderCostPage.class;
                break;
            case 101:
                nextPage = UseCarPage.class;
                break;
        }
        //下面是进一步的处理
        if (User.get().getCurOrderDetail().getPay_record_info() != null
                && User.get().getCurOrderDetail().getPay_record_info().getPay_id() != 0) {
            // Example: status 1 first selects the use-car page, but a pay record with id 5 changes
            // the result to the cost page.
            nextPage = OrderCostPage.class;
        }
        return nextPage;
    }
}
