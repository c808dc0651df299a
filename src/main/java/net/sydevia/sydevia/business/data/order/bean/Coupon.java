package net.sydevia.sydevia.business.data.order.bean;

/**
 * The coupon used on an order (uc_id is the user's coupon id, text what it is shown as), or the one
 * an activity page hands out (id, content).
 */
public class Coupon {
    private int uc_id;
    private String text;
    public String id;
    public String content;

    public int getUc_id() {
        return uc_id;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
