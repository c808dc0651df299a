/*
 * Holds one order's full state as plain fields with getters and setters, extending OrderInfoPre so
 * the base status, car, city and public address and place fields are shared. Three second-based
 * timestamps are turned on demand into "yyyy-MM-dd HH:mm" strings and cached in mCreateTime,
 * mEndTime and mStartTime, so those caches stay null until the matching formatting getter runs.
 * The stored Bluetooth MAC goes through bluedecryptMac, which decrypts it with AesUtils, and then
 * blueAvilableMac, which puts colons between character pairs. The nested Activities class groups
 * five lists of Promotion objects.
 */
package net.sydevia.sydevia.business.data.order.bean;

import androidx.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sydevia.sydevia.business.data.bean.NoticeBean;
import net.sydevia.sydevia.business.data.car.bean.CarInfo;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.fnframe.utils.AesUtils;

@Keep
public class OrderInfo extends OrderInfoPre {

    /**
     * Public and also reachable through getPay_id and setPay_id, so direct writes and setter
     * writes change the same value.
     */
    public String pay_id;

    /**
     * Most money values are float, but some price-like values (brand_price, day_price,
     * safe_amount, car_total_amount) are kept as String and returned unparsed.
     */
    private float account_amount;
    private Activities activities;
    private String adjust_intro;
    private float adjust_power_off_price;
    private float adjust_price;
    private float adjust_price_multiple;
    private float after_coupon_amount;
    /**
     * Holds the MAC in encrypted form, and only bluedecryptMac and blueAvilableMac turn it into
     * plain text.
     */
    private String blue_tooth_mac;
    private String blue_tooth_name;
    private String brand_cate;
    private String brand_price;
    private int cur_odometer;
    private String day_price;
    private float derate_oil_amount;
    /**
     * Seconds since the epoch. getCreateTime multiplies it by 1000 for Date, and a zero or
     * negative value means there is no create time to show.
     */
    private long order_create_time;
    private String lock_pin;
    private float half_day_amount;
    private String hash_key;
    private float miles_amount;
    private float night_power_off_price;
    private float night_service_fee;
    private float other_amount;
    private float park_money;
    private float pay_amount;
    private int pay_channel;
    private String pay_record_id;
    private int pay_record_status;
    private String pin;
    private int power_off_m;
    private float power_off_money;
    private float power_off_price;
    private int power_off_time;
    private int power_on_m;
    private float power_on_money;
    private float power_on_price;
    private int power_on_time;
    private int pre_odometer;
    private float price_per_km;
    private float price_per_min;
    private int price_type;
    private float relief_amount;
    private float remote_car_money;
    private String return_car_distance;
    private float return_car_other;
    private String safe_amount;
    private int safe_indemnify;
    private float safe_indemnify_amount;
    private float safe_money;
    private String start_store;
    public int support_hour;
    private float times_amount;
    private float total_amount;
    private int total_miles;
    private int total_times;
    private int use_car_type;
    private String use_day;
    private long use_end_time;
    private String user_id;
    private String usr_car;
    private int valid_coupon_count;
    private String car_image;
    /**
     * Nested objects and lists such as car_brand_info, coupon, plan_info, first_brand and
     * safe_info are handed out and stored by reference, with no copy and no null check.
     */
    private CarBrandInfo car_brand_info;
    private String car_id;
    private Coupon coupon;
    private String coupon_info;
    private float plan_pay_amount;
    private PlanInfo plan_info;
    private String oil_show_info;
    private List<String> first_brand;
    private float order_amount;
    private float order_detail_amount;
    /**
     * Caches for getCreateTime, getEndTime and getStartTime. The getmXxx accessors return them
     * raw, so they read null until the formatting getter has run once.
     */
    private String mCreateTime;
    private String mEndTime;
    private String mStartTime;
    /**
     * order_start_time and order_end_time are seconds, formatted by getStartTime and getEndTime.
     * plan_end_time and use_end_time have no formatter and are returned as stored.
     */
    private long order_start_time;
    private long order_end_time;
    private long plan_end_time;
    private String return_city;
    private int use_pay_status;
    private String car_total_amount;
    private int order_type;
    /**
     * oil_num and oil_amount are double while the other amounts are float, so mixing them in
     * arithmetic widens the result to double.
     */
    private double oil_num;
    private double oil_amount;
    private int use_time_type;
    private int is_upload_img;
    private List<Insurance> safe_info;
    private String return_store;
    private String price_intro;
    private String use_memo;
    private String use_car;
    private String plan_id;
    private String car_plate;
    private int get_car_type;
    private NoticeBean global_alert;
    /**
     * drive_limit and drive_limit_content are public with getters but no setters, so any write
     * goes straight to the field.
     */
    public int drive_limit;
    public String drive_limit_content;

