/*
 * Opens the order list page through the page stack and passes an is_pre flag only for pre-orders.
 */
package net.sydevia.sydevia.business.usercenter.order;

import android.os.Bundle;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.usercenter.order.normalorder.OrderListPage;

public class OrderPresenter extends BasePresenter<OrderPage> {
    public OrderPresenter(OrderPage page) {
        super(page);
    }

    public void onShown() {

    }
    public void  openOrderList(boolean isPreOrder){
        Bundle bundle=new Bundle();
        // For normal orders the bundle stays empty, so the list page finds no is_pre key rather
        // than a false value.
        if (isPreOrder){
            bundle.putBoolean("is_pre",true);
        }
        getPage().getPageStack().startPageWithArgs(getPage(),OrderListPage.class,bundle);
    }
}
