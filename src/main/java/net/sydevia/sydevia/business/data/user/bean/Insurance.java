/*
 * Holds one insurance option as read-only values: nothing here sets the fields, so each keeps its
 * Java default (0 or null) until filled from outside the class.
 */
package net.sydevia.sydevia.business.data.user.bean;

/**
 * An insurance option offered with an order: daily price (top_money) capped at max_monty.
 */
public class Insurance {
    private int id;
    private String name;
    /**
     * desc is the one public field, so callers can read or overwrite it directly, without getDesc.
     */
    public String desc;
    private String info;
    private String long_rent_info;
    private String url;
    private float money;
    private float top_money;
    private float max_monty;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getInfo() {
        return info;
    }

    public String getLong_rent_info() {
        return long_rent_info;
    }

    public String getUrl() {
        return url;
    }

    public float getMoney() {
        return money;
    }

    public float getTop_money() {
        return top_money;
    }

    public float getMax_monty() {
        return max_monty;
    }
}
