/*
 * Carries three price values of a car brand as strings, each readable through a getter, with no
 * setters and no conversion.
 */
package net.sydevia.sydevia.business.data.order.bean;

import androidx.annotation.Keep;

@Keep
public class CarBrandInfo {

    private String day_price;
    private String power_off_price;
    private String price_per_money;

    public String getDay_price() {
        return day_price;
    }

    public String getPower_off_price() {
        return power_off_price;
    }

    public String getPrice_per_money() {
        return price_per_money;
    }
}
