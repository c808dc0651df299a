package net.sydevia.sydevia.business.data.order.bean;

import java.util.List;

/**
 * The user's order in progress (/order/get): list holds it, is_plan 1 marks a planned order.
 */
public class OrderGoingOn {
    private List<OrderInfo> list;
    private int is_plan;
    private int order_id;

    public List<OrderInfo> getList() {
        return list;
    }

    public int getIs_plan() {
        return is_plan;
    }

    public int getOrder_id() {
        return order_id;
    }
}
