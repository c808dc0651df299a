/*
 * Bare presenter bound to OrderMessagePage; it only passes the page to the base class.
 */
package net.sydevia.sydevia.business.usercenter.message.message_cate.order_message;

import net.sydevia.sydevia.app.component.BasePresenter;

public class OrderMessagePresenter extends BasePresenter<OrderMessagePage> {
    public OrderMessagePresenter(OrderMessagePage page) {
        super(page);
    }

}
