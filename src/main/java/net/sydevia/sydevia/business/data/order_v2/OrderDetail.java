/*
 * Holds the full detail of one car-rental order: the order's billing and timing data (OrderInfo),
 * the car (CarInfo, with BrandPrice), the user (UserInfo), payment records, delivery information
 * and several status texts. A no-arg instance creates an OrderOperatorV2 and hands it a reference
 * to itself, and each car or order operation method forwards its arguments to that operator.
 * Results come back through the callbacks, never as return values. The static create and price
 * methods instead forward to OrderCreator and OrderCreateV2 and need no instance. CarInfo is the
 * only Parcelable type here; its write and read sequences must match field for field.
 */
package net.sydevia.sydevia.business.data.order_v2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.active.ActiveBean;
import net.sydevia.sydevia.business.data.bean.HistoryPriceBean;
import net.sydevia.sydevia.business.data.bean.TokioBean;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.Coupon;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.order.operate.OrderOperatorV2;
import net.sydevia.sydevia.business.data.order.operate.OrderPlanOperator;
import net.sydevia.sydevia.business.data.order.preday.PreOrderBean;
import net.sydevia.sydevia.business.data.order_v2.operate.OrderCreateV2;
import net.sydevia.sydevia.business.data.order_v2.order_record.OrderRecordBean;
import net.sydevia.sydevia.business.data.order_v2.send_car_bean.SendCarBean;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.utils.AesUtils;

@Keep
public class OrderDetail {
    private transient OrderPlanOperator orderPlanOperator;
    /**
     * Delivery information for the order. setStatus writes the order status into this object
     * rather than into a field of OrderDetail, so it must be non-null before setStatus is called.
     */
    private SendCarBean send_info;
    private HistoryPriceBean time_account_log;
    private OrderInfo order_info;
    private UserInfo user_info;
    private CarInfo car_info;
    private PreOrderBean pay_record_info;
    /**
     * The list holds the individual payment records, and pay_record_total holds the summary
     * record; this class only stores and returns them.
     */
    private List<OrderRecordBean> pay_record_list;
    private OrderRecordBean pay_record_total;
    private List<TokioBean> hbfq;
    /**
     * This and safe_text mirror the two fields of SafeInfo, but they are separate values; nothing
     * in this class copies between them and OrderInfo.safe_info.
     */
    private int pay_status;
    private String safe_text;
    /**
     * This flag is read through isPlan and written through setPenalty; no getter carries the
     * field's own name.
     */
    private boolean penalty;
    private String error_info;
    private String message;
    /**
     * The transient modifier keeps this out of Java serialization; it is set only through
     * setCancelMessage.
     */
    private transient String cancelMessage;
    private String title;
    /**
     * Set only by the no-arg constructor. Every method below that forwards an order or car
     * operation calls this field, so an instance built with the OrderInfo constructor has it null,
     * and those calls throw NullPointerException.
     */
    private transient OrderOperatorV2 orderOperator;
    private String plan_notice;

    /**
     * Passes the params array and callback on unchanged; the outcome reaches the caller through
     * callback, not through a return value.
     */
    public void evaluateOrder(String[] params, Order.OperateCallback callback) {
        orderOperator.evaluateOrder(params, callback);
    }

    /**
     * Static, so it can run before any OrderDetail exists; it forwards to OrderCreator.getUsePrice
     * with the arguments in the same order.
     */
    public static void getUsePrice(long startDate, float useTimeTemp, String mStoreId, String storeId, Order.OperateCallback callback) {
        OrderCreator.getUsePrice(startDate, useTimeTemp, mStoreId, storeId, callback);
    }

    /**
     * Static nested holder of brand-level prices, attached to a car through
     * CarInfo.setBrand_price. Every price is kept as a string except price_type, which is an int.
     * It can be created without an enclosing OrderDetail.
     */
    public static class BrandPrice {
        private String active_info;
        private String price_per_km;
        private String night_power_off_price;
        private String power_off_price;
        private String power_on_price;
        private String half_day_price;
        private String day_price;
        private String all_day_price;
        private int price_type;

        public String getActive_info() {
            return active_info;
        }

        public String getPrice_per_km() {
            return price_per_km;
        }

        public String getNight_power_off_price() {
            return night_power_off_price;
        }

        public String getPower_off_price() {
            return power_off_price;
        }

        public String getPower_on_price() {
            return power_on_price;
        }

        public String getHalf_day_price() {
            return half_day_price;
        }

        public String getDay_price() {
            return day_price;
        }

        public String getAll_day_price() {
            return all_day_price;
        }

        public int getPrice_type() {
            return price_type;
        }

        public void setPower_off_price(String power_off_price) {
            this.power_off_price = power_off_price;
        }

        public void setNight_power_off_price(String night_power_off_price) {
            this.night_power_off_price = night_power_off_price;
        }

        public void setPower_on_price(String power_on_price) {
            this.power_on_price = power_on_price;
        }

        public void setHalf_day_price(String half_day_price) {
            this.half_day_price = half_day_price;
        }

        public void setDay_price(String day_price) {
            this.day_price = day_price;
        }

        public void setAll_day_price(String all_day_price) {
            this.all_day_price = all_day_price;
        }

        public void setActive_info(String active_info) {
            this.active_info = active_info;
        }

        public void setPrice_per_km(String price_per_km) {
            this.price_per_km = price_per_km;
        }

        public void setPrice_type(int price_type) {
            this.price_type = price_type;
        }
    }

    /**
     * Car data for one vehicle, made Parcelable so an instance can travel in an Android Parcel.
     * Parcel reads are positional, so the Parcel constructor must read fields in exactly the order
     * and types that writeToParcel writes them. Fields absent from both lists, such as tag,
     * store_info, brand_price, service_fee and oil_price_desc, are not carried and come back at
     * their defaults on the reading side.
     */
    @Keep
    public static class CarInfo implements Parcelable {
        private String oil_price_desc;
        private String car_params_url;
        /**
         * The transient modifier keeps this out of Java serialization, and it is also absent from
         * the Parcel, so it holds a value only after setDistanceToMe runs on this very object.
         */
        private transient int distanceToMe;
        private String city;
        /**
         * Raw coordinates as received. getLatlng treats a value of exactly 0 in either one as "no
         * position" and skips the conversion.
         */
        private double lng;
        private double lat;
        /**
         * A cached converted position. getLatlng overwrites it whenever lat and lng are both
         * non-zero. It also travels through the Parcel, so a parcelled copy keeps the last
         * converted value.
         */
        private LatLng latLng;
        private String car_brand;
        private String car_plate;
        private String car_id;
        private String car_color;
        /**
         * Stored as a string and parsed to float on every getAngle call, not once at load time.
         */
        private String angle;
        private int status;
        private int battery_status;
        private String full_address;
        private String full_address_desc;
        private String address;
        private int find_car;
        private float odometer;
        private float remile;
        private float max_miles;
        private String oil_wear;
        private float oil_price;
        /**
         * The code 0 marks an electric car for isElcCar and getEnduranceIcon; any other value
         * falls into the fuel branch.
         */
        private int car_power_type;
        private String blue_tooth_name;
        /**
         * Held as ciphertext. bluedecryptMac decrypts it, and blueAvilableMac turns the decrypted
         * text into a colon-separated MAC.
         */
        private String blue_tooth_mac;
        private String car_image;
        /**
         * A string code that getOilTypeString maps to a grade label; it must be non-null before
         * that method is called.
         */
        private String oil_type;
        private int drive_limit;
        private String drive_limit_content;

        public String getSeat_num() {
            return seat_num;
        }

        public double getSend_time() {
            return send_time;
        }

        public void setTaxi_amount(String taxi_amount) {
            this.taxi_amount = taxi_amount;
        }

