/*
 * Holds one car's details as public fields with matching getters and setters, plus a constructor
 * that fills part of them from an OrderInfo. Nothing here computes or checks a value: getters
 * return fields as stored, setters overwrite them, and any field can also be written directly
 * because all are public. Position is held three separate ways, in location, in lat and lng, and
 * in latLng, and no method keeps them in step. distance, walkTime and walkDistance are plain slots
 * that other code fills in.
 */
package net.sydevia.sydevia.business.data.car.bean;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order.preday.BrandInfoBean;

@Keep
public class CarInfo {

    /**
     * None of these strings is checked. Each stays null until set, either directly, through its
     * setter, or by the OrderInfo constructor.
     */
    public String car_id;
    public String car_brand;
    public String car_plate;
    public String city;
    public String address;
    public String full_address;
    public String full_address_desc;
    /**
     * max_miles and remile are whole numbers here. This class derives no unit or percent from
     * them.
     */
    public int max_miles;
    public int remile;
    /**
     * car_status and status are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    public int car_status;
    public int car_power_type;
    public String car_color;
    /**
     * Prices come in mixed types. all_day_price and half_day_price are float, while day_price is a
     * String, so a day price can hold any text or be null.
     */
    public float all_day_price;
    public float half_day_price;
    public String day_price;
    public float power_on_price;//动力上电价格，按分钟算
    public float power_off_price;//动力下电价格，按分钟算
    public float price_per_km;//公里价格
    /**
     * Like the other int codes here, price_type has no values defined in this class; it holds
     * whatever the filler stores and defaults to 0.
     */
    public int price_type;
    public String seat_num;
    public int drive_limit;
    public String drive_limit_content;
    public int status;
    /**
     * oil_type is an int and oil_wear a double. No conversion happens between them or with
     * oil_num.
     */
    public int oil_type;
    public double oil_wear;
    public int power_lock;
    public int gate;
    public int relief;
    public String car_image;
    public String car_pin;
    public float night_power_off_price;
    public int odometer;
    public int oil_num;
    public float min_money_plan;
    public float min_money_self;
    /**
     * The OrderInfo constructor fills this from getCar_plate, the same source as car_plate.
     */
    public String car_plate_full;
    public int find_car;
    /**
     * Both setLocation and getLocation pass the array reference as is, without copying, so a
     * change made through either side shows in both.
     */
    public double[] location;

    /**
     * This is a separate field from power_on_price. The OrderInfo constructor sets price_per_min
     * and leaves power_on_price at 0.
     */
    public float price_per_min;

    /**
     * Stored and returned by reference; it stays null until setInfo is called.
     */
    public List<String> info;

    /**
     * Defaults to 0 until setAngle or a direct write sets it.
     */
    public float angle;


    public int walkTime;//步行时间

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public String active_info;

    public String adjust_intro;

    /**
     * Defaults to 0. Only setDistance or a direct write changes it; nothing in this class computes
     * it.
     */
    public int distance;
    public int walkDistance;//步行距离

    /**
     * Independent of lat, lng and location. setLatLng does not update those fields, and setLat or
     * setLng does not rebuild this one, so reading latLng after only lat and lng were set gives
     * null.
     */
    public LatLng latLng;

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * Both default to 0.0 when never set. No null or flag marks them as missing.
     */
    public double lat;
    public double lng;

    public float getPower_on_price() {
        return power_on_price;
    }

    public void setPower_on_price(float power_on_price) {
        this.power_on_price = power_on_price;
    }

    public float getPower_off_price() {
        return power_off_price;
    }

    public void setPower_off_price(float power_off_price) {
        this.power_off_price = power_off_price;
    }

    public float getPrice_per_km() {
        return price_per_km;
    }

    public void setPrice_per_km(float price_per_km) {
        this.price_per_km = price_per_km;
    }

    public float getPrice_per_min() {
        return price_per_min;
    }

