/*
 * Holds the price, description and display data of one car type, built either empty or from a
 * CarType or a CarTypeInfoBean. Every constructor first runs clearData to reset all fields, then
 * copies what its source provides. Each source fills a different subset, so fields it does not
 * carry keep the cleared defaults. Two source values arrive as text and are turned into floats
 * here, with null or empty text read as zero. isSpecify is never read from a source; the caller
 * passes it in.
 */
package net.sydevia.sydevia.business.data.order.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.List;

import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;

/**
 * 选中的车型
 */
@Keep
public class CheckedCarInfoBean {


    private String active_info;
    /**
     * adjust_intro, adjust_price_multiple, car_power_type, cnt, remile, price_per_money,
     * min_money_self, min_money_plan and is_show are filled only by the CarType constructor.
     * Otherwise they stay 0 or null.
     */
    private String adjust_intro;
    private float adjust_price_multiple;
    private float all_day_price;
    private String car_brand;
    private int car_power_type;
    private String car_image;
    private int cnt;
    private String seat_num;
    private int remile;
    /**
     * Neither constructor sets return_other_city or its intro, so unless a setter is called they
     * stay 0 and null.
     */
    private int return_other_city;
    private int price_type;
    private float min_money_plan;
    private String return_other_city_intro;
    /**
     * Filled only from a CarTypeInfoBean. An instance built from a CarType keeps 0.
     */
    private float price_per_km;
    private float power_on_price;
    /**
     * info, calendar and car_brand_desc likewise come only from a CarTypeInfoBean and are null
     * otherwise.
     */
    private List<String> info;
    private float price_per_money;
    private float power_off_price;
    private float min_money_self;
    private int is_show;
    private float night_power_off_price;
    private float half_day_price;
    /**
     * Kept as text, unlike the float half-day and all-day prices. Both constructors copy it
     * unchanged.
     */
    private String day_price;
    private String send_time_intro;
    private int cate_id;
    private String cate_name;
    private CarTypeInfoBean.Calendar calendar;
    List<CarTypeInfoBean.BrandDesc> car_brand_desc;
    //疫情防控
    private String coronavirus_disinfection_tips;

    /**
     * Supplied by the caller, never taken from a source object. It is false after clearData.
     */
    private boolean isSpecify = false;

    public String getActive_info() {
        return active_info;
    }

    public String getAdjust_intro() {
        return adjust_intro;
    }

    public float getAdjust_price_multiple() {
        return adjust_price_multiple;
    }

    public float getAll_day_price() {
        return all_day_price;
    }

