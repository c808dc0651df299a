/*
 * Holds one car's price figures, fixed at construction since there are no setters. getDayPrice and
 * getHourPrice turn these figures into display text; the plain getters return them as passed in.
 */
package net.sydevia.sydevia.business.data.car.bean;

import androidx.annotation.Keep;

@Keep
public class CarPriceInfo {


    private String day_price;//价格
    private String power_off_price;
    private String price_per_money;
    private String active_info;
    private float half_day_price;
    private float all_day_price;
    private float price_per_km;//每千米多少钱
    private float power_on_price;//每分钟行驶多少钱
    private float night_power_off_price;
    private int price_type;

    /**
     * Stores each argument as given, with no checks, so any String price passed as null stays
     * null.
     */
    public CarPriceInfo(String day_price, String power_off_price, String price_per_money, String active_info,
                        float half_day_price, float all_day_price, float price_per_km, float power_on_price, float night_power_off_price,
                        int price_type) {
        this.day_price = day_price;
        this.power_off_price = power_off_price;
        this.price_per_money = price_per_money;
        this.active_info = active_info;
        this.half_day_price = half_day_price;
        this.all_day_price = all_day_price;
        this.price_per_km = price_per_km;
        this.power_on_price = power_on_price;
        this.night_power_off_price = night_power_off_price;
        this.price_type = price_type;

    }

    public String getActive_info() {
        return active_info;
    }

    public float getAll_day_price() {
        return all_day_price;
    }

    /**
     * Returns empty text when day_price is null or the literal string "null". Otherwise it returns
     * the value with a per-day unit, so "99" gives "99元/天".
     */
    public String getDayPrice() {

        if (day_price != null && !"null".equals(day_price)) {
            return day_price + "元/天";
        }
        return "";
    }

    public String getDay_price() {
        return day_price;
    }

    public float getHalf_day_price() {
        return half_day_price;
    }

    public String getHourPrice() {
        // Uses price_per_money as the driving rate, not power_on_price, and truncates
        // half_day_price to int. With "0.5", "0.1" and 60.8 the result is "行驶0.5元/分钟 + 临停0.1元/分钟
        // (12小时60元)". A null String field appears as the text "null", because Java string
        // concatenation prints null that way.
        return "行驶" + this.price_per_money + "元/分钟" + " + " + "临停" + this.power_off_price + "元/分钟" + " (12小时" + (int) this.half_day_price + "元)";
    }

    public float getNight_power_off_price() {
        return night_power_off_price;
    }

    public String getPower_off_price() {
        return power_off_price;
    }

    public float getPower_on_price() {
        return power_on_price;
    }

    public float getPrice_per_km() {
        return price_per_km;
    }

    public String getPrice_per_money() {
        return price_per_money;
    }

    public int getPrice_type() {
        return price_type;
    }

}