    private int car_power_type;
    public String car_plate_full;
    /**
     * Private with a getter and no setter, so nothing in this class assigns it.
     */
    private int find_car;

    /**
     * Formats the decrypted MAC as colon-separated byte pairs.
     */
    public String blueAvilableMac() {
        // A null from decryption, including the case where no MAC is stored, is passed straight
        // back as null.
        String mac = bluedecryptMac();
        if (mac == null) {
            return null;
        }
        StringBuilder macBuf = new StringBuilder();
        // Walks two characters at a time, so the decrypted text needs an even length. An odd
        // length makes the last substring(i, i + 2) run past the end and throw
        // StringIndexOutOfBoundsException. For example, "A1B2C3" yields "A1", "B2", "C3", and an
        // empty string yields "".
        for (int i = 0; i < mac.length(); i = i + 2) {
            macBuf.append(mac.substring(i, i + 2));
            // A colon is added only while another pair follows, so there is no trailing separator.
            // For length 6, i = 0 and i = 2 append a colon and i = 4 does not, giving "A1:B2:C3".
            if (i < mac.length() - 2) {
                macBuf.append(":");
            }
        }
        return macBuf.toString();
    }

    /**
     * Decrypts blue_tooth_mac with AesUtils.decryptAes on every call and caches nothing. When no
     * MAC is stored it returns null without calling the decryptor.
     */
    public String bluedecryptMac() {
        if (blue_tooth_mac == null) {
            return null;
        } else {
            AesUtils.decryptAes("PLACEHOLDER_KEY_", blue_tooth_mac);
            return AesUtils.decryptAes("PLACEHOLDER_KEY_", blue_tooth_mac);
        }
    }

    public float getAccount_amount() {
        return account_amount;
    }

    public Activities getActivities() {
        return activities;
    }

    public String getAdjust_intro() {
        return adjust_intro;
    }

    public float getAdjust_power_off_price() {
        return adjust_power_off_price;
    }

    public float getAdjust_price() {
        return adjust_price;
    }

    public float getAdjust_price_multiple() {
        return adjust_price_multiple;
    }

    public float getAfter_coupon_amount() {
        return after_coupon_amount;
    }

    /**
     * Returns the stored encrypted value unchanged.
     */
    public String getBlue_tooth_mac() {
        return blue_tooth_mac;
    }

    public String getBlue_tooth_name() {
        return blue_tooth_name;
    }

    public String getBrand_cate() {
        return brand_cate;
    }

    public String getBrand_price() {
        return brand_price;
    }

    /**
     * Reads the public car_color field declared in OrderInfoPre.
     */
    public String getCarColor() {
        return car_color;
    }

    /**
     * Delegates to the inherited getCar_info, so both names read the same car_info field.
     */
    public CarInfo getCarInfo() {
        return getCar_info();
    }

    /**
     * Has the same body as the base getter and returns the inherited public car_brand_desc.
     */
    @Override
    public CarType getCar_brand_desc() {
        return car_brand_desc;
    }

