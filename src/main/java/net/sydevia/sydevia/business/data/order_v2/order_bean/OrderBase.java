/*
 * Read-only holder for one order's basic fields: ids, city, car plate, stores, status codes and
 * time values. With getters only and no setters or constructor, its fields can be filled only by
 * reflection. @Keep stops code shrinking from removing or renaming the class.
 */
package net.sydevia.sydevia.business.data.order_v2.order_bean;

import androidx.annotation.Keep;

@Keep
public class OrderBase {

    private int order_id;
    private int user_id;
    private String city;
    /**
     * All time fields in this class are kept as unparsed strings, so callers must parse or format
     * them themselves.
     */
    private String order_start_time;
    private String order_end_time;
    private String car_plate;
    private String return_store;
    private String start_store;
    private String use_time;
    private String plan_end_time;
    private String pay_time;
    /**
     * Unlike the time fields, the amount is a float, and it is 0 when no value was filled.
     */
    private float pay_amount;
    /**
     * Status and type codes are plain ints; this class defines no constants for their values.
     */
    private int order_status;
    private int use_car_type;
    private String car_brand;
    private String brand_cate;
    private int get_car_type;
    private String order_create_time;
    private String use_place;
    private String use_end_time;
    private int use_time_type;

    public int getOrder_id() {
        return order_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getCity() {
        return city;
    }

    public String getOrder_start_time() {
        return order_start_time;
    }

    public String getOrder_end_time() {
        return order_end_time;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getReturn_store() {
        return return_store;
    }

    public String getStart_store() {
        return start_store;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getPlan_end_time() {
        return plan_end_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public float getPay_amount() {
        return pay_amount;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getUse_car_type() {
        return use_car_type;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public String getBrand_cate() {
        return brand_cate;
    }

    public int getGet_car_type() {
        return get_car_type;
    }

    public String getOrder_create_time() {
        return order_create_time;
    }

    public String getUse_place() {
        return use_place;
    }

    public String getUse_end_time() {
        return use_end_time;
    }

    public int getUse_time_type() {
        return use_time_type;
    }
}
