/*
 * Base order record that OrderInfo extends, holding status, payment, city, car and timing fields.
 * Several fields (addresses, is_buy_safe, return_current_store_id, use_place, car_brand_desc,
 * car_color) are public so the subclass reads them directly. getSendTime, getCreatePlanOrderTime
 * and getUseTime format the second-based send_time, create_time and use_time. The first two cache
 * their text, while getUseTime reformats on each call.
 */
package net.sydevia.sydevia.business.data.order.bean;

import androidx.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sydevia.sydevia.business.data.car.bean.CarInfo;
import net.sydevia.sydevia.business.data.car.bean.CarType;

@Keep
public class OrderInfoPre {

    /**
     * Seconds since the epoch, of which getSendTime shows only hour and minute.
     */
    private long send_time;

    /**
     * A null or "" cache is reset to "" and filled with "HH:mm" only for a positive send_time.
     * Once non-empty it is returned unchanged, even after setSend_time.
     */
    public String getSendTime() {
        if (mSendTime == null || mSendTime == "") {
            mSendTime = "";
            if (send_time > 0) {
                Date date = new Date(send_time * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                mSendTime = sdf.format(date);
            }
        }
        return mSendTime;
    }

    private String mSendTime;

    private String give_user_phone;
    private String car_place;
    public String full_address;
    public String full_address_desc;

    /**
     * A float that OrderInfo exposes through getReturnCurrentSotreId.
     */
    public float return_current_store_id;
    public int is_buy_safe;

    private int pay_status;
    private int order_money;

    private String order_statusIntro;
    private int order_status;
    private long create_time;
    private String city;
    private String car_brand;
    private CarInfo car_info;
    private String order_id;
    private long use_time;
    private int is_plan;

    public String use_place;

    public CarType car_brand_desc;

    public String car_color;

    public UseCarLocation getUse_car_location() {
        return use_car_location;
    }

    public void setUse_car_location(UseCarLocation use_car_location) {
        this.use_car_location = use_car_location;
    }

    private UseCarLocation use_car_location;

    public String getCar_place() {
        return car_place;
    }

    public String getGive_user_phone() {
        return give_user_phone;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getOrder_money() {
        return order_money;
    }

    public String getOrder_statusIntro() {
        return order_statusIntro;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Named getCityString while the setter is setCity, and both use the city field.
     */
    public String getCityString() {
        return city;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public CarType getCar_brand_desc() {
        return car_brand_desc;
    }

    public CarInfo getCar_info() {
        return car_info;
    }

    public int getIs_plan() {
        return is_plan;
    }

    /**
     * Caches for getCreatePlanOrderTime and getUseTime. mUseTime stays null until a positive
     * use_time has been formatted.
     */
    private String mCreatePlanOrderTime;
    private String mUseTime;

    /**
     * Formats create_time as "yyyy-MM-dd HH:mm" with the same null-or-empty cache check as
     * getSendTime. A non-positive create_time gives "".
     */
    public String getCreatePlanOrderTime() {
        if (mCreatePlanOrderTime == null || mCreatePlanOrderTime == "") {
            mCreatePlanOrderTime = "";
            if (create_time > 0) {
                Date date = new Date(create_time * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mCreatePlanOrderTime = sdf.format(date);
            }
        }
        return mCreatePlanOrderTime;
    }

    public long getSend_time() {
        return send_time;
    }

    /**
     * Reformats on every call while use_time is positive, so updates from setUse_time show up. For
     * zero or negative use_time it returns whatever was cached earlier, which is null if nothing
     * was ever formatted.
     */
    public String getUseTime() {
        if (use_time > 0) {
            Date date = new Date(use_time * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            mUseTime = sdf.format(date);
        }
        return mUseTime;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getUse_place() {
        return use_place;
    }

    public long getUse_time() {
        return use_time;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_brand_desc(CarType car_brand_desc) {
        this.car_brand_desc = car_brand_desc;
    }

    public void setCar_info(CarInfo car_info) {
        this.car_info = car_info;
    }

    public void setCar_place(String car_place) {
        this.car_place = car_place;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Does not reset mCreatePlanOrderTime, so a non-empty cached string from an earlier
     * create_time keeps being returned.
     */
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setGive_user_phone(String give_user_phone) {
        this.give_user_phone = give_user_phone;
    }

    public void setIs_plan(int is_plan) {
        this.is_plan = is_plan;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_money(int order_money) {
        this.order_money = order_money;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setOrder_statusIntro(String order_statusIntro) {
        this.order_statusIntro = order_statusIntro;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    /**
     * Does not reset mSendTime, so getSendTime keeps its earlier non-empty text.
     */
    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public void setUse_place(String use_place) {
        this.use_place = use_place;
    }

    public void setUse_time(long use_time) {
        this.use_time = use_time;
    }
}