        private String brand_cate;
        private int return_current_store_id;
        private String store_id;
        private List<String> address_img;
        private String store_memo;
        private int relief;
        private int price_type;
        private float price_per_km;
        private float night_power_off_price;
        private List<String> info;
        private String power_off_price;
        private String power_on_price;
        private String half_day_price;
        private String day_price;
        private String all_day_price;
        private String active_info;
        private String seat_num;
        /**
         * A double, unlike the int and float timing fields, and carried through the Parcel with
         * writeDouble/readDouble.
         */
        private double send_time;
        /**
         * Public and also exposed by getDistance; unlike distanceToMe it travels through the
         * Parcel.
         */
        public int distance;
        private String tag;
        /**
         * Public and parcelled right after distance; walkTime follows it in both Parcel sequences.
         */
        public  int  walkDistance; //步行距离
        public  int  walkTime; // 步行时间
        private int show_distance;
        private int count_down;//倒计时
        private String drive_limit_tip;//限行提示
        private float diff_amount;
        private String discount_show;
        private String coronavirus_disinfection_tips;//新冠肺炎消毒提示文案
        private int is_store;//是否是网点车
        private String underlined_price;//划线价格
        private Station store_info;//取车点信息
        private String taxi_amount;
        private String service_fee;
        /**
         * Public as well as behind getPredict_amount and setPredict_amount, but it is not written
         * to the Parcel, so a parcelled copy reads 0.
         */
        public float predict_amount;
        /**
         * An object here, whereas OrderInfo keeps brand_price as a float; the two classes do not
         * convert between these types.
         */
        private BrandPrice brand_price;

        private int is_car_clear;
        private List<String> is_car_clear_arr;

        /**
         * Starts at -1 rather than 0, so getIs_area returns -1 when nothing assigned it. The
         * Parcel constructor does not read this field, so the initializer also leaves -1 on every
         * parcelled copy.
         */
        private int is_area = -1;//是否是区域用车
        // 活动标签
        List<String> active;

        /**
         * A no-arg constructor for building an instance field by field; the protected Parcel
         * constructor is the other way an instance is made.
         */
        public CarInfo() {
        }

        public List<String> getActive() {
            return active;
        }

