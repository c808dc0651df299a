/*
 * Holds twenty-one values for one order, among them car plate, image and brand, several times and
 * money amounts, flags, and a list of HourOrderBean entries. All of them are read and written
 * through plain getters and setters that neither check nor convert. Types are mixed: most amounts
 * and times are Strings, but some are floats, ints or a long, so callers must use each getter's
 * exact type.
 */
package net.sydevia.sydevia.business.data.bean;

import java.util.List;

public class RenewalBean {



    /**
     * shizu_acount and safe_money_zhuan_xu are floats, while safe_money, single_safe_money and
     * total_money are Strings, so comparing or adding them takes a parse step first.
     */
    private float shizu_acount;
    private String safe_text;
    private String use_car_time;
    private String return_car_time;
    private String car_plate;
    private String car_img;
    private String car_brand;
    private float safe_money_zhuan_xu;
    private String price_comparison;
    /**
     * An int rather than a boolean, so callers test it against a number; it reads 0 when never
     * set.
     */
    private int is_time_out;
    private String single_safe_money;
    /**
     * The only long here and the only time not held as a String; it reads 0 when never set.
     */
    private long zhuan_rizu_start_time;
    private String order_create_time;
    /**
     * billing_type and get_car_type are Strings, so matching them means calling equals, not
     * comparing with ==.
     */
    private String billing_type;
    private String get_car_type;
    private String safe_money;
    private int use_day;
    private String timeout_time;
    private String total_money;
    private String day_price;
    /**
     * Null until set rather than an empty list, so callers must check it before iterating.
     */
    private List<HourOrderBean> shizu_list;


    public String getBilling_type() {
        return billing_type;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public String getCar_img() {
        return car_img;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getDay_price() {
        return day_price;
    }

    public String getGet_car_type() {
        return get_car_type;
    }

    public int getIs_time_out() {
        return is_time_out;
    }

    public String getOrder_create_time() {
        return order_create_time;
    }

    public String getPrice_comparison() {
        return price_comparison;
    }

    public String getReturn_car_time() {
        return return_car_time;
    }

    public String getSafe_money() {
        return safe_money;
    }

    public float getSafe_money_zhuan_xu() {
        return safe_money_zhuan_xu;
    }

    public String getSafe_text() {
        return safe_text;
    }

    public float getShizu_acount() {
        return shizu_acount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this bean.
     */
    public List<HourOrderBean> getShizu_list() {
        return shizu_list;
    }

    public String getSingle_safe_money() {
        return single_safe_money;
    }

    public String getTimeout_time() {
        return timeout_time;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getUse_car_time() {
        return use_car_time;
    }

    public int getUse_day() {
        return use_day;
    }

    public long getZhuan_rizu_start_time() {
        return zhuan_rizu_start_time;
    }

    public void setBilling_type(String billing_type) {
        this.billing_type = billing_type;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public void setGet_car_type(String get_car_type) {
        this.get_car_type = get_car_type;
    }

    public void setIs_time_out(int is_time_out) {
        this.is_time_out = is_time_out;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public void setPrice_comparison(String price_comparison) {
        this.price_comparison = price_comparison;
    }

    public void setReturn_car_time(String return_car_time) {
        this.return_car_time = return_car_time;
    }

    public void setSafe_money(String safe_money) {
        this.safe_money = safe_money;
    }

    public void setSafe_money_zhuan_xu(float safe_money_zhuan_xu) {
        this.safe_money_zhuan_xu = safe_money_zhuan_xu;
    }

    public void setSafe_text(String safe_text) {
        this.safe_text = safe_text;
    }

    public void setShizu_acount(float shizu_acount) {
        this.shizu_acount = shizu_acount;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list are visible here.
     */
    public void setShizu_list(List<HourOrderBean> shizu_list) {
        this.shizu_list = shizu_list;
    }

    public void setSingle_safe_money(String single_safe_money) {
        this.single_safe_money = single_safe_money;
    }

    public void setTimeout_time(String timeout_time) {
        this.timeout_time = timeout_time;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setUse_car_time(String use_car_time) {
        this.use_car_time = use_car_time;
    }

    public void setUse_day(int use_day) {
        this.use_day = use_day;
    }

    public void setZhuan_rizu_start_time(long zhuan_rizu_start_time) {
        this.zhuan_rizu_start_time = zhuan_rizu_start_time;
    }
}
