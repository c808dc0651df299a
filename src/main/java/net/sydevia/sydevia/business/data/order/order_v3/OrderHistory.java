/*
 * Read-only record for one entry of the order history that OrderHistoryRemoteDataSource requests
 * and OrderHistoryRepository passes to callers. No setter or constructor assigns the fields, so
 * they are set reflectively when the response is parsed; otherwise numbers read 0 and strings
 * null. The repository keys its map by getOrder_id, so entries with the same id replace one
 * another and a null id is stored under the null key.
 */
package net.sydevia.sydevia.business.data.order.order_v3;

import androidx.annotation.Keep;

@Keep
public class OrderHistory {

    /**
     * Used as the key in OrderHistoryRepository's map; a later entry with the same id overwrites
     * the earlier one there.
     */
    private String order_id;
    private long order_create_time;
    private int order_status;
    private int get_car_type;
    private int use_car_type;
    private String start_store;
    private String return_store;
    private long use_time;
    private String use_place;
    private String city;
    private String brand_cate;
    private String car_brand;
    private String car_plate;
    private int use_time_type;
    private long order_start_time;
    private String user_id;
    /**
     * Stored as float, so the amount is a binary approximation; for example 0.1f is held as about
     * 0.100000001.
     */
    private float pay_amount;
    private long pay_time;
    private long order_end_time;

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

    public int getGet_car_type() {
        return get_car_type;
    }

    public long getOrder_create_time() {
        return order_create_time;
    }

    public long getOrder_end_time() {
        return order_end_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public long getOrder_start_time() {
        return order_start_time;
    }

    public int getOrder_status() {
        return order_status;
    }

    public float getPay_amount() {
        return pay_amount;
    }

    public long getPay_time() {
        return pay_time;
    }

    public String getReturn_store() {
        return return_store;
    }

    public String getStart_store() {
        return start_store;
    }

    public int getUse_car_type() {
        return use_car_type;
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