    public CarTypeInfoBean.Calendar getCalendar() {
        return calendar;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public List<CarTypeInfoBean.BrandDesc> getCar_brand_desc() {
        return car_brand_desc;
    }

    public String getCar_image() {
        return car_image;
    }

    public int getCar_power_type() {
        return car_power_type;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getCnt() {
        return cnt;
    }

    public String getCoronavirus_disinfection_tips() {
        return coronavirus_disinfection_tips;
    }


    public String getDay_price() {
        return day_price;
    }

    public float getHalf_day_price() {
        return half_day_price;
    }

    public List<String> getInfo() {
        return info;
    }

    public int getIs_show() {
        return is_show;
    }

    public float getMin_money_plan() {
        return min_money_plan;
    }

    public float getMin_money_self() {
        return min_money_self;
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

    public float getPrice_per_money() {
        return price_per_money;
    }

    public int getPrice_type() {
        return price_type;
    }

    public int getRemile() {
        return remile;
    }

    public int getReturn_other_city() {
        return return_other_city;
    }

    public String getReturn_other_city_intro() {
        return return_other_city_intro;
    }

    public String getSeat_num() {
        return seat_num;
    }

    public String getSend_time_intro() {
        return send_time_intro;
    }

    public boolean isSpecify() {
        return isSpecify;
    }

    public void setActive_info(String active_info) {
        this.active_info = active_info;
    }

    public void setAdjust_intro(String adjust_intro) {
        this.adjust_intro = adjust_intro;
    }

    public void setAdjust_price_multiple(float adjust_price_multiple) {
        this.adjust_price_multiple = adjust_price_multiple;
    }

    public void setAll_day_price(float all_day_price) {
        this.all_day_price = all_day_price;
    }

    public void setCalendar(CarTypeInfoBean.Calendar calendar) {
        this.calendar = calendar;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_brand_desc(List<CarTypeInfoBean.BrandDesc> car_brand_desc) {
        this.car_brand_desc = car_brand_desc;
    }

    public void setCar_image(String car_image) {
        this.car_image = car_image;
    }

    public void setCar_power_type(int car_power_type) {
        this.car_power_type = car_power_type;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setCoronavirus_disinfection_tips(String coronavirus_disinfection_tips) {
        this.coronavirus_disinfection_tips = coronavirus_disinfection_tips;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public void setHalf_day_price(float half_day_price) {
        this.half_day_price = half_day_price;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public void setMin_money_plan(float min_money_plan) {
        this.min_money_plan = min_money_plan;
    }

    public void setMin_money_self(float min_money_self) {
        this.min_money_self = min_money_self;
    }

    public void setNight_power_off_price(float night_power_off_price) {
        this.night_power_off_price = night_power_off_price;
    }

    public void setPower_off_price(float power_off_price) {
        this.power_off_price = power_off_price;
    }

    public void setPower_on_price(float power_on_price) {
        this.power_on_price = power_on_price;
    }

    public void setPrice_per_km(float price_per_km) {
        this.price_per_km = price_per_km;
    }

    public void setPrice_per_money(float price_per_money) {
        this.price_per_money = price_per_money;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public void setRemile(int remile) {
        this.remile = remile;
    }

    public void setReturn_other_city(int return_other_city) {
        this.return_other_city = return_other_city;
    }

    public void setReturn_other_city_intro(String return_other_city_intro) {
        this.return_other_city_intro = return_other_city_intro;
    }

    public void setSeat_num(String seat_num) {
        this.seat_num = seat_num;
    }

    public void setSend_time_intro(String send_time_intro) {
        this.send_time_intro = send_time_intro;
    }

    /**
     * The no-argument form leaves the object in the cleared state set by clearData.
     */
    public CheckedCarInfoBean() {
        clearData();
    }

    /**
     * Resets every field to zero, null or false, except the tips text, which becomes an empty
     * string instead of null. Constructors call it first, so anything they assign afterwards is
     * kept.
     */
    private void clearData() {
        isSpecify = false;
        cate_name = null;
        cate_id = 0;
        send_time_intro = null;

        power_on_price = 0;

        calendar = null;
        car_brand_desc = null;


        seat_num = null;
        car_brand = null;


        remile = 0;
        price_type = 0;
        price_per_km = 0;
        price_per_money = 0;
        power_off_price = 0;
        adjust_intro = null;
        car_power_type = 0;
        adjust_price_multiple = 0;

        min_money_self = 0;
        min_money_plan = 0;

        active_info = null;
        info = null;

        return_other_city = 0;
        return_other_city_intro = null;
        car_image = null;
        is_show = 0;
        cnt = 0;
        day_price = null;

        night_power_off_price = 0;
        half_day_price = 0;
        all_day_price = 0;
        coronavirus_disinfection_tips = "";

    }

    /**
     * Copies from a CarType. The category id comes from citem.id, and the tips text stays as
     * cleared because this constructor does not read it.
     */
    public CheckedCarInfoBean(CarType citem, boolean isSpecify) {
        clearData();
        // Must follow clearData, which would otherwise reset the flag to false.
        this.isSpecify = isSpecify;

        active_info = citem.active_info;
        adjust_intro = citem.adjust_intro;
        all_day_price = citem.all_day_price;
        car_brand = citem.car_brand;
        car_power_type = citem.car_power_type;
        car_image = citem.car_image;
        cnt = citem.cnt;
        seat_num = citem.seat_num;
        remile = citem.remile;
        price_type = citem.price_type;

        power_on_price = citem.getPower_on_price();
        price_per_money = citem.price_per_money;
        // The text must be null, empty or a number. Null or empty becomes "0" and then 0.0f, and
        // "12.5" becomes 12.5f. Anything non-numeric makes Float.parseFloat throw
        // NumberFormatException.
        power_off_price = Float.parseFloat(TextUtils.isEmpty(citem.power_off_price) ? "0" : citem.power_off_price);
        adjust_price_multiple = citem.adjust_price_multiple;

        min_money_self = citem.min_money_self;
        min_money_plan = citem.min_money_plan;
        is_show = citem.is_show;
        night_power_off_price = citem.night_power_off_price;
        half_day_price = citem.half_day_price;
        day_price = citem.day_price;
        send_time_intro = citem.send_time_intro;

        cate_id = citem.id;
        cate_name = citem.cate_name;
    }

    /**
     * Copies from a CarTypeInfoBean, including info, calendar, brand descriptions and the tips
     * text, none of which the CarType constructor sets.
     */
    public CheckedCarInfoBean(CarTypeInfoBean bean, boolean isSpecify) {
        clearData();
        this.isSpecify = isSpecify;

        active_info = bean.active_info;
        all_day_price = bean.all_day_price;
        car_brand = bean.car_brand;
        car_image = bean.car_image;
        seat_num = bean.seat_num;
        price_type = bean.price_type;
        price_per_km = bean.price_per_km;
        power_off_price = bean.power_off_price;
        night_power_off_price = bean.night_power_off_price;
        // Parsed the same way as power_off_price in the other constructor: null or empty text
        // gives 0, and "88" gives 88.0f.
        half_day_price = Float.parseFloat(TextUtils.isEmpty(bean.half_day_price) ? "0" : bean.half_day_price);
        day_price = bean.day_price;
        cate_name = bean.cate_name;
        cate_id = bean.cate_id;
        info = bean.info;
        send_time_intro = bean.send_time_intro;
        power_on_price = bean.power_on_price;
        calendar = bean.calendar;
        car_brand_desc = bean.car_brand_desc;
        // Read through the getter, so whatever it returns, including null, replaces the empty
        // string set by clearData.
        coronavirus_disinfection_tips = bean.getCoronavirus_disinfection_tips();
    }

}
