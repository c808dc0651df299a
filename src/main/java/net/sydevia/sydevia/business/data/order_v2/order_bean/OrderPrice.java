/*
 * Read-only price breakdown for an order, holding fees, reliefs, payments, fuel and
 * power-on/power-off charges. Only getters exist, so values can only come from reflection-based
 * filling, and @Keep stops code shrinking from removing or renaming the class. No totals are
 * computed here; each getter returns its stored field unchanged.
 */
package net.sydevia.sydevia.business.data.order_v2.order_bean;

import androidx.annotation.Keep;

@Keep
public class   OrderPrice {

    /**
     * price_type and use_day are the only ints here; every other field except price_intro is a
     * float.
     */
    private int price_type;
    /**
     * Money values are floats, so an amount like 0.1 is held as the nearest binary float and
     * should be rounded when shown.
     */
    private float order_amount;
    private float order_detail_amount;
    private float miles_amount;
    private float derate_oil_amount;
    private float price_per_km;
    private int use_day;
    private float account_amount;
    private float remote_car_money;
    private float relief_amount;
    private float safe_indemnify_amount;
    private float pay_amount;
    private float plan_pay_amount;
    private float park_money;
    private float safe_money;
    private float night_service_fee;
    private float times_amount;
    /**
     * The one text field, returned as stored and null when never filled.
     */
    private String price_intro;
    private float half_day_amount;
    /**
     * Power-off and power-on charges each come as an amount, a unit price and a time; nothing here
     * checks that amount equals price times time.
     */
    private float power_off_amount;
    private float power_off_price;
    private float power_off_time;
    private float power_on_amount;
    private float power_on_price;
    private float power_on_time;
    private float third_pay_amount;
    private float return_car_other;
    private float oil_amount;
    private float oil_price; //油费单价
    private float oil_num; //油信息

    public int getPrice_type() {
        return price_type;
    }

    public float getOrder_amount() {
        return order_amount;
    }

    public float getOrder_detail_amount() {
        return order_detail_amount;
    }

    public float getMiles_amount() {
        return miles_amount;
    }

    public float getDerate_oil_amount() {
        return derate_oil_amount;
    }

    public float getPrice_per_km() {
        return price_per_km;
    }

    public int getUse_day() {
        return use_day;
    }

    public float getAccount_amount() {
        return account_amount;
    }

    public float getRemote_car_money() {
        return remote_car_money;
    }

    public float getRelief_amount() {
        return relief_amount;
    }

    public float getSafe_indemnify_amount() {
        return safe_indemnify_amount;
    }

    public float getPay_amount() {
        return pay_amount;
    }

    public float getPlan_pay_amount() {
        return plan_pay_amount;
    }

    public float getPark_money() {
        return park_money;
    }

    public float getSafe_money() {
        return safe_money;
    }

    public float getNight_service_fee() {
        return night_service_fee;
    }

    public float getTimes_amount() {
        return times_amount;
    }

    public String getPrice_intro() {
        return price_intro;
    }

    public float getHalf_day_amount() {
        return half_day_amount;
    }

    public float getPower_off_amount() {
        return power_off_amount;
    }

    public float getPower_off_price() {
        return power_off_price;
    }

    public float getPower_off_time() {
        return power_off_time;
    }

    public float getPower_on_amount() {
        return power_on_amount;
    }

    public float getPower_on_price() {
        return power_on_price;
    }

    public float getPower_on_time() {
        return power_on_time;
    }

    public float getThird_pay_amount() {
        return third_pay_amount;
    }

    public float getReturn_car_other() {
        return return_car_other;
    }

    public float getOil_amount() {
        return oil_amount;
    }

    public float getOil_price() {
        return oil_price;
    }

    public float getOil_num() {
        return oil_num;
    }
}
