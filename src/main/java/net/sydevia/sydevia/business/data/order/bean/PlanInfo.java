/*
 * Holds price and usage figures for a plan. The price and amount values are kept as strings with
 * no parsing, relief amount and usage days are floats, and the end time is a long.
 */
package net.sydevia.sydevia.business.data.order.bean;

import androidx.annotation.Keep;

@Keep
public class PlanInfo {

    private String brand_price;
    private String safe_indemnify_price;
    private String safe_amount;
    private String pay_amount;
    private String safe_indemnify_amount;
    private float relief_amount;
    /**
     * setUse_day takes an int and widens it to float, so 2 is stored as 2.0f and no fractional day
     * can be set through it.
     */
    private float use_day;
    /**
     * Has a getter but no setter, so it keeps whatever value the object was created with, 0 by
     * default.
     */
    private long use_end_time;

    public String getBrand_price() {
        return brand_price;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public float getRelief_amount() {
        return relief_amount;
    }

    public String getSafe_amount() {
        return safe_amount;
    }

    public String getSafe_indemnify_amount() {
        return safe_indemnify_amount;
    }

    public String getSafe_indemnify_price() {
        return safe_indemnify_price;
    }

    public float getUse_day() {
        return use_day;
    }

    public long getUse_end_time() {
        return use_end_time;
    }

    public void setBrand_price(String brand_price) {
        this.brand_price = brand_price;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setRelief_amount(float relief_amount) {
        this.relief_amount = relief_amount;
    }

    public void setSafe_amount(String safe_amount) {
        this.safe_amount = safe_amount;
    }

    public void setSafe_indemnify_amount(String safe_indemnify_amount) {
        this.safe_indemnify_amount = safe_indemnify_amount;
    }

    public void setSafe_indemnify_price(String safe_indemnify_price) {
        this.safe_indemnify_price = safe_indemnify_price;
    }

    /**
     * The int argument is widened to float on assignment.
     */
    public void setUse_day(int use_day) {
        this.use_day = use_day;
    }


}
