/*
 * Carries the pricing for one car category: power-on, power-off and night power-off rates, day and
 * half-day prices, a per-kilometre rate, display text and a per-key calendar of
 * CarTypeInfoBean.CalendarInfo. Every field is public and the getters return them unchanged; @Keep
 * keeps the member names through code shrinking.
 */
package net.sydevia.sydevia.business.data.day_price;

import androidx.annotation.Keep;

import java.util.LinkedHashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;

@Keep
public class DayPrice {

    public int cate_id;
    public float power_on_price;
    public float power_off_price;
    public float night_power_off_price;
    public String cate_name;
    public int price_type;
    public String car_image;
    /**
     * day_price and half_day_price are Strings while all_day_price and the power rates are floats,
     * so callers must parse the string prices before doing arithmetic.
     */
    public String day_price;
    public String half_day_price;
    public String car_brand;
    public float price_per_km;
    public float all_day_price;
    public float getPrice_per_km() {
        return price_per_km;
    }

    public String getDay_price() {
        return day_price;
    }

    public String getHalf_day_price() {
        return half_day_price;
    }

    /**
     * The only setter; other fields change only through direct public access.
     */
    public void setDay_amount(String day_amount) {
            this.day_amount = day_amount;
    }

    public String day_amount;
    public List<String> info;
    public String price_per_money;

    public String getCar_brand() {
        return car_brand;
    }

    public float getAll_day_price() {
        return all_day_price;
    }

    public String getDay_amount() {
        return day_amount;
    }

    public float getPower_on_price() {
        return power_on_price;
    }

    public float getPower_off_price() {
        return power_off_price;
    }

    public float getNight_power_off_price() {
        return night_power_off_price;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCar_image() {
        return car_image;
    }

    public int getPrice_type() {
        return price_type;
    }

    public String active_info;

    public String getActive_info() {
        return active_info;
    }

    /**
     * LinkedHashMap keeps entries in the order they were inserted, so iterating it returns the
     * keys in that order.
     */
    public LinkedHashMap<String, CarTypeInfoBean.CalendarInfo> calendar;

    public String getPrice_per_money() {
        return price_per_money;
    }

    public LinkedHashMap<String, CarTypeInfoBean.CalendarInfo> getCalendar() {
        return calendar;
    }

    public List<String> getInfo() {
        return info;
    }

}
