/*
 * Groups car models under one category. The category's own price settings and activity text are
 * stored as Strings beside two separate lists of CarType entries, brand and brand_list. The class
 * has only private fields with plain getters and setters, and no logic links one field to another.
 * Unlike CarType, every price here is a String, including half_day_price, all_day_price,
 * power_on_price, price_per_km and price_per_money. Callers must parse these before doing
 * arithmetic, and must treat the two lists independently.
 */
package net.sydevia.sydevia.business.data.car.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CarTypeBean {

    private String cate;

    private String car_brand;

    private String day_price;

    private String half_day_price;

    private String all_day_price;

    private String power_on_price;

    private String price_per_km;

    private String power_off_price;

    /**
     * price_type is the only scalar field that is not a String here. CarType also has a price_type
     * int field.
     */
    private int price_type;

    private String cate_name;

    /**
     * CarType stores price_per_money as a float and formats it in getPriceString. Here it is a raw
     * String with no formatting helper.
     */
    private String price_per_money;

    private List<String> active;

    private String active_info;

    /**
     * brand and brand_list are separate fields. Setting one does not affect the other, and each
     * setter stores the list reference it is given.
     */
    private List<CarType> brand;

    private String night_power_off_price;

    private List<CarType> brand_list;

    public List<CarType> getBrand_list() {
        return brand_list;
    }

    public void setBrand_list(List<CarType> brand_list) {
        this.brand_list = brand_list;
    }

    public List<String> getActive() {
        return active;
    }

    public void setActive(List<String> active) {
        this.active = active;
    }

    public String getActive_info() {
        return active_info;
    }

    public void setActive_info(String active_info) {
        this.active_info = active_info;
    }

    public List<CarType> getBrand() {
        return brand;
    }

    public void setBrand(List<CarType> brand) {
        this.brand = brand;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getPrice_per_money() {
        return price_per_money;
    }

    public void setPrice_per_money(String price_per_money) {
        this.price_per_money = price_per_money;
    }

    public String getNight_power_off_price() {
        return night_power_off_price;
    }

    public void setNight_power_off_price(String night_power_off_price) {
        this.night_power_off_price = night_power_off_price;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getDay_price() {
        return day_price;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public String getHalf_day_price() {
        return half_day_price;
    }

    public void setHalf_day_price(String half_day_price) {
        this.half_day_price = half_day_price;
    }

    public String getAll_day_price() {
        return all_day_price;
    }

    public void setAll_day_price(String all_day_price) {
        this.all_day_price = all_day_price;
    }

    public String getPower_on_price() {
        return power_on_price;
    }

    public void setPower_on_price(String power_on_price) {
        this.power_on_price = power_on_price;
    }

    public String getPrice_per_km() {
        return price_per_km;
    }

    public void setPrice_per_km(String price_per_km) {
        this.price_per_km = price_per_km;
    }

    public String getPower_off_price() {
        return power_off_price;
    }

    public void setPower_off_price(String power_off_price) {
        this.power_off_price = power_off_price;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }
}