        /**
         * Produces the colon-separated Bluetooth MAC from the decrypted text: a decrypted "A1B2C3"
         * becomes "A1:B2:C3". The method returns null when blue_tooth_mac is null or decrypts to
         * an empty string, and returns an empty string when anything inside throws. Callers
         * therefore have to handle both null and "".
         */
        public String blueAvilableMac() {
            try {
                String result = bluedecryptMac();
                if (TextUtils.isEmpty(result))
                    return null;
                // insert ':' between every two hex characters
                StringBuilder sb = new StringBuilder();
                // Steps two characters at a time. With an odd length, the last substring(i, i + 2)
                // runs past the end and throws, so the catch below returns "".
                for (int i = 0; i < result.length(); i += 2) {
                    sb.append(result.substring(i, i + 2));
                    // The separator goes after every pair except the last. For a length of 6, i
                    // takes 0, 2 and 4, and the test i < 4 adds ':' only after the pairs at 0 and
                    // 2.
                    if (i < result.length() - 2) {
                        sb.append(":");
                    }
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Decrypts blue_tooth_mac with AesUtils.decryptAes using the key literal given in the
         * call. A null field short-circuits to null without calling the decryptor.
         */
        public String bluedecryptMac() {
            if (blue_tooth_mac == null)
                return null;
            return AesUtils.decryptAes("REPLACE_WITH_KEY", blue_tooth_mac);
        }

        public String getService_fee() {
            return service_fee;
        }

        public int getCount_down() {
            return count_down;
        }

        public String getDrive_limit_tip() {
            return drive_limit_tip;
        }

        public float getDiff_amount() {
            return diff_amount;
        }

        public String getDiscount_show() {
            return discount_show;
        }

        /**
         * Reads coronavirus_disinfection_tips; the accessor pair uses "ventilation" while the
         * field says "disinfection", so search by the field name when tracing its value.
         */
        public String getCoronavirus_ventilation_tips() {
            return coronavirus_disinfection_tips;
        }

        public int getShow_distance() {
            return show_distance;
        }

        public void setCoronavirus_ventilation_tips(String tips) {
            this.coronavirus_disinfection_tips = tips;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getCar_brand() {
            return car_brand;
        }

        public String getCar_plate() {
            return car_plate;
        }

        public String getCar_id() {
            return car_id;
        }

        public String getCar_color() {
            return car_color;
        }

        /**
         * Parses the string on each call, so "90.5" gives 90.5f. A null angle throws
         * NullPointerException and a non-numeric one throws NumberFormatException, since nothing
         * here catches either.
         */
        public float getAngle() {
            return Float.parseFloat(angle);
        }

        public int getStatus() {
            return status;
        }

        public int getBattery_status() {
            return battery_status;
        }

        public String getFull_address() {
            return full_address;
        }

        public String getFull_address_desc() {
            return full_address_desc;
        }

        public String getAddress() {
            return address;
        }

        public int getFind_car() {
            return find_car;
        }

        public float getOdometer() {
            return odometer;
        }

        public float getRemile() {
            return remile;
        }

        public float getMax_miles() {
            return max_miles;
        }

        public String getOil_wear() {
            return oil_wear;
        }

        public float getOil_price() {
            return oil_price;
        }

        public void setOil_price(float oil_price) {
            this.oil_price = oil_price;
        }

        public void setUnderlined_price(String underlined_price) {
            this.underlined_price = underlined_price;
        }

        public int getCar_power_type() {
            return car_power_type;
        }

        public String getBlue_tooth_name() {
            return blue_tooth_name;
        }

        public String getBlue_tooth_mac() {
            return blue_tooth_mac;
        }

        public String getCar_image() {
            return car_image;
        }

        public String getOil_type() {
            return oil_type;
        }

        public int getDrive_limit() {
            return drive_limit;
        }

        public String getDrive_limit_content() {
            return drive_limit_content;
        }

        public String getBrand_cate() {
            return brand_cate;
        }

        public int getReturn_current_store_id() {
            return return_current_store_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public List<String> getAddress_img() {
            return address_img;
        }

        public String getStore_memo() {
            return store_memo;
        }

        public int getRelief() {
            return relief;
        }

        public int getPrice_type() {
            return price_type;
        }

        public float getPrice_per_km() {
            return price_per_km;
        }

        public float getNight_power_off_price() {
            return night_power_off_price;
        }

        public List<String> getInfo() {
            return info;
        }

        public String getPower_off_price() {
            return power_off_price;
        }

        public String getPower_on_price() {
            return power_on_price;
        }

        public String getHalf_day_price() {
            return half_day_price;
        }

        public String getDay_price() {
            return day_price;
        }

        public String getAll_day_price() {
            return all_day_price;
        }

        public String getActive_info() {
            return active_info;
        }

        public float getPredict_amount() {
            return predict_amount;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getCity() {
            return city;
        }

        public String getUnderlined_price() {
            return underlined_price;
        }

        public int getIs_store() {
            return is_store;
        }

        public Station getStore_info() {
            return store_info;
        }

        public String getTaxi_amount() {
            return taxi_amount;
        }

        /**
         * Converts the raw pair through CoordTransform.gpsToAmap, putting lat first in LatLng, and
         * caches the result in latLng. If either coordinate is exactly 0, nothing is converted and
         * the previously cached value comes back, which is null on a fresh instance.
         */
        public LatLng getLatlng() {
            if (lat != 0 && lng != 0) {
                latLng = CoordTransform.gpsToAmap(new LatLng(lat, lng));
            }
            return latLng;
        }

        public int getDistance() {
            return distance;
        }

        public int getIs_car_clear() {
            return is_car_clear;
        }

        public List<String> getIs_car_clear_arr() {
            return is_car_clear_arr;
        }

        /**
         * Reads the Parcel in the same sequence writeToParcel writes it. Inserting, removing or
         * retyping one read without the matching write shifts every later field onto the wrong
         * bytes.
         */
        protected CarInfo(Parcel in) {
            city = in.readString();
            lng = in.readDouble();
            lat = in.readDouble();
            // LatLng is itself Parcelable, so its own class loader is passed in to rebuild it.
            latLng = in.readParcelable(LatLng.class.getClassLoader());
            car_brand = in.readString();
            car_plate = in.readString();
            car_id = in.readString();
            car_color = in.readString();
            angle = in.readString();
            status = in.readInt();
            battery_status = in.readInt();
            full_address = in.readString();
            full_address_desc = in.readString();
            address = in.readString();
            find_car = in.readInt();
            odometer = in.readFloat();
            remile = in.readFloat();
            max_miles = in.readFloat();
            oil_wear = in.readString();
            oil_price = in.readFloat();
            car_power_type = in.readInt();
            blue_tooth_name = in.readString();
            blue_tooth_mac = in.readString();
            car_image = in.readString();
            oil_type = in.readString();
            drive_limit = in.readInt();
            drive_limit_content = in.readString();
            brand_cate = in.readString();
            return_current_store_id = in.readInt();
            store_id = in.readString();
            // createStringArrayList pairs with writeStringList, so a list written as null reads
            // back as null rather than as an empty list.
            address_img = in.createStringArrayList();
            store_memo = in.readString();
            relief = in.readInt();
            price_type = in.readInt();
            price_per_km = in.readFloat();
            night_power_off_price = in.readFloat();
            info = in.createStringArrayList();
            power_off_price = in.readString();
            power_on_price = in.readString();
            half_day_price = in.readString();
            day_price = in.readString();
            all_day_price = in.readString();
            active_info = in.readString();
            seat_num = in.readString();
            send_time = in.readDouble();
            distance = in.readInt();
            walkDistance = in.readInt();
            walkTime = in.readInt();
            count_down = in.readInt();
            active = in.createStringArrayList();
            // The last read, matching the last write in writeToParcel; new parcelled fields must
            // be appended in both places at the same position.
            car_params_url = in.readString();
        }

        /**
         * The Parcelable contract requires a public static field with this exact name, which the
         * platform uses to recreate CarInfo objects and arrays.
         */
        public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
            @Override
            public CarInfo createFromParcel(Parcel in) {
                return new CarInfo(in);
            }

            @Override
            public CarInfo[] newArray(int size) {
                return new CarInfo[size];
            }
        };

        /**
         * Returns 0 because none of the parcelled fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public void setDiff_amount(float diff_amount) {
            this.diff_amount = diff_amount;
        }


        public void setCar_power_type(int car_power_type) {
            this.car_power_type = car_power_type;
        }

        public BrandPrice getBrand_price() {
            return brand_price;
        }

        public int getIs_area() {
            return is_area;
        }

        /**
         * Maps oil_type codes "0", "1" and "2" to the grade labels "92", "95" and "97"; any other
         * code gives "". Because equals is called on oil_type, a null oil_type throws
         * NullPointerException instead of returning "".
         */
        public String getOilTypeString() {
            return oil_type.equals("0") ? "92" : oil_type.equals("1") ? "95" : oil_type.equals("2") ? "97" : "";
        }

        public void setAddress_img(List<String> address_img) {
            this.address_img = address_img;
        }

        public void setAll_day_price(String all_day_price) {
            this.all_day_price = all_day_price;
        }

        public void setBrand_cate(String brand_cate) {
            this.brand_cate = brand_cate;
        }

        public void setBrand_price(BrandPrice brand_price) {
            this.brand_price = brand_price;
        }

        public void setCount_down(int count_down) {
            this.count_down = count_down;
        }

        public void setDay_price(String day_price) {
            this.day_price = day_price;
        }

        public void setDiscount_show(String discount_show) {
            this.discount_show = discount_show;
        }

        public void setDrive_limit_tip(String drive_limit_tip) {
            this.drive_limit_tip = drive_limit_tip;
        }

        public void setHalf_day_price(String half_day_price) {
            this.half_day_price = half_day_price;
        }

        public void setInfo(List<String> info) {
            this.info = info;
        }

        public void setIs_area(int is_area) {
            this.is_area = is_area;
        }

        public void setIs_car_clear(int is_car_clear) {
            this.is_car_clear = is_car_clear;
        }

        public void setIs_car_clear_arr(List<String> is_car_clear_arr) {
            this.is_car_clear_arr = is_car_clear_arr;
        }

        public void setIs_store(int is_store) {
            this.is_store = is_store;
        }

        public void setNight_power_off_price(float night_power_off_price) {
            this.night_power_off_price = night_power_off_price;
        }

        public void setOil_type(String oil_type) {
            this.oil_type = oil_type;
        }

        public void setPower_off_price(String power_off_price) {
            this.power_off_price = power_off_price;
        }

        public void setPower_on_price(String power_on_price) {
            this.power_on_price = power_on_price;
        }

        public void setPredict_amount(float predict_amount) {
            this.predict_amount = predict_amount;
        }

        public void setPrice_per_km(float price_per_km) {
            this.price_per_km = price_per_km;
        }

        public void setService_fee(String service_fee) {
            this.service_fee = service_fee;
        }

        public void setShow_distance(int show_distance) {
            this.show_distance = show_distance;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        /**
         * Writes in the same sequence the Parcel constructor reads. A new field needs a write here
         * and a read there at the same position.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(city);
            parcel.writeDouble(lng);
            parcel.writeDouble(lat);
            // Passes the caller's flags through so LatLng writes itself under the same parcelling
            // conditions.
            parcel.writeParcelable(latLng, i);
            parcel.writeString(car_brand);
            parcel.writeString(car_plate);
            parcel.writeString(car_id);
            parcel.writeString(car_color);
            parcel.writeString(angle);
            parcel.writeInt(status);
            parcel.writeInt(battery_status);
            parcel.writeString(full_address);
            parcel.writeString(full_address_desc);
            parcel.writeString(address);
            parcel.writeInt(find_car);
            parcel.writeFloat(odometer);
            parcel.writeFloat(remile);
            parcel.writeFloat(max_miles);
            parcel.writeString(oil_wear);
            parcel.writeFloat(oil_price);
            parcel.writeInt(car_power_type);
            parcel.writeString(blue_tooth_name);
            parcel.writeString(blue_tooth_mac);
            parcel.writeString(car_image);
            parcel.writeString(oil_type);
            parcel.writeInt(drive_limit);
            parcel.writeString(drive_limit_content);
            parcel.writeString(brand_cate);
            parcel.writeInt(return_current_store_id);
            parcel.writeString(store_id);
            // writeStringList accepts null and records it, which the matching
            // createStringArrayList turns back into null.
            parcel.writeStringList(address_img);
            parcel.writeString(store_memo);
            parcel.writeInt(relief);
            parcel.writeInt(price_type);
            parcel.writeFloat(price_per_km);
            parcel.writeFloat(night_power_off_price);
            parcel.writeStringList(info);
            parcel.writeString(power_off_price);
            parcel.writeString(power_on_price);
            parcel.writeString(half_day_price);
            parcel.writeString(day_price);
            parcel.writeString(all_day_price);
            parcel.writeString(active_info);
            parcel.writeString(seat_num);
            parcel.writeDouble(send_time);
            parcel.writeInt(distance);
            parcel.writeInt(walkDistance);
            parcel.writeInt(walkTime);
            parcel.writeInt(count_down);
            parcel.writeStringList(active);
            // The final write; it must stay paired with the final read of car_params_url in the
            // Parcel constructor.
            parcel.writeString(car_params_url);
        }

        public String getCar_params_url() {
            return car_params_url;
        }

        /**
         * car_power_type 0 is an electric car.
         */
        public boolean isElcCar() {
            return car_power_type == 0;
        }

        /**
         * The power-type icon: electric or fuel.
         */
        public int getEnduranceIcon() {
            return isElcCar() ? R.drawable.list_electric : R.drawable.energy;
        }

        /**
         * Metres from the user, worked out locally to sort and label the cars.
         */
        public int getDistanceToMe() {
            return distanceToMe;
        }

        public void setDistanceToMe(int distanceToMe) {
            this.distanceToMe = distanceToMe;
        }

        public String getOil_price_desc() {
            return oil_price_desc;
        }
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing OrderDetail; code outside
     * needs an OrderDetail instance to create one (outer.new UserInfo()).
     */
    @Keep
    public class UserInfo {
        private float money;
        private int user_id;

        public void setMoney(float money) {
            this.money = money;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public float getMoney() {
            return money;
        }

        public int getUser_id() {
            return user_id;
        }
    }

    /**
     * Also an inner class of OrderDetail. OrderInfo holds one of these through safe_info,
     * independent of the top-level safe_text and pay_status fields of the same names.
     */
    @Keep
    public class SafeInfo {
        private String safe_text;
        private int pay_status;

        public String getSafe_text() {
            return safe_text;
        }

        public void setSafe_text(String safe_text) {
            this.safe_text = safe_text;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }
    }


    /**
     * Billing, timing and location data for one order, kept mostly as plain fields with accessors.
     * A few methods derive values: getAccountExceptMoney, getStartTime, getUseOrderTypeDesc,
     * isElcCar and the start and end LatLng converters. As an inner class it needs an enclosing
     * OrderDetail to be created.
     */
    @Keep
    public class OrderInfo {
        /**
         * isElcCar in this class reads this field; the code 0 counts as electric here just as in
         * CarInfo.
         */
        private int car_power_type;
        private String shizu_package_name;
        private String shizu_package_price;

        private String city;
        private boolean is_free;
        private boolean skip_dashboard_img;
        private boolean skip_car_img;
        /**
         * Kept as a string, unlike the float amounts around it, so it needs parsing before any
         * arithmetic.
         */
        private String total_amount_of_discount;
        private float waite_refund_money;
        /**
         * Package-private list with a getter only; end_car_img below has both a getter and a
         * setter.
         */
        List<String> car_img;
        private float weiyuejin;
        private float power_on_amount;
        private float pay_amount_no_oil_amount;
        private float oil_num;
        private float half_day_power_on_amount;
        /**
         * A long, while order_start_time is a string that getStartTime parses into a long.
         */
        private long show_time;
        private String pay_use_lockcar_fee;
        private String oil_refund_notice;
        private float interest_days;
        private float remote_car_money;
        private String phone_num;
        private String brand_cate;
        private float least_money;
        private float park_money;//停车费
        private String pay_time;
        private float power_off_time;//关机时长
        private String plan_end_time;//预约结束时间
        private String total_cost_car_lock;
        private String pay_id;
        private float account_amount;
        private float oil_price;//车辆油价
        private float total_times;
        private int user_id;//用户id
        private float order_detail_amount;
        private int price_from;
        private float power_on_time;//开机时长
        private float pay_amount;
        private float derate_oil_amount;
        private boolean order_car_img;
        private float active_relief_amount;//优惠金额

        public float getWaite_refund_money() {
            return waite_refund_money;
        }

        public void setWaite_refund_money(float waite_refund_money) {
            this.waite_refund_money = waite_refund_money;
        }

        public String getReturn_out_store_money() {
            return return_out_store_money;
        }

        public void setReturn_out_store_money(String return_out_store_money) {
            this.return_out_store_money = return_out_store_money;
        }

        private String return_out_store_money;

        public void setCoronavirus_use_car_tips(String coronavirus_use_car_tips) {
            this.coronavirus_use_car_tips = coronavirus_use_car_tips;
        }

        private String coronavirus_use_car_tips;//用车消毒提示

        public float getActive_relief_amount() {
            return active_relief_amount;
        }

        public List<String> getEnd_car_img() {
            return end_car_img;
        }

        public void setEnd_car_img(List<String> end_car_img) {
            this.end_car_img = end_car_img;
        }

        List<String> end_car_img;

        public float getHalf_day_power_on_amount() {
            return half_day_power_on_amount;
        }


        public void setTotal_cost_car_lock(String total_cost_car_lock) {
            this.total_cost_car_lock = total_cost_car_lock;
        }

        /**
         * A float price in this class, while CarInfo holds a BrandPrice object under the same
         * name; the two are not converted into each other here.
         */
        private float brand_price;

        public float getLeast_money() {
            return least_money;
        }

        /**
         * Subtracts account_amount from pay_amount: with a pay_amount of 58.5 and an
         * account_amount of 20.0 the result is 38.5. The result is negative whenever
         * account_amount is the larger, and float arithmetic can leave small rounding residue in
         * such values.
         */
        public float getAccountExceptMoney() {
            return getPay_amount() - getAccount_amount();
        }

        public String getPay_id() {
            return pay_id;
        }

        public int getPrice_from() {
            return price_from;
        }

        public float getRemote_car_money() {
            return remote_car_money;
        }

        public String getTotal_amount_of_discount() {
            return total_amount_of_discount;
        }

        public int getUser_id() {
            return user_id;
        }

        public float getDerate_oil_amount() {
            return derate_oil_amount;
        }

        public int getRizu_is_time_out() {
            return rizu_is_time_out;
        }

        public void setRizu_is_time_out(int rizu_is_time_out) {
            this.rizu_is_time_out = rizu_is_time_out;
        }

        private int rizu_is_time_out;

        public float getNight_service_fee() {
            return night_service_fee;
        }

        private float night_service_fee;//夜间服务费

        public boolean isSkip_car_img() {
            return skip_car_img;
        }

        public void setCharge_countdown(int charge_countdown) {
            this.charge_countdown = charge_countdown;
        }

        public float getTotal_times() {
            return total_times;
        }

        public float getPower_on_time() {
            return power_on_time;
        }

        public String getOil_refund_notice() {
            return oil_refund_notice;
        }

        public void setOil_refund_notice(String oil_refund_notice) {
            this.oil_refund_notice = oil_refund_notice;
        }


        /**
         * This tip text and its URL have setters and getters only; nothing in this class links
         * them to coronavirus_use_car_tips.
         */
        private String coronavirus_renew_tips;//续租消毒提示
        private String coronavirus_renew_tips_url;//续租消毒,点击跳转链接

        /**
         * Independent of safe_info; this amount is not read from or written to the SafeInfo
         * object.
         */
        public float getSafe_money() {
            return safe_money;
        }

        private float safe_money;

        private SafeInfo safe_info;

        public String getCity() {
            return city;
        }

        public SafeInfo getSafe_info() {
            return safe_info;
        }

        public float getInterest_days() {
            return interest_days;
        }

        public void setSafe_info(SafeInfo safe_info) {
            this.safe_info = safe_info;
        }

        public float getPay_amount_no_oil_amount() {
            return pay_amount_no_oil_amount;
        }

        public String getUse_time() {
            return use_time;
        }

        /**
         * Holds longitude at index 0 and latitude at index 1, as getStartLocationLatLng reads
         * them.
         */
        private List<Double> start_location;

        /**
         * Returns null when start_location is null or has fewer than two entries. For example,
         * [120.1, 30.2] becomes LatLng(30.2, 120.1), which is then converted with gpsToAmap. A
         * null element inside the list throws on unboxing.
         */
        public LatLng getStartLocationLatLng() {
            if (start_location != null && start_location.size() > 1) {
                return CoordTransform.gpsToAmap(new LatLng(start_location.get(1), start_location.get(0)));
            }
            return null;
        }

        public void setOp_car_place(String op_car_place) {
            this.op_car_place = op_car_place;
        }

        public String getPay_time() {
            return pay_time;
        }

        public float getThird_pay_amount() {
            return third_pay_amount;
        }

        private float third_pay_amount;

        public void setShow_time(long show_time) {
            this.show_time = show_time;
        }

        public List<Double> getEnd_location() {
            return end_location;
        }

        public void setEnd_location(List<Double> end_location) {
            this.end_location = end_location;
        }

        public void setStart_location(List<Double> start_location) {
            this.start_location = start_location;
        }

        /**
         * Same layout as start_location, with longitude at index 0 and latitude at index 1.
         */
        private List<Double> end_location;

        /**
         * Mirrors getStartLocationLatLng for the end point, with the same null result for a
         * missing or short list.
         */
        public LatLng getEndLocationLatLng() {
            if (end_location != null && end_location.size() > 1) {
                return CoordTransform.gpsToAmap(new LatLng(end_location.get(1), end_location.get(0)));
            }
            return null;
        }

        public void setWeiyuejin(float weiyuejin) {
            this.weiyuejin = weiyuejin;
        }

        public void setCar_image(String car_image) {
            this.car_image = car_image;
        }

        public int getHalf_day_power_off_time() {
            return half_day_power_off_time;
        }

        private int half_day_power_off_time;

        public String getPlan_end_time() {
            return plan_end_time;
        }

        public void setCoronavirus_renew_tips(String coronavirus_renew_tips) {
            this.coronavirus_renew_tips = coronavirus_renew_tips;
        }

        public void setCoronavirus_renew_tips_url(String coronavirus_renew_tips_url) {
            this.coronavirus_renew_tips_url = coronavirus_renew_tips_url;
        }

        public String getTotal_cost_car_lock() {
            return total_cost_car_lock;
        }


        public float getPenalty_money() {
            return penalty_money;
        }

        /**
         * Kept apart from oil_price and oil_num, and only a getter exposes it.
         */
        private float oil_amount;

        public int getPrice_type() {
            return price_type;
        }

        public int getUse_day() {
            return use_day;
        }

        public float getMiles_amount() {
            return miles_amount;
        }

        public void setHalf_day_power_on_time(int half_day_power_on_time) {
            this.half_day_power_on_time = half_day_power_on_time;
        }

        public String getUse_end_time() {
            return use_end_time;
        }

        public float getInterest_amount() {
            return interest_amount;
        }

        private float interest_amount;

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public void setLeast_money(float least_money) {
            this.least_money = least_money;
        }

        public int getAuto_cancel_time() {
            return auto_cancel_time;
        }

        public float getSafe_indemnify_amount() {
            return safe_indemnify_amount;
        }

        public String getCoronavirus_use_car_tips() {
            return coronavirus_use_car_tips;
        }

        public float getHalf_day_power_off_amount() {
            return half_day_power_off_amount;
        }

        public int getIs_waite_calc() {
            return is_waite_calc;
        }

        private String use_end_time;
        private float speed;//平均时速
        private float return_car_distance;

        public int getSafe_indemnify() {
            return safe_indemnify;
        }

        private int safe_indemnify;
        private int is_waite_calc;

        public float getOil_amount() {
            return oil_amount;
        }

        public int getOrder_id() {
            return order_id;
        }


        public String getHash_key() {
            return hash_key;
        }

        public void setPay_use_lockcar_fee(String pay_use_lockcar_fee) {
            this.pay_use_lockcar_fee = pay_use_lockcar_fee;
        }

        /**
         * A string, as are use_end_time and plan_end_time; nothing here parses or compares them.
         */
        private String use_time;

        public void setOrder_evaluate(EvaluateBean order_evaluate) {
            this.order_evaluate = order_evaluate;
        }

        /**
         * An int countdown exposed by getCharge_countdown and setCharge_countdown; this class does
         * not decrement it.
         */
        private int charge_countdown;//充电倒计时

        public void setOrder_evaluate_show(boolean order_evaluate_show) {
            this.order_evaluate_show = order_evaluate_show;
        }

        public void setPay_amount_no_oil_amount(float pay_amount_no_oil_amount) {
            this.pay_amount_no_oil_amount = pay_amount_no_oil_amount;
        }

        private float half_day_power_off_amount;

        public boolean isChange_car() {
            return change_car;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setHalf_day_power_off_time(int half_day_power_off_time) {
            this.half_day_power_off_time = half_day_power_off_time;
        }

        /**
         * change_car, change_type and change_car_tip are independent fields, and no method here
         * derives one from another.
         */
        private boolean change_car;
        private int change_type;
        /**
         * An int code with a getter only; OrderDetail.setStatus writes the status into send_info,
         * not into this field.
         */
        private int order_status;
        private float half_day_amount;
        private String hash_key;

        public float getOil_num() {
            return oil_num;
        }

        public String getOp_car_place() {
            return op_car_place;
        }

        public String getCar_brand() {
            return car_brand;
        }

        /**
         * Builds a label from two codes. use_car_type chooses the branch, and use_time_type == 1
         * picks the daily-rental text while any other value picks the hourly one. For example,
         * use_car_type 2 with use_time_type 1 gives "预约日租". A use_car_type outside 0 to 2 gives
         * "".
         */
        public String getUseOrderTypeDesc() {
            switch (use_car_type) {
                case 0: //0(自取) 1(立即用车) 2(预约用车)
                    return use_time_type == 1 ? "自取日租" : "自取时租";
                case 1:
                    return use_time_type == 1 ? "立即日租" : "立即时租";
                case 2:
                    return use_time_type == 1 ? "预约日租" : "预约时租";
                default:

                    return "";
            }
        }


        public int getGet_car_type() {
            return get_car_type;
        }

        public float getTimes_amount() {
            return times_amount;
        }

        public void setUse_car_type(int use_car_type) {
            this.use_car_type = use_car_type;
        }

        public float getPlan_pay_amount() {
            return plan_pay_amount;
        }

        /**
         * Returns 0 when order_start_time is null or empty, and otherwise parses it as a long. A
         * non-numeric or decimal string such as "1.5" throws NumberFormatException rather than
         * returning 0.
         */
        public long getStartTime() {
            return TextUtils.isEmpty(order_start_time) ? 0 : Long.parseLong(order_start_time);
        }

        public String getUse_place() {
            return use_place;
        }

        public int getValid_active_count() {
            return valid_active_count;
        }

        public int getValid_coupon_count() {
            return valid_coupon_count;
        }

        public String getStart_store() {
            return start_store;
        }

        public float getSpeed() {
            return speed;
        }

        public float getOrder_current_miles() {
            return order_current_miles;
        }

        public float getPower_off_amount() {
            return power_off_amount;
        }

        public float getHalf_day_amount() {
            return half_day_amount;
        }

        public String getBrand_cate() {
            return brand_cate;
        }

        public String getCar_image() {
            return car_image;
        }

        public List<String> getCar_img() {
            return car_img;
        }

        public float getOrder_current_times() {
            return order_current_times;
        }

        public float getRelief_amount() {
            return relief_amount;
        }

        public String getOrder_start_time() {
            return order_start_time;
        }

        public boolean isOrder_evaluate_show() {
            return order_evaluate_show;
        }

        public float getPay_amount() {
            return pay_amount;
        }

        public void setUse_car_experience(UseCarExperienceBean use_car_experience) {
            this.use_car_experience = use_car_experience;
        }

        /**
         * Returns the Coupon object as stored, while valid_coupon_count is a separate count that
         * this class does not derive from it.
         */
        public Coupon getCoupon() {
            return coupon;
        }

        private EvaluateBean order_evaluate;


        private String op_car_place;
        private  int auto_cancel_time;

        public int getChange_type() {
            return change_type;
        }

        public float getPower_on_amount() {
            return power_on_amount;
        }

        private float times_amount;
        private float miles_amount;

        private String car_plate;

        public String getOrder_no() {
            return order_no;
        }

        public float getTotal_miles() {
            return total_miles;
        }

        /**
         * An int code with a getter only, separate from use_car_type and use_time_type.
         */
        private int get_car_type;

        public float getOut_indemnify_amount() {
            return out_indemnify_amount;
        }

        private float out_indemnify_amount;

        public boolean isIs_free() {
            return is_free;
        }

        public boolean isStart_dashboard_img() {
            return start_dashboard_img;
        }

        /**
         * Read by getUseOrderTypeDesc, where only the value 1 selects the daily-rental wording.
         */
        private int use_time_type;//租赁类型

        private String car_brand;//车品牌名称
        private int valid_coupon_count;
        private String return_store;//归还网点名称

        public String getDashboard_start_img() {
            return dashboard_start_img;
        }

        private String dashboard_start_img;//仪表开始
        private String dashboard_end_img;//仪表结束
        private float order_amount;

        private int order_id;
        private boolean order_evaluate_show;
        private float penalty_money;//违约金

        public float getOrder_detail_amount() {
            return order_detail_amount;
        }

        private String use_place;
        private float order_current_times;

        public UseCarExperienceBean getUse_car_experience() {
            return use_car_experience;
        }

        /**
         * Chooses the branch in getUseOrderTypeDesc and can be overwritten through
         * setUse_car_type.
         */
        private int use_car_type;
        private String order_create_time;
        private boolean start_dashboard_img;
        private String order_end_time;

        public float getReturn_car_other() {
            return return_car_other;
        }

        private float return_car_other;
        private float total_miles;
        private UseCarExperienceBean use_car_experience;
        private Coupon coupon;
        /**
         * A string holding a number; getStartTime parses it, and getOrder_start_time returns it
         * unparsed.
         */
        private String order_start_time;
        private int valid_active_count;
        private String order_no;

        public EvaluateBean getOrder_evaluate() {
            return order_evaluate;
        }

        public float getOil_price() {
            return oil_price;
        }

        public float getPrice_per_km() {
            return price_per_km;
        }

        public float getPower_off_price() {
            return power_off_price;
        }

        private float relief_amount;
        /**
         * OrderInfo keeps per-km and power prices as floats, while CarInfo keeps power prices as
         * strings; code moving values between the two has to convert them.
         */
        private float price_per_km;
        private float power_off_price;
        private float power_on_price;
        private int price_type;
        private float plan_pay_amount;
        /**
         * An ActiveBean object, unlike CarInfo.active, which is a list of strings.
         */
        private ActiveBean active;
        private int change_car_tip;
        private int give_user_type;
        private int half_day_power_on_time;
        private String price_intro;
        private String start_store;
        private String car_image;
        private float order_current_miles;
        private float power_off_amount;
        private float safe_indemnify_amount;
        private int use_day;

        public float getAccount_amount() {
            return account_amount;
        }

        public ActiveBean getActive() {
            return active;
        }

        public float getBrand_price() {
            return brand_price;
        }

        public String getCar_plate() {
            return car_plate;
        }

        public int getChange_car_tip() {
            return change_car_tip;
        }

        public int getCharge_countdown() {
            return charge_countdown;
        }

        public String getCoronavirus_renew_tips() {
            return coronavirus_renew_tips;
        }

        public String getCoronavirus_renew_tips_url() {
            return coronavirus_renew_tips_url;
        }

        public String getDashboard_end_img() {
            return dashboard_end_img;
        }

        public int getGive_user_type() {
            return give_user_type;
        }

        public int getHalf_day_power_on_time() {
            return half_day_power_on_time;
        }

        public float getOrder_amount() {
            return order_amount;
        }

        public String getOrder_create_time() {
            return order_create_time;
        }

        public String getOrder_end_time() {
            return order_end_time;
        }

        public float getPark_money() {
            return park_money;
        }

        public String getPay_use_lockcar_fee() {
            return pay_use_lockcar_fee;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public float getPower_off_time() {
            return power_off_time;
        }

        public float getPower_on_price() {
            return power_on_price;
        }

        public String getPrice_intro() {
            return price_intro;
        }

        public float getReturn_car_distance() {
            return return_car_distance;
        }

        public String getReturn_store() {
            return return_store;
        }

        public long getShow_time() {
            return show_time;
        }

        public List<Double> getStart_location() {
            return start_location;
        }

        public int getUse_car_type() {
            return use_car_type;
        }

        public int getUse_time_type() {
            return use_time_type;
        }

        public float getWeiyuejin() {
            return weiyuejin;
        }

        public boolean isOrder_car_img() {
            return order_car_img;
        }

        public boolean isSkip_dashboard_img() {
            return skip_dashboard_img;
        }

        public void setAuto_cancel_time(int auto_cancel_time) {
            this.auto_cancel_time = auto_cancel_time;
        }

        public void setChange_car(boolean change_car) {
            this.change_car = change_car;
        }

        public void setChange_car_tip(int change_car_tip) {
            this.change_car_tip = change_car_tip;
        }

        public void setChange_type(int change_type) {
            this.change_type = change_type;
        }

        public void setGive_user_type(int give_user_type) {
            this.give_user_type = give_user_type;
        }

        public void setHalf_day_power_off_amount(float half_day_power_off_amount) {
            this.half_day_power_off_amount = half_day_power_off_amount;
        }

        public void setHalf_day_power_on_amount(float half_day_power_on_amount) {
            this.half_day_power_on_amount = half_day_power_on_amount;
        }

        public void setIs_free(boolean is_free) {
            this.is_free = is_free;
        }

        public void setIs_waite_calc(int is_waite_calc) {
            this.is_waite_calc = is_waite_calc;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setPenalty_money(float penalty_money) {
            this.penalty_money = penalty_money;
        }

        public void setPrice_from(int price_from) {
            this.price_from = price_from;
        }

        public void setTotal_amount_of_discount(String total_amount_of_discount) {
            this.total_amount_of_discount = total_amount_of_discount;
        }

        /**
         * Inner class of OrderInfo, so creating one needs an enclosing OrderInfo. It holds one
         * use-experience entry (id, tag, type, remark), attached through setUse_car_experience.
         */
        @Keep
        public class UseCarExperienceBean {
            private int id;
            private String tag;
            private int type;
            private String remark;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        /**
         * Evaluation scores, statuses, tags and messages for one order, grouped by aspect: sending
         * the car, car cleanliness, use, service attitude, driving experience and software. As an
         * inner class of OrderInfo it is attached through setOrder_evaluate.
         */
        @Keep
        public class EvaluateBean {
            private int send_car_score;
            private String use_message;
            private String car_clean_message;
            private int send_car_status;
            private String car_id;
            private int user_id;
            private int driving_experience_score;
            /**
             * Both timestamps are held as int, so any value larger than Integer.MAX_VALUE cannot
             * be represented here.
             */
            private int update_time;
            private int service_attitude_score;
            private int create_time;
            private int plan_id;
            private int use_car_score;
            private int id;
            private String send_car_tag;
            private int use_software_score;
            private int car_clean_status;
            private int ostype;
            private int use_status;
            private String car_clean_tag;
            private String send_car_message;
            private int car_clean_score;
            private int order_id;

            public void setCar_clean_message(String car_clean_message) {
                this.car_clean_message = car_clean_message;
            }

            public void setCar_clean_score(int car_clean_score) {
                this.car_clean_score = car_clean_score;
            }

            public void setCar_clean_status(int car_clean_status) {
                this.car_clean_status = car_clean_status;
            }

            public String getCar_clean_message() {
                return car_clean_message;
            }

            public int getCar_clean_score() {
                return car_clean_score;
            }

            public int getCar_clean_status() {
                return car_clean_status;
            }

            public int getSend_car_score() {
                return send_car_score;
            }

            public void setOstype(int ostype) {
                this.ostype = ostype;
            }

            public void setPlan_id(int plan_id) {
                this.plan_id = plan_id;
            }

            public int getPlan_id() {
                return plan_id;
            }

            public int getOstype() {
                return ostype;
            }

            public void setSend_car_score(int send_car_score) {
                this.send_car_score = send_car_score;
            }

            public int getService_attitude_score() {
                return service_attitude_score;
            }

            public void setService_attitude_score(int service_attitude_score) {
                this.service_attitude_score = service_attitude_score;
            }

            public String getSend_car_message() {
                return send_car_message;
            }

            public String getUse_message() {
                return use_message;
            }

            public void setUse_status(int use_status) {
                this.use_status = use_status;
            }

            public void setUse_message(String use_message) {
                this.use_message = use_message;
            }

            public void setCar_clean_tag(String car_clean_tag) {
                this.car_clean_tag = car_clean_tag;
            }

            public int getUse_status() {
                return use_status;
            }

            public void setSend_car_tag(String send_car_tag) {
                this.send_car_tag = send_car_tag;
            }

            public String getCar_clean_tag() {
                return car_clean_tag;
            }

            public String getSend_car_tag() {
                return send_car_tag;
            }

            public void setSend_car_message(String send_car_message) {
                this.send_car_message = send_car_message;
            }

            public void setSend_car_status(int send_car_status) {
                this.send_car_status = send_car_status;
            }

            public void setCar_id(String car_id) {
                this.car_id = car_id;
            }

            public int getSend_car_status() {
                return send_car_status;
            }

            public void setUse_car_score(int use_car_score) {
                this.use_car_score = use_car_score;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }

            public String getCar_id() {
                return car_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUse_software_score(int use_software_score) {
                this.use_software_score = use_software_score;
            }

            public int getUse_software_score() {
                return use_software_score;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setDriving_experience_score(int driving_experience_score) {
                this.driving_experience_score = driving_experience_score;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public int getDriving_experience_score() {
                return driving_experience_score;
            }

            public int getCreate_time() {
                return create_time;
            }

            public int getUse_car_score() {
                return use_car_score;
            }

            public int getUpdate_time() {
                return update_time;
            }

            public int getId() {
                return id;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }
        }

        /**
         * car_power_type 0 is an electric car.
         */
        public boolean isElcCar() {
            return car_power_type == 0;
        }

        public String getShizu_package_name() {
            return shizu_package_name;
        }

        public String getShizu_package_price() {
            return shizu_package_price;
        }
    }

    /**
     * The top-level accessors below only read and write fields; they do not touch orderOperator.
     */
    public SendCarBean getSend_info() {
        return send_info;
    }

    public void setSend_info(SendCarBean send_info) {
        this.send_info = send_info;
    }


    public String getSafe_text() {
        return safe_text;
    }

    public void setSafe_text(String safe_text) {
        this.safe_text = safe_text;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public OrderInfo getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfo order_info) {
        this.order_info = order_info;
    }

    public HistoryPriceBean getTime_account_log() {
        return time_account_log;
    }

    public CarInfo getCar_info() {
        return car_info;
    }

    public void setCar_info(CarInfo car_info) {
        this.car_info = car_info;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    /**
     * Leaves orderOperator null, so an instance built this way can carry order data, but the
     * operation methods throw NullPointerException on it.
     */
    public OrderDetail(OrderInfo order_info) {
        this.order_info = order_info;
    }

    /**
     * Hands this instance to the operator while every other field is still at its default, so data
     * set afterwards is what the operator sees through that reference.
     */
    public OrderDetail() {
        orderOperator = new OrderOperatorV2(this);
    }

    public void setTime_account_log(HistoryPriceBean time_account_log) {
        this.time_account_log = time_account_log;
    }

    /**
     * order_id is passed explicitly, alongside the detail the operator already holds.
     */
    public void requestShareInfo(String order_id, Order.ShareInfoCallback callback) {
        orderOperator.requestShareInfo(order_id, callback);
    }

    /**
     * Returns the penalty field; the method name and the field name differ, and setPenalty is the
     * matching setter.
     */
    public boolean isPlan() {
        return penalty;
    }

    /**
     * Forwards to submitDashBoard with the arguments in the same order; mMap and pathList go on as
     * received.
     */
    public void uploadEndDashboard(boolean skip_car, HashMap<String, File> mMap, ArrayList<File> pathList,
                                   String miles, int oilType, User.ResultObjectListener listener) {
        orderOperator.submitDashBoard(skip_car, mMap, pathList, miles, oilType, listener);
    }

    public void requestCarInfo(Order.CarLocationCallback callback) {
        orderOperator.requestCarInfo(callback);
    }

    /**
     * unlockCar, lockCar, doubleFlashCar, startTbox, endBattery and endTbox each forward only a
     * callback; the operator uses the detail it was given at construction.
     */
    public void unlockCar(Order.OperateCallback operateCallback) {
        orderOperator.unlockCar(operateCallback);
    }

    public void lockCar(Order.OperateCallback operateCallback) {
        orderOperator.lockCar(operateCallback);
    }

    public void doubleFlashCar(Order.OperateCallback operateCallback) {
        orderOperator.doubleFlashCar(operateCallback);
    }

    public void startTbox(Order.OperateCallback operateCallback) {
        orderOperator.startTbox(operateCallback);
    }

    public void requestRedPacketShareInfo(String order_id, User.ResultObjectListener listener) {
        orderOperator.requestRedPacketShareInfo(order_id, listener);
    }

    public void endBattery(Order.OperateCallback operateCallback) {
        orderOperator.endBattery(operateCallback);
    }

    public void endTbox(Order.OperateCallback operateCallback) {
        orderOperator.endTbox(operateCallback);
    }


    /**
     * Uses CancelInfoCallback rather than OperateCallback, as cancelPlanOrderCharge does too.
     */
    public void checkCancel(Order.CancelInfoCallback callback) {
        orderOperator.checkCancel(callback);
    }

    public void startOrder(String plan_id, float mileage, String picture, int type, Order.OperateCallback callback) {
        orderOperator.startOrder(plan_id, mileage, picture, type, callback);
    }

    /**
     * Forwards to the operator's payOrderWithAli with the arguments in the same order, including
     * the activity reference.
     */
    public void payOrderWithZFB(int payType, String payPrice, boolean useVirtual, Order.OperateCallback callback, BaseActivity mBaseActivity) {
        orderOperator.payOrderWithAli(payType, payPrice, useVirtual, callback, mBaseActivity);
    }

    public void getWorkingOrderAmount(Order.OperateCallback callback) {
        orderOperator.getWorkingOrderAmount(callback);
    }

    /**
     * Unlike payOrderWithZFB, it takes no pay type and no activity.
     */
    public void payOrderWithWX(String payPrice, boolean useVirtual, Order.OperateCallback callback) {
        orderOperator.payOrderWithWX(payPrice, useVirtual, callback);
    }

    /**
     * The operator takes the callback second, ahead of mDashboard and mPicType, so its argument
     * order differs from this signature.
     */
    public void freeFinishOrder(String order, int mDashboard, int mPicType, Order.OperateCallback callback) {
        orderOperator.freeFinishOrder(order, callback, mDashboard, mPicType);
    }

    /**
     * This four-string overload reaches the operator's matching getFinishOrderAmount;
     * getFinishPlanOrderAmount below calls the checkbox-only overload.
     */
    public void getFinishOrderAmount(String mycar, String huiche, String paizhao, boolean checkbox, Order.OperateCallback callback) {
        orderOperator.getFinishOrderAmount(mycar, huiche, paizhao, checkbox, callback);
    }

    /**
     * The callback moves to fifth place in the forwarded call, ahead of mOilNum, mPicType and
     * returnStoreId.
     */
    public void finishOrder(String storeId, String get_car_time, String mychebing, String remake, int mOilNum, int mPicType, String returnStoreId, Order.OperateCallback callback) {
        orderOperator.finishOrder(storeId, get_car_time, mychebing, remake, callback, mOilNum, mPicType, returnStoreId);
    }


    /**
     * Takes two callbacks, one for the case with mileage to set and one for the case without; the
     * operator decides which one runs.
     */
    public void justifyDashboard(Order.OperateCallback funcSetMiles, Order.OperateCallback funcNoMile) {
        orderOperator.justifyDashboard(funcSetMiles, funcNoMile);
    }

    public void uploadStartDashboard(int oilNumIndex, HashMap<String, File> mMap, Order.OperateCallback operateCallback) {
        orderOperator.uploadStartDashboard(oilNumIndex, mMap, operateCallback);
    }

    /**
     * Both overloads route to the operator's updateOrderDetail; this one sends no message text.
     */
    public void updatePlanOrderDetail(final Order.OperateCallback operateCallback) {
        orderOperator.updateOrderDetail(operateCallback);
    }

    /**
     * Passes msg through to the operator's updateOrderDetail overload that takes a message.
     */
    public void updatePlanOrderDetail(String msg, final Order.OperateCallback operateCallback) {
        orderOperator.updateOrderDetail(msg, operateCallback);
    }

    public List<TokioBean> getHbfq() {
        return hbfq;
    }

    public String getError_info() {
        return error_info;
    }


    /**
     * Writes into send_info rather than into a field of this class, and throws
     * NullPointerException if send_info is null.
     */
    public void setStatus(int mSendStatus) {
        send_info.setOrder_status(mSendStatus);
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public String getMessage() {
        return message;

    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }


    public String getCancelMessage() {
        return cancelMessage;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PreOrderBean getPay_record_info() {
        return pay_record_info;
    }

    /**
     * A null argument clears the field and skips the block below.
     */
    public void setPay_record_info(PreOrderBean pay_record_info) {
        this.pay_record_info = pay_record_info;
        if (pay_record_info != null) {
            if (pay_record_info != null) {
                this.pay_record_info.setPay_record(pay_record_info.getPay_record());
                this.pay_record_info.setOrder_info(pay_record_info.getOrder_info());
            }
        }

    }

    /**
     * 获取预约用车取车
     *
     * @param callback
     */
    public void beginOrderInPlan(int planId, Order.OperateCallback callback) {
        // planId goes to the operator's beginOrder; the result arrives through the callback.
        orderOperator.beginOrder(planId, callback);
    }

    /**
     * Static; forwards to createPlanOrder_V2 with a reordered argument list: storeId and mCar_days
     * come right after mStoreId, ahead of choosedCouponId, userCash and mPower_refill.
     */
    public static void createPlanOrder(SendCarLocation startLocation, String mCarId, long mStartTime, long mEndTime, String mStoreId, String choosedCouponId, float userCash, int mCar_days, float mPower_refill, String storeId, Order.OperateCallback callback) {
        OrderCreateV2.createPlanOrder_V2(startLocation, mCarId, mStartTime, mEndTime, mStoreId, storeId, mCar_days, choosedCouponId, userCash, mPower_refill, callback);
    }


    /**
     * The overloads of this name are told apart by their full parameter lists. This 11-parameter
     * form sends storeId and mCar_days right after mStoreId, with is_mail just before the
     * callback.
     */
    public static void createPlanOrderV2(int offtime_is_cal_amount, SendCarLocation startLocation, String mCarId, long mStartTime, String mStoreId, String choosedCouponId, int mCar_days, float userCash, String storeId, int is_mail, Order.OperateCallback callback) {
        OrderCreateV2.createPlanV2(offtime_is_cal_amount, startLocation, mCarId, mStartTime, mStoreId, storeId, mCar_days, choosedCouponId, userCash, is_mail, callback);
    }

    /**
     * Plan order from the check-order flow (CheckOrderHelper): the hour activity id goes as lease,
     * the remarks as use_memo. now (immediate or planned) stays with the caller, which branches on
     * it after the callback.
     */
    public static void createPlanOrderV2(int orderType, SendCarLocation startLocation, String endLatLng, long startTime, String endAddress, String buyInsurance, int now, float useDays, String remarks, int priceFrom, int hourActid, Order.OperateCallback callback) {
        // The 12-parameter overload. hourActid leads the forwarded call, remarks moves ahead of
        // orderType, and now is not passed on.
        OrderCreateV2.createPlanV2(hourActid, startLocation, endLatLng, startTime, endAddress, remarks, orderType, buyInsurance, useDays, priceFrom, callback);
    }

    /**
     * 预约用车取消
     *
     * @param operateCallback
     */
    public void cancelPlanOrder(Order.OperateCallback operateCallback) {
        // Cancels the planned order through the operator; cancelPlanOrderCharge is the separate
        // call that reports the cancellation charge.
        orderOperator.cancelPlanOrder(operateCallback);
    }

    public void cancelPlanOrderCharge(Order.CancelInfoCallback operateCallback) {
        // Forwards to the operator's cancelOrderMoney, with results through a CancelInfoCallback.
        orderOperator.cancelOrderMoney(operateCallback);
    }

    public void setPlan_notice(String plan_notice) {
        this.plan_notice = plan_notice;
    }

    public void cancelOrder(Order.OperateCallback operateCallback, boolean need_coronavirus_renew_tips, int isTbox, String checker) {
        // Forwards the tip flag, isTbox and checker in the same order, after the callback.
        orderOperator.cancelOrder(operateCallback, need_coronavirus_renew_tips, isTbox, checker);
    }

    public void setHbfq(List<TokioBean> hbfq) {
        this.hbfq = hbfq;
    }

    public void setPenalty(boolean penalty) {
        this.penalty = penalty;
    }

    public List<OrderRecordBean> getPay_record_list() {
        return pay_record_list;
    }

    public OrderRecordBean getPay_record_total() {
        return pay_record_total;
    }

    public String getPlan_notice() {
        return plan_notice;
    }

    public void getPowerOn(int is_pay_half_amount, User.ResultObjectListener listener) {
        // is_pay_half_amount goes to the operator as an int, unconverted; results come through a
        // ResultObjectListener.
        orderOperator.getPowerOn(is_pay_half_amount, listener);
    }

    public void flashPlanCar(Order.OperateCallback operateCallback) {
        // Forwards to doublePlanFlashCar, the planned-order counterpart of doubleFlashCar.
        orderOperator.doublePlanFlashCar(operateCallback);

    }

    public void getFinishPlanOrderAmount(boolean checkbox, Order.OperateCallback callback) {
        // Calls the checkbox-only overload of the operator's getFinishOrderAmount, not the
        // four-string one used by getFinishOrderAmount above.
        orderOperator.getFinishOrderAmount(checkbox, callback);
    }
}
