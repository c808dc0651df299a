package net.sydevia.sydevia.business.data.order.bean;

/**
 * The reply to starting an order: the order as it now stands and its payment id.
 */
public class OrderSelfInfo {
    private OrderInfo orderInfo;
    private String pay_id;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public String getPay_id() {
        return pay_id;
    }
}
