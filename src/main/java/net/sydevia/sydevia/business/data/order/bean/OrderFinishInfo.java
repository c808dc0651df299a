package net.sydevia.sydevia.business.data.order.bean;

/**
 * The reply to ending an order: the order as it now stands, and the code and message of what
 * follows (process_code, process_msg).
 */
public class OrderFinishInfo {
    private OrderInfo orderInfo;
    private int process_code;
    private String process_msg;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public int getProcess_code() {
        return process_code;
    }

    public String getProcess_msg() {
        return process_msg;
    }
}