    public void setPrice_per_min(float price_per_min) {
        this.price_per_min = price_per_min;
    }

    /**
     * Store ids default to 0 until set; the OrderInfo constructor does not fill them.
     */
    public int current_store_id;

    public int return_current_store_id;
    /**
     * Null until setBrand_info is called; the OrderInfo constructor leaves it unset.
     */
    public BrandInfoBean brand_info;

    public String brand_cate;//车组字符串描述
    public int support_hour;//车组描述位置有车时长几小时以上


    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getActive_info() {
        return active_info;
    }

    public String getAddress() {
        return address;
    }

    public String getAdjust_intro() {
        return adjust_intro;
    }

    public BrandInfoBean getBrand_info() {
        return brand_info;
    }

    public void setBrand_info(BrandInfoBean brand_info) {
        this.brand_info = brand_info;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<String> getInfo() {
        return info;
    }

    public int getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(int walkDistance) {
        this.walkDistance = walkDistance;
    }

    public int getWalkTime() {
        return walkTime;
    }

    public void setWalkTime(int walkTime) {
        this.walkTime = walkTime;
    }

    public float getAngle() {
        return angle;
    }

    public String getCar_id() {
        return car_id;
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

    public String getFull_address() {
        return full_address;
    }

    public String getFull_address_desc() {
        return full_address_desc;
    }

    public int getMax_miles() {
        return max_miles;
    }

    public int getRemile() {
        return remile;
    }

    public int getCar_status() {
        return car_status;
    }

    public int getCar_power_type() {
        return car_power_type;
    }

    public String getCar_color() {
        return car_color;
    }

    public float getAll_day_price() {
        return all_day_price;
    }

    public float getHalf_day_price() {
        return half_day_price;
    }

    public String getDay_price() {
        return day_price;
    }

    public int getPrice_type() {
        return price_type;
    }

    public String getSeat_num() {
        return seat_num;
    }

    public int getDrive_limit() {
        return drive_limit;
    }

    public String getDrive_limit_content() {
        return drive_limit_content;
    }

    public int getStatus() {
        return status;
    }

    public int getOil_type() {
        return oil_type;
    }

    public double getOil_wear() {
        return oil_wear;
    }

    public int getPower_lock() {
        return power_lock;
    }

    public int getGate() {
        return gate;
    }

    public int getRelief() {
        return relief;
    }

    public String getCar_image() {
        return car_image;
    }

    public String getCar_pin() {
        return car_pin;
    }


    public float getNight_power_off_price() {
        return night_power_off_price;
    }

    public int getOdometer() {
        return odometer;
    }

    public int getOil_num() {
        return oil_num;
    }

    public float getMin_money_plan() {
        return min_money_plan;
    }

    public float getMin_money_self() {
        return min_money_self;
    }

    /**
     * Returns the stored array itself, so writing into the result changes this object.
     */
    public double[] getLocation() {
        return location;
    }

    public int getCurrent_store_id() {
        return current_store_id;
    }


    public int getReturn_current_store_id() {
        return return_current_store_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFull_address(String full_address) {
        this.full_address = full_address;
    }

    public void setFull_address_desc(String full_address_desc) {
        this.full_address_desc = full_address_desc;
    }

    public void setMax_miles(int max_miles) {
        this.max_miles = max_miles;
    }

    public void setRemile(int remile) {
        this.remile = remile;
    }

    public void setCar_status(int car_status) {
        this.car_status = car_status;
    }

    public void setCar_power_type(int car_power_type) {
        this.car_power_type = car_power_type;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public void setAll_day_price(float all_day_price) {
        this.all_day_price = all_day_price;
    }

    public void setHalf_day_price(float half_day_price) {
        this.half_day_price = half_day_price;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public void setSeat_num(String seat_num) {
        this.seat_num = seat_num;
    }

    public void setDrive_limit(int drive_limit) {
        this.drive_limit = drive_limit;
    }

    public void setDrive_limit_content(String drive_limit_content) {
        this.drive_limit_content = drive_limit_content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOil_type(int oil_type) {
        this.oil_type = oil_type;
    }

    public void setOil_wear(double oil_wear) {
        this.oil_wear = oil_wear;
    }

    public void setPower_lock(int power_lock) {
        this.power_lock = power_lock;
    }

    public void setGate(int gate) {
        this.gate = gate;
    }

    public void setRelief(int relief) {
        this.relief = relief;
    }

    public void setCar_image(String car_image) {
        this.car_image = car_image;
    }

    public void setCar_pin(String car_pin) {
        this.car_pin = car_pin;
    }


    public void setAdjust_intro(String adjust_intro) {
        this.adjust_intro = adjust_intro;
    }

    public void setNight_power_off_price(float night_power_off_price) {
        this.night_power_off_price = night_power_off_price;
    }


    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }

    public void setOil_num(int oil_num) {
        this.oil_num = oil_num;
    }

    public void setMin_money_plan(float min_money_plan) {
        this.min_money_plan = min_money_plan;
    }

    public void setMin_money_self(float min_money_self) {
        this.min_money_self = min_money_self;
    }


    /**
     * Stores the caller's array without copying, so later writes to it by the caller show here.
     */
    public void setLocation(double[] location) {
        this.location = location;
    }

    public void setCurrent_store_id(int current_store_id) {
        this.current_store_id = current_store_id;
    }


    public void setReturn_current_store_id(int return_current_store_id) {
        this.return_current_store_id = return_current_store_id;
    }


    public String getCar_plate_full() {
        return car_plate_full;
    }

    public void setCar_plate_full(String car_plate_full) {
        this.car_plate_full = car_plate_full;
    }

    public int getFind_car() {
        return find_car;
    }

    public void setFind_car(int find_car) {
        this.find_car = find_car;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }

    public void setActive_info(String active_info) {
        this.active_info = active_info;
    }

    /**
     * Copies only the fields listed below. All others keep Java defaults: null, 0 or 0.0. Because
     * this is the only constructor declared, the class has no no-arg constructor, and new
     * CarInfo() does not compile.
     */
    public CarInfo(OrderInfo orderInfo) {
        this.car_id = orderInfo.getCar_id();
        this.car_brand = orderInfo.getCar_brand();
        this.car_plate = orderInfo.getCar_plate();
        // The order's per-km and per-minute prices land in price_per_km and price_per_min.
        // Power-on price is not copied, so getPower_on_price returns 0 for an object built here.
        this.price_per_km = orderInfo.getPrice_per_km();
        this.price_per_min = orderInfo.getPrice_per_min();
        this.car_image = orderInfo.getCar_image();
        this.price_type = orderInfo.getPrice_type();
        this.adjust_intro = orderInfo.getAdjust_intro();
        this.power_off_price = orderInfo.getPower_off_price();
        this.night_power_off_price = orderInfo.getNight_power_off_price();
        this.car_plate = orderInfo.getCar_plate();
        // car_plate_full takes the same getCar_plate value as car_plate, so both plate fields
        // match right after construction.
        this.car_plate_full = orderInfo.getCar_plate();
        this.find_car = orderInfo.getFind_car();
        this.drive_limit = orderInfo.getDrive_limit();
        this.drive_limit_content = orderInfo.getDrive_limit_content();
        // brand_cate and support_hour also come from the order, so a CarInfo built here carries
        // the group text and hour count.
        this.brand_cate = orderInfo.getBrand_cate();
        this.support_hour = orderInfo.getSupport_hour();
    }

    public int getSupport_hour() {
        return support_hour;
    }

    public void setSupport_hour(int support_hour) {
        this.support_hour = support_hour;
    }

    public String getBrand_cate() {
        return brand_cate;
    }

    public void setBrand_cate(String brand_cate) {
        this.brand_cate = brand_cate;
    }
}