    public CarBrandInfo getCar_brand_info() {
        return car_brand_info;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getCar_image() {
        return car_image;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getCar_plate_full() {
        return car_plate_full;
    }

    public int getCar_power_type() {
        return car_power_type;
    }

    public String getCar_total_amount() {
        return car_total_amount;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public String getCoupon_info() {
        return coupon_info;
    }

    /**
     * Formats lazily. If the cache is null or the same "" literal it was reset to, it is set to ""
     * and filled only when order_create_time is positive. Once non-empty, the cached text is
     * returned as is, so later changes to order_create_time are not reflected. A zero time yields
     * "", not null.
     */
    public String getCreateTime() {
        if (mCreateTime == null || mCreateTime == "") {
            mCreateTime = "";
            if (order_create_time > 0) {
                // Converts seconds to the milliseconds Date expects, so 90 becomes 90000 ms.
                Date date = new Date(order_create_time * 1000L);
                // A new SimpleDateFormat is built on each call with the default locale and time
                // zone, so the text follows the device settings.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mCreateTime = sdf.format(date);
            }
        }
        return mCreateTime;
    }

    public int getCur_odometer() {
        return cur_odometer;
    }

    public String getDay_price() {
        return day_price;
    }

    public float getDerate_oil_amount() {
        return derate_oil_amount;
    }

    public int getDrive_limit() {
        return drive_limit;
    }

    public String getDrive_limit_content() {
        return drive_limit_content;
    }

    /**
     * Uses the same lazy format-and-cache rule as getCreateTime, applied to order_end_time and
     * cached in mEndTime.
     */
    public String getEndTime() {
        if (mEndTime == null || mEndTime == "") {
            mEndTime = "";
            if (order_end_time > 0) {
                Date date = new Date(order_end_time * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mEndTime = sdf.format(date);
            }
        }
        return mEndTime;
    }

    public int getFind_car() {
        return find_car;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this order.
     */
    public List<String> getFirst_brand() {
        return first_brand;
    }

    /**
     * Returns the public full_address inherited from OrderInfoPre, and getFullAddressDesc reads
     * full_address_desc the same way.
     */
    public String getFullAddress() {
        return full_address;
    }

    public String getFullAddressDesc() {
        return full_address_desc;
    }

    public int getGet_car_type() {
        return get_car_type;
    }

    public NoticeBean getGlobal_alert() {
        return global_alert;
    }

    public float getHalf_day_amount() {
        return half_day_amount;
    }

    public String getHash_key() {
        return hash_key;
    }

    /**
     * Reads the inherited public is_buy_safe int.
     */
    public int getIsBuySafe() {
        return is_buy_safe;
    }

    public int getIs_upload_img() {
        return is_upload_img;
    }

    public String getLock_pin() {
        return lock_pin;
    }

    public float getMiles_amount() {
        return miles_amount;
    }

    public float getNight_power_off_price() {
        return night_power_off_price;
    }

    public float getNight_service_fee() {
        return night_service_fee;
    }

    public double getOil_amount() {
        return oil_amount;
    }

    public double getOil_num() {
        return oil_num;
    }

    public String getOil_show_info() {
        return oil_show_info;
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

    public long getOrder_start_time() {
        return order_start_time;
    }

    public int getOrder_type() {
        return order_type;
    }

    public float getOther_amount() {
        return other_amount;
    }

    public float getPark_money() {
        return park_money;
    }

    public float getPay_amount() {
        return pay_amount;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public String getPay_id() {
        return pay_id;
    }

    public String getPay_record_id() {
        return pay_record_id;
    }

    public int getPay_record_status() {
        return pay_record_status;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Named getPlanInfo rather than getPlan_info. It and setPlanInfo both use plan_info.
     */
    public PlanInfo getPlanInfo() {
        return plan_info;
    }

    public long getPlan_end_time() {
        return plan_end_time;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public float getPlan_pay_amount() {
        return plan_pay_amount;
    }

    public int getPower_off_m() {
        return power_off_m;
    }

    public float getPower_off_money() {
        return power_off_money;
    }

    public float getPower_off_price() {
        return power_off_price;
    }

    public int getPower_off_time() {
        return power_off_time;
    }

    public int getPower_on_m() {
        return power_on_m;
    }

    public float getPower_on_money() {
        return power_on_money;
    }

    public float getPower_on_price() {
        return power_on_price;
    }

    public int getPower_on_time() {
        return power_on_time;
    }

    public int getPre_odometer() {
        return pre_odometer;
    }

    public String getPrice_intro() {
        return price_intro;
    }

    public float getPrice_per_km() {
        return price_per_km;
    }

    public float getPrice_per_min() {
        return price_per_min;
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

    /**
     * Returns the inherited float field return_current_store_id unchanged.
     */
    public float getReturnCurrentSotreId() {
        return return_current_store_id;
    }

    public String getReturn_car_distance() {
        return return_car_distance;
    }

    public float getReturn_car_other() {
        return return_car_other;
    }

    public String getReturn_city() {
        return return_city;
    }

    public String getReturn_store() {
        return return_store;
    }

    public String getSafe_amount() {
        return safe_amount;
    }

    public int getSafe_indemnify() {
        return safe_indemnify;
    }

    public float getSafe_indemnify_amount() {
        return safe_indemnify_amount;
    }

    public List<Insurance> getSafe_info() {
        return safe_info;
    }

    public float getSafe_money() {
        return safe_money;
    }

    /**
     * Uses the same lazy format-and-cache rule as getCreateTime, applied to order_start_time and
     * cached in mStartTime.
     */
    public String getStartTime() {
        if (mStartTime == null || mStartTime == "") {
            mStartTime = "";
            if (order_start_time > 0) {
                Date date = new Date(order_start_time * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mStartTime = sdf.format(date);
            }
        }
        return mStartTime;
    }

    public String getStart_store() {
        return start_store;
    }

    public int getSupport_hour() {
        return support_hour;
    }

    public float getTimes_amount() {
        return times_amount;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public int getTotal_miles() {
        return total_miles;
    }

    public int getTotal_times() {
        return total_times;
    }

    public String getUse_car() {
        return use_car;
    }

    public int getUse_car_type() {
        return use_car_type;
    }

    public String getUse_day() {
        return use_day;
    }

    public long getUse_end_time() {
        return use_end_time;
    }

    public String getUse_memo() {
        return use_memo;
    }

    public int getUse_pay_status() {
        return use_pay_status;
    }

    /**
     * Has the same body as the base getter and reads the inherited public use_place.
     */
    @Override
    public String getUse_place() {
        return use_place;
    }

    public int getUse_time_type() {
        return use_time_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsr_car() {
        return usr_car;
    }

    public int getValid_coupon_count() {
        return valid_coupon_count;
    }

    /**
     * These three return the caches without formatting. Each is null before its formatting getter
     * has run, and "" if that run saw a non-positive timestamp.
     */
    public String getmCreateTime() {
        return mCreateTime;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setAccount_amount(float account_amount) {
        this.account_amount = account_amount;
    }

    public void setActivities(Activities activities) {
        this.activities = activities;
    }

    public void setAdjust_intro(String adjust_intro) {
        this.adjust_intro = adjust_intro;
    }

    public void setAdjust_power_off_price(float adjust_power_off_price) {
        this.adjust_power_off_price = adjust_power_off_price;
    }

    public void setAdjust_price(float adjust_price) {
        this.adjust_price = adjust_price;
    }

    public void setAdjust_price_multiple(float adjust_price_multiple) {
        this.adjust_price_multiple = adjust_price_multiple;
    }

    public void setAfter_coupon_amount(float after_coupon_amount) {
        this.after_coupon_amount = after_coupon_amount;
    }

    public void setBlue_tooth_mac(String blue_tooth_mac) {
        this.blue_tooth_mac = blue_tooth_mac;
    }

    public void setBlue_tooth_name(String blue_tooth_name) {
        this.blue_tooth_name = blue_tooth_name;
    }

    public void setBrand_cate(String brand_cate) {
        this.brand_cate = brand_cate;
    }

    public void setCar_brand_info(CarBrandInfo car_brand_info) {
        this.car_brand_info = car_brand_info;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCar_image(String car_image) {
        this.car_image = car_image;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public void setCar_power_type(int car_power_type) {
        this.car_power_type = car_power_type;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setCur_odometer(int cur_odometer) {
        this.cur_odometer = cur_odometer;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public void setFirst_brand(List<String> first_brand) {
        this.first_brand = first_brand;
    }

    public void setGlobal_alert(NoticeBean global_alert) {
        this.global_alert = global_alert;
    }

    public void setHalf_day_amount(float half_day_amount) {
        this.half_day_amount = half_day_amount;
    }

    public void setHash_key(String hash_key) {
        this.hash_key = hash_key;
    }

    public void setLock_pin(String lock_pin) {
        this.lock_pin = lock_pin;
    }

    public void setMiles_amount(float miles_amount) {
        this.miles_amount = miles_amount;
    }

    public void setOil_amount(double oil_amount) {
        this.oil_amount = oil_amount;
    }

    public void setOil_num(double oil_num) {
        this.oil_num = oil_num;
    }

    public void setOil_show_info(String oil_show_info) {
        this.oil_show_info = oil_show_info;
    }

    public void setOrder_amount(float order_amount) {
        this.order_amount = order_amount;
    }

    /**
     * Does not clear mCreateTime, so after getCreateTime has produced a non-empty string this new
     * value never reaches it.
     */
    public void setOrder_create_time(long order_create_time) {
        this.order_create_time = order_create_time;
    }

    public void setOrder_detail_amount(float order_detail_amount) {
        this.order_detail_amount = order_detail_amount;
    }

    /**
     * Leaves mEndTime as it is, so a non-empty cached end time hides this new value.
     */
    public void setOrder_end_time(long order_end_time) {
        this.order_end_time = order_end_time;
    }

    /**
     * Leaves mStartTime as it is, so a non-empty cached start time hides this new value.
     */
    public void setOrder_start_time(long order_start_time) {
        this.order_start_time = order_start_time;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setOther_amount(float other_amount) {
        this.other_amount = other_amount;
    }

    public void setPark_money(float park_money) {
        this.park_money = park_money;
    }

    public void setPay_channel(int pay_channel) {
        this.pay_channel = pay_channel;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Stores into plan_info under the setter name setPlanInfo.
     */
    public void setPlanInfo(PlanInfo plan_info) {
        this.plan_info = plan_info;
    }

    public void setPlan_end_time(long plan_end_time) {
        this.plan_end_time = plan_end_time;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setPower_off_m(int power_off_m) {
        this.power_off_m = power_off_m;
    }

    public void setPower_off_money(float power_off_money) {
        this.power_off_money = power_off_money;
    }

    public void setPower_off_price(float power_off_price) {
        this.power_off_price = power_off_price;
    }

    public void setPower_off_time(int power_off_time) {
        this.power_off_time = power_off_time;
    }

    public void setPower_on_m(int power_on_m) {
        this.power_on_m = power_on_m;
    }

    public void setPower_on_money(float power_on_money) {
        this.power_on_money = power_on_money;
    }

    public void setPower_on_price(float power_on_price) {
        this.power_on_price = power_on_price;
    }

    public void setPower_on_time(int power_on_time) {
        this.power_on_time = power_on_time;
    }

    public void setPre_odometer(int pre_odometer) {
        this.pre_odometer = pre_odometer;
    }

    public void setPrice_intro(String price_intro) {
        this.price_intro = price_intro;
    }

    public void setPrice_per_km(float price_per_km) {
        this.price_per_km = price_per_km;
    }

    public void setPrice_per_min(float price_per_min) {
        this.price_per_min = price_per_min;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public void setRelief_amount(float relief_amount) {
        this.relief_amount = relief_amount;
    }

    public void setRemote_car_money(float remote_car_money) {
        this.remote_car_money = remote_car_money;
    }

    public void setReturn_car_distance(String return_car_distance) {
        this.return_car_distance = return_car_distance;
    }

    public void setReturn_car_other(float return_car_other) {
        this.return_car_other = return_car_other;
    }

    public void setReturn_city(String return_city) {
        this.return_city = return_city;
    }

    public void setReturn_store(String return_store) {
        this.return_store = return_store;
    }

    public void setSafe_indemnify_amount(float safe_indemnify_amount) {
        this.safe_indemnify_amount = safe_indemnify_amount;
    }

    public void setSafe_info(List<Insurance> safe_info) {
        this.safe_info = safe_info;
    }

    public void setSafe_money(float safe_money) {
        this.safe_money = safe_money;
    }

    public void setStart_store(String start_store) {
        this.start_store = start_store;
    }

    public void setTimes_amount(float times_amount) {
        this.times_amount = times_amount;
    }

    public void setTotal_miles(int total_miles) {
        this.total_miles = total_miles;
    }

    public void setTotal_times(int total_times) {
        this.total_times = total_times;
    }

    public void setUse_car(String use_car) {
        this.use_car = use_car;
    }

    public void setUse_memo(String use_memo) {
        this.use_memo = use_memo;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setValid_coupon_count(int valid_coupon_count) {
        this.valid_coupon_count = valid_coupon_count;
    }

    /**
     * An inner non-static class, so building one needs an enclosing OrderInfo instance. Its five
     * Promotion lists are independent, and each is stored and returned by reference.
     */
    @Keep
    public class Activities {
        private List<Promotion> activity_insurance;
        private List<Promotion> activity_remote_city;
        private List<Promotion> activity_total;
        private List<Promotion> after;
        private List<Promotion> before;

        public List<Promotion> getActivity_insurance() {
            return activity_insurance;
        }

        public void setActivity_insurance(List<Promotion> activity_insurance) {
            this.activity_insurance = activity_insurance;
        }

        public List<Promotion> getActivity_remote_city() {
            return activity_remote_city;
        }

        public void setActivity_remote_city(List<Promotion> activity_remote_city) {
            this.activity_remote_city = activity_remote_city;
        }

        public List<Promotion> getActivity_total() {
            return activity_total;
        }

        public void setActivity_total(List<Promotion> activity_total) {
            this.activity_total = activity_total;
        }

        public List<Promotion> getAfter() {
            return after;
        }

        public void setAfter(List<Promotion> after) {
            this.after = after;
        }

        public List<Promotion> getBefore() {
            return before;
        }

        public void setBefore(List<Promotion> before) {
            this.before = before;
        }
    }
}
