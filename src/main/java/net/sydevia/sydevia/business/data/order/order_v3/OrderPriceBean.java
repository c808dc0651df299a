/*
 * Read-only price breakdown for an order: float amounts and unit prices plus two int fields,
 * price_type and use_day. Most of its fields share names with fields that OrderV3 also carries
 * flat beside the order details, while this class holds only the pricing part. Nothing here
 * assigns the fields, so they are filled reflectively or keep 0. No getter derives one value from
 * another, so each total such as order_amount or pay_amount comes back exactly as stored and is
 * never recomputed from its parts.
 */
package net.sydevia.sydevia.business.data.order.order_v3;

import androidx.annotation.Keep;

/**
 * 订单价格信息
 */
@Keep
public class OrderPriceBean {

    /**
     * plan_pay_amount, order_amount and pay_amount are separate stored values, and nothing here
     * checks that they agree.
     */
    private float plan_pay_amount;
    private float order_detail_amount;
    private float order_amount;
    private float pay_amount;
    private float account_amount;
    /**
     * oil_amount is stored beside oil_price and is never computed from it in this class.
     */
    private float oil_amount;
    private float oil_price;
    private float power_on_price;
    private float power_off_amount;
    private float power_off_price;
    private float third_pay_amount;
    private float times_amount;
    /**
     * Held as a whole int, so the class does no rounding of partial values.
     */
    private int use_day;
    private float miles_amount;
    /**
     * price_per_km and miles_amount are independent fields, and the class never multiplies a rate
     * by a distance.
     */
    private float price_per_km;
    /**
     * An int code kept as given; this class neither interprets nor checks it.
     */
    private int price_type;
    private float relief_amount;
    private float power_on_amount;
    private float safe_indemnify_amount;
    private float remote_car_money;
    private float return_car_other;
    private float night_service_fee;
    private float derate_oil_amount;
    private float safe_money;
    private float park_money;

    public float getAccount_amount() {
        return account_amount;
    }

    public float getDerate_oil_amount() {
        return derate_oil_amount;
    }

    public float getMiles_amount() {
        return miles_amount;
    }

    public float getNight_service_fee() {
        return night_service_fee;
    }

    public float getOil_amount() {
        return oil_amount;
    }

    public float getOil_price() {
        return oil_price;
    }

    public float getOrder_amount() {
        return order_amount;
    }

    public float getOrder_detail_amount() {
        return order_detail_amount;
    }

    public float getPark_money() {
        return park_money;
    }

    public float getPay_amount() {
        return pay_amount;
    }

    public float getPlan_pay_amount() {
        return plan_pay_amount;
    }

    public float getPower_off_amount() {
        return power_off_amount;
    }

    public float getPower_off_price() {
        return power_off_price;
    }

    public float getPower_on_amount() {
        return power_on_amount;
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

    public float getRelief_amount() {
        return relief_amount;
    }

    public float getRemote_car_money() {
        return remote_car_money;
    }

    public float getReturn_car_other() {
        return return_car_other;
    }

    public float getSafe_indemnify_amount() {
        return safe_indemnify_amount;
    }

    public float getSafe_money() {
        return safe_money;
    }

    public float getThird_pay_amount() {
        return third_pay_amount;
    }

    public float getTimes_amount() {
        return times_amount;
    }

    public int getUse_day() {
        return use_day;
    }
}
