package net.sydevia.sydevia.business.data.bean;

/**
 * One line of an order's payments: its type (7 and 8 are shown differently), amount, status
 * text and time.
 */
public class OrderExpendBean {
    private int type;
    private String money;
    private String status;
    private String time;
    private String display_type;

    public int getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getDisplay_type() {
        return display_type;
    }
}
