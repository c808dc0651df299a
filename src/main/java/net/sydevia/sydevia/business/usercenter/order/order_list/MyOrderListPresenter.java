/*
 * Pairs the trip list page with the shared list controller; its retry override is empty, so
 * retrying does nothing here.
 */
package net.sydevia.sydevia.business.usercenter.order.order_list;

import net.sydevia.sydevia.business.common.listpage.BaseListController;

public class MyOrderListPresenter extends BaseListController<MyOrderListPage> {
    public MyOrderListPresenter(MyOrderListPage page) {
        super(page);
    }

    @Override
    public void retry() {

    }
}
