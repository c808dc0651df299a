/*
 * Read-only pricing details for a car, exposed only through getters: several per-unit prices as
 * floats, two descriptive Strings, a list of info lines and two int fields.
 */
package net.sydevia.sydevia.business.data.order_v2.car_bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CarInfoPrice {
    private String     active_info;
    /**
     * all_day_price is a String while day_price and half_day_price are floats, so they need
     * different handling when shown or compared.
     */
    private String     all_day_price;
    private float      day_price;
    private float      half_day_price;
    /**
     * It is null rather than empty when unset, so check it before iterating.
     */
    private List<String> info;
    private float        night_power_off_price;
    private float        power_off_price;
    private float        power_on_price;
    private float        price_per_km;
    private int          price_type;
    private int          relief;

    public String getActive_info() {
        return active_info;
    }

    public String getAll_day_price() {
        return all_day_price;
    }

    public float getDay_price() {
        return day_price;
    }

    public float getHalf_day_price() {
        return half_day_price;
    }

    public List<String> getInfo() {
        return info;
    }

    public float getNight_power_off_price() {
        return night_power_off_price;
    }

    public float getPower_off_price() {
        return power_off_price;
    }

    public float getPower_on_price() {
        return power_on_price;
    }

    public float getPrice_per_km() {
        return price_per_km;
    }

    public int getPrice_type() {
        return price_type;
    }

    public int getRelief() {
        return relief;
    }
}
