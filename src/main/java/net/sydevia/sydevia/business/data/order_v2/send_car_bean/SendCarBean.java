/*
 * Describes a car delivery or pickup for an order: the car and plan, the people and times
 * involved, and a raw coordinate for where the car is used. getUseCarLocation turns that
 * coordinate into an AMap LatLng, and hasSendCar decides whether any delivery has been arranged at
 * all. Setters exist only for the status, reason, notice and send times, so these are the fields
 * callers can change after the object has been filled.
 */
package net.sydevia.sydevia.business.data.order_v2.send_car_bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.fnframe.tools.CoordTransform;

@Keep
public class SendCarBean {

    private String city;
    private String car_brand;
    private String car_place;
    private String brand_cate;
    private float order_money;
    private int plan_id;
    private int pay_status;

    private String give_user_phone;
    private long use_time;

    //换车原因
    private String replace_car_reason;
    //送车取车提醒信息
    private String send_car_notice;
    //送车取车目的地
    private String use_place;
    //实际送车/取车的时间
    private long send_time;

    /**
     * Kept next to send_time as a separate value, and set by its own setter.
     */
    private long send_time_new;

    private int order_status;

    private UseLocation use_location;

    /**
     * The raw coordinate pair. Both doubles default to 0.0 when absent, and the pair is only read
     * through getUseCarLocation.
     */
    @Keep
    private class UseLocation {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public String getBrand_cate() {
        return brand_cate;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public String getCar_place() {
        return car_place;
    }

    public String getCity() {
        return city;
    }

    public String getGive_user_phone() {
        return give_user_phone;
    }

    public float getOrder_money() {
        return order_money;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getPlan_id() {
        return plan_id;
    }

    public String getReplace_car_reason() {
        return replace_car_reason;
    }

    public String getSend_car_notice() {
        return send_car_notice;
    }

    public long getSend_time() {
        return send_time;
    }

    public long getSend_time_new() {
        return send_time_new;
    }

    /**
     * Returns null when no location object is present. Otherwise it builds a LatLng from lat and
     * lng and passes it through CoordTransform.gpsToAmap, so the result is in the coordinate
     * system AMap expects rather than the raw stored values.
     */
    public LatLng getUseCarLocation() {
        if (null != getUse_location()) {
            return CoordTransform.gpsToAmap(new LatLng(getUse_location().getLat(), getUse_location().getLng()));
        }
        return null;
    }

    public UseLocation getUse_location() {
        return use_location;
    }

    public String getUse_place() {
        return use_place;
    }

    public long getUse_time() {
        return use_time;
    }

    /**
     * True when any one of three signs is present. For example, plan_id 0, a null or empty
     * car_brand (TextUtils.isEmpty treats both alike) and use_time 0 give false, while plan_id 3
     * alone gives true.
     */
    public boolean hasSendCar() {
        return plan_id != 0 || !TextUtils.isEmpty(car_brand) || use_time != 0;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setReplace_car_reason(String replace_car_reason) {
        this.replace_car_reason = replace_car_reason;
    }

    public void setSend_car_notice(String send_car_notice) {
        this.send_car_notice = send_car_notice;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public void setSend_time_new(long send_time_new) {
        this.send_time_new = send_time_new;
    }
}
