/*
 * Holds four brand price values with plain accessors. @Keep stops shrinking from removing or
 * renaming the class, so its field names stay as written.
 */
package net.sydevia.sydevia.business.data.order.preday;

import androidx.annotation.Keep;

@Keep
public class BrandInfoBean {
    private String day_price;
    /**
     * This is the only float field and the only one without a setter, so it stays 0.0 unless it is
     * filled some other way.
     */
    private float half_day_price;
    private String power_off_price;
    private String price_per_money;


    public String getDay_price() {
        return day_price;
    }

    public float getHalf_day_price() {
        return half_day_price;
    }

    public String getPower_off_price() {
        return power_off_price;
    }

    public String getPrice_per_money() {
        return price_per_money;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public void setPower_off_price(String power_off_price) {
        this.power_off_price = power_off_price;
    }

    public void setPrice_per_money(String price_per_money) {
        this.price_per_money = price_per_money;
    }
}
