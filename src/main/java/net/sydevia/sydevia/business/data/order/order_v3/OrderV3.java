/*
 * Read-only entity for a single order that joins its identity and status, car and stores, timing
 * fields, full price breakdown, a list of payment records and a list of track points. It repeats
 * the fields of OrderHistory and most of OrderPriceBean flat instead of nesting those classes, so
 * a price read from OrderV3 and one read from an OrderPriceBean come from two separate objects. No
 * setter or constructor exists, so every field is filled reflectively or keeps its default of 0 or
 * null. The two list getters return the stored lists themselves, so a caller that changes one
 * changes what every later call sees.
 */
package net.sydevia.sydevia.business.data.order.order_v3;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 新版订单实体类
 */
@Keep
public class OrderV3 {

    /**
     * order_id and order_no are two distinct stored strings, and nothing here links one to the
     * other.
     */
    private String order_id;
    private String order_no;
    private int order_status;
    private int get_car_type;
    private int use_car_type;
    private String city;
    private String car_brand;
    private String car_plate;
    private String start_store;
    private String brand_cate;
    private int use_time_type;
    private long order_start_time;
    /**
     * Kept and returned as given; this class neither computes nor checks it.
     */
    private String hash_key;
    private String user_id;
    /**
     * An int code that is not interpreted here; no other field in this class depends on it.
     */
    private int price_type;
    private float times_amount;
    private float half_day_amount;
    private int use_day;
    private float miles_amount;
    private float price_per_km;
    private float oil_amount;
    private float oil_price;
    /**
     * oil_amount is stored, not computed from oil_num and oil_price, so for example oil_num 10 and
     * oil_price 7.5 need not come back as oil_amount 75.
     */
    private float oil_num;
    private float power_on_amount;
    private float power_on_price;
    /**
     * power_on_time and power_off_time are ints while their amounts and prices are floats, and no
     * conversion links them in this class.
     */
    private int power_on_time;
    private float relief_amount;
    private float power_off_amount;
    private float power_off_price;
    private int power_off_time;
    private float remote_car_money;
    private float return_car_other;
    private float night_service_fee;
    private float derate_oil_amount;
    private float safe_money;
    private float safe_indemnify_amount;
    private float park_money;
    private long use_time;
    private String use_place;
    /**
     * Every amount is a float holding a binary approximation, for example 0.1f is about
     * 0.100000001, so comparing amounts needs a small tolerance instead of exact equality.
     */
    private float pay_amount;
    private long pay_time;
    private long order_create_time;
    private long order_end_time;
    private float order_amount;
    private float account_amount;
    private float third_pay_amount;
    private float plan_pay_amount;
    private float order_detail_amount;
    /**
     * Stays null unless filled, so callers must check it before iterating; each element is one
     * OrderPayRecordBean.
     */
    private List<OrderPayRecordBean> pay_record;
    /**
     * Each element is one OrderTrackBean, and this list follows the same null rule as pay_record.
     */
    private List<OrderTrackBean> track;
    private String return_store;

    public float getAccount_amount() {
        return account_amount;
    }

    public String getBrand_cate() {
        return brand_cate;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getCity() {
        return city;
    }

    public float getDerate_oil_amount() {
        return derate_oil_amount;
    }

    public int getGet_car_type() {
        return get_car_type;
    }

    public float getHalf_day_amount() {
        return half_day_amount;
    }

    public String getHash_key() {
        return hash_key;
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

    public float getOil_num() {
        return oil_num;
    }

    public float getOil_price() {
        return oil_price;
    }

    public float getOrder_amount() {
        return order_amount;
    }

    public long getOrder_create_time() {
        return order_create_time;
    }

    public float getOrder_detail_amount() {
        return order_detail_amount;
    }

    public long getOrder_end_time() {
        return order_end_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public long getOrder_start_time() {
        return order_start_time;
    }

    public int getOrder_status() {
        return order_status;
    }

    public float getPark_money() {
        return park_money;
    }

    public float getPay_amount() {
        return pay_amount;
    }

    public List<OrderPayRecordBean> getPay_record() {
        return pay_record;
    }

    public long getPay_time() {
        return pay_time;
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

    public int getPower_off_time() {
        return power_off_time;
    }

    public float getPower_on_amount() {
        return power_on_amount;
    }

    public float getPower_on_price() {
        return power_on_price;
    }

    public int getPower_on_time() {
        return power_on_time;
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

    public String getReturn_store() {
        return return_store;
    }

    public float getSafe_indemnify_amount() {
        return safe_indemnify_amount;
    }

    public float getSafe_money() {
        return safe_money;
    }

    public String getStart_store() {
        return start_store;
    }

    public float getThird_pay_amount() {
        return third_pay_amount;
    }

    public float getTimes_amount() {
        return times_amount;
    }

    public List<OrderTrackBean> getTrack() {
        return track;
    }

    public int getUse_car_type() {
        return use_car_type;
    }

    public int getUse_day() {
        return use_day;
    }

    public String getUse_place() {
        return use_place;
    }

    public long getUse_time() {
        return use_time;
    }

    public int getUse_time_type() {
        return use_time_type;
    }

    public String getUser_id() {
        return user_id;
    }
}
