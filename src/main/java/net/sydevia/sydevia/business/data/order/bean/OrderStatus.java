/*
 * Holds one order's status snapshot, with nested car, operator, plan and queue data that are
 * filled through setters and read through getters. Several top-level getters ignore their
 * same-named fields and read from the nested plan_info instead, or from car_info for the car id,
 * falling back to "", -1 or 0 when that object is null. CarInfo, OpInfo and ChangeCarBean turn raw
 * coordinates into a LatLng through CoordTransform.gpsToAmap whenever getLatlng is called, and
 * cache the last result. No call order is required, but the plan-derived getters give real values
 * only once plan_info is set.
 */
package net.sydevia.sydevia.business.data.order.bean;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.sydevia.sydevia.fnframe.tools.CoordTransform;

@Keep
public class OrderStatus {

    /**
     * Written only by setCar_id; getCar_id does not read it and takes the id from car_info.
     */
    private String car_id;
    /**
     * No setter and not read by getId, which derives its result from plan_info.
     */
    private String id;
    /**
     * getMessage returns plan_info's message, not this field.
     */
    private String message;
    /**
     * getOrder_id reads plan_info's int order id, not this string.
     */
    private String order_id;
    private String phone_num;
    /**
     * getPay_status reads plan_info, so this field does not affect its result.
     */
    private int pay_status;
    private int plan_cnt;
    private QueueBean queue;
    /**
     * getStart_time reads plan_info's start time; this field is not consulted.
     */
    private int start_time;
    /**
     * getStatus reads plan_info, not this field.
     */
    private int status;
    private CarInfo car_info;
    private OpInfo op_info;
    /**
     * long here, while the getter returns plan_info's int send time widened to long.
     */
    private long send_time;
    /**
     * Source for getId, getOrder_id, getMessage, getPay_status, getSend_time, getStart_time and
     * getStatus; while it is null those getters return their defaults.
     */
    private PlanInfoBean plan_info;

    /**
     * Returns car_info's id, or "" when car_info is null; a non-null car_info with a null id gives
     * null.
     */
    public String getCar_id() {
        return null != car_info ? car_info.getCar_id() : "";
    }

    public CarInfo getCar_info() {
        return car_info;
    }

    /**
     * Turns plan_info's int order id into text by concatenating with "", so 1024 becomes "1024";
     * returns "" without plan_info. Gives the same result as getOrder_id.
     */
    public String getId() {
        return null != plan_info ? plan_info.getOrder_id() + "" : "";
    }

    /**
     * Returns "" only when plan_info is null; a null message inside plan_info comes back as null.
     */
    public String getMessage() {
        return null != plan_info ? plan_info.getMessage() : "";
    }

    public OpInfo getOp_info() {
        return op_info;
    }

    /**
     * Same value as getId: plan_info's order id as text, or "" when plan_info is null.
     */
    public String getOrder_id() {
        return null != plan_info ? plan_info.getOrder_id() + "" : "";
    }

    /**
     * Returns -1 when plan_info is null, otherwise plan_info's pay status unchanged.
     */
    public int getPay_status() {
        return null != plan_info ? plan_info.getPay_status() : -1;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public int getPlan_cnt() {
        return plan_cnt;
    }

    public PlanInfoBean getPlan_info() {
        return plan_info;
    }

    public QueueBean getQueue() {
        return queue;
    }

    /**
     * plan_info's send time is an int and is widened to long here; 0 is returned when plan_info is
     * null.
     */
    public long getSend_time() {
        return null != plan_info ? plan_info.getSend_time() : 0;
    }

    /**
     * Start time from plan_info, or 0 when plan_info is null.
     */
    public int getStart_time() {
        return null != plan_info ? plan_info.getStart_time() : 0;
    }

    /**
     * Status from plan_info, or -1 when plan_info is null.
     */
    public int getStatus() {
        return null != plan_info ? plan_info.getStatus() : -1;
    }

    /**
     * Changes only the car_id field, so getCar_id keeps returning car_info's id.
     */
    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    /**
     * Replacing car_info changes what getCar_id returns.
     */
    public void setCar_info(CarInfo car_info) {
        this.car_info = car_info;
    }

    /**
     * Stores into the message field; getMessage still reads plan_info.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setOp_info(OpInfo op_info) {
        this.op_info = op_info;
    }

    /**
     * Stores the string field only; getOrder_id and getId keep reading plan_info.
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setPlan_cnt(int plan_cnt) {
        this.plan_cnt = plan_cnt;
    }

    /**
     * Replacing plan_info changes the results of all seven plan-derived getters at once.
     */
    public void setPlan_info(PlanInfoBean plan_info) {
        this.plan_info = plan_info;
    }

    public void setQueue(QueueBean queue) {
        this.queue = queue;
    }

    /**
     * Sets the long field; getSend_time does not read it.
     */
    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    /**
     * Sets the status field; getStatus keeps reading plan_info.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Car data whose location is a list of doubles in longitude, latitude order, because getLatlng
     * reads index 1 as latitude and index 0 as longitude.
     */
    @Keep
    public static class CarInfo {

        private String car_id;
        private String car_plate;
        /**
         * Needs at least two elements whenever it is non-null, or getLatlng's List.get throws
         * IndexOutOfBoundsException.
         */
        private List<Double> location;
        /**
         * Cache of the last converted position; it has no setter and is written only by getLatlng.
         */
        private LatLng latLng;

        public String getCar_id() {
            return car_id;
        }

        public String getCar_plate() {
            return car_plate;
        }

        /**
         * Rebuilds the position on every call while location is set: [116.4, 39.9] becomes new
         * LatLng(39.9, 116.4) and is passed through CoordTransform.gpsToAmap. With a null location
         * it returns the last cached value, or null if none was ever made.
         */
        public LatLng getLatlng() {
            if (null != location) {
                latLng = CoordTransform.gpsToAmap(new LatLng(location.get(1), location.get(0)));
            }
            return latLng;
        }

        public List<Double> getLocation() {
            return location;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public void setCar_plate(String car_plate) {
            this.car_plate = car_plate;
        }

        public void setLocation(List<Double> location) {
            this.location = location;
        }
    }

    /**
     * Operator position and user id; location uses the same longitude-then-latitude list layout as
     * CarInfo.
     */
    @Keep
    public static class OpInfo {

        private List<Double> location;
        private int user_id;
        /**
         * Filled only by getLatlng and kept when location later becomes null.
         */
        private LatLng latLng;

        /**
         * Same conversion as CarInfo.getLatlng: recomputed on each call while location is set,
         * otherwise the cached value or null is returned.
         */
        public LatLng getLatlng() {
            if (null != location)
                latLng = CoordTransform.gpsToAmap(new LatLng(location.get(1), location.get(0)));
            return latLng;
        }

        public List<Double> getLocation() {
            return location;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setLocation(List<Double> location) {
            this.location = location;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Plan values that OrderStatus's getters read; its times are ints, and
     * OrderStatus.getSend_time widens send_time to long.
     */
    @Keep
    public static class PlanInfoBean {

        private int order_id;
        private int plan_id;
        private int start_time;
        /**
         * int here, while OrderStatus keeps a separate long send_time that its getter does not
         * use.
         */
        private int send_time;
        private int pay_status;
        private int status;
        private String car_plate;
        private String message;
        private int send_time_new;
        private int dispatch_time;
        private int car_to_user_time;
        private int give_user_type;
        private int op_id;
        private int op_get_time;
        private int total_time;
        private String send_car_notice;

        public String getCar_plate() {
            return car_plate;
        }

        public int getCar_to_user_time() {
            return car_to_user_time;
        }

        public int getDispatch_time() {
            return dispatch_time;
        }

        public int getGive_user_type() {
            return give_user_type;
        }

        public String getMessage() {
            return message;
        }

        public int getOp_get_time() {
            return op_get_time;
        }

        public int getOp_id() {
            return op_id;
        }

        /**
         * int id; OrderStatus.getId and getOrder_id turn it into text.
         */
        public int getOrder_id() {
            return order_id;
        }

        public int getPay_status() {
            return pay_status;
        }

        public int getPlan_id() {
            return plan_id;
        }

        public String getSend_car_notice() {
            return send_car_notice;
        }

        public int getSend_time() {
            return send_time;
        }

        public int getSend_time_new() {
            return send_time_new;
        }

        public int getStart_time() {
            return start_time;
        }

        public int getStatus() {
            return status;
        }

        public int getTotal_time() {
            return total_time;
        }

        public void setCar_plate(String car_plate) {
            this.car_plate = car_plate;
        }

        public void setCar_to_user_time(int car_to_user_time) {
            this.car_to_user_time = car_to_user_time;
        }

        public void setDispatch_time(int dispatch_time) {
            this.dispatch_time = dispatch_time;
        }

        public void setGive_user_type(int give_user_type) {
            this.give_user_type = give_user_type;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOp_get_time(int op_get_time) {
            this.op_get_time = op_get_time;
        }

        public void setOp_id(int op_id) {
            this.op_id = op_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public void setPlan_id(int plan_id) {
            this.plan_id = plan_id;
        }

        public void setSend_car_notice(String send_car_notice) {
            this.send_car_notice = send_car_notice;
        }

        public void setSend_time(int send_time) {
            this.send_time = send_time;
        }

        public void setSend_time_new(int send_time_new) {
            this.send_time_new = send_time_new;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }
    }

    /**
     * Queue counters plus two nested beans, get_car and change_car; each stays null until it is
     * set, and its getter returns it unchanged.
     */
    @Keep
    public static class QueueBean {

        private int total;
        private int times;
        private GetCarBean get_car;
        private ChangeCarBean change_car;
        private int local;

        public ChangeCarBean getChange_car() {
            return change_car;
        }

        public GetCarBean getGet_car() {
            return get_car;
        }

        public int getLocal() {
            return local;
        }

        public int getTimes() {
            return times;
        }

        public int getTotal() {
            return total;
        }

        public void setChange_car(ChangeCarBean change_car) {
            this.change_car = change_car;
        }

        public void setGet_car(GetCarBean get_car) {
            this.get_car = get_car;
        }

        public void setLocal(int local) {
            this.local = local;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Holds a coupon amount and a count as ints and a distance as a double, with no
         * conversion.
         */
        @Keep
        public static class GetCarBean {

            private int coupon_amount;
            private int times;
            private double distance;

            public int getCoupon_amount() {
                return coupon_amount;
            }

            public double getDistance() {
                return distance;
            }

            public int getTimes() {
                return times;
            }

            public void setCoupon_amount(int coupon_amount) {
                this.coupon_amount = coupon_amount;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public void setTimes(int times) {
                this.times = times;
            }
        }

        /**
         * Details of a car whose position is kept as separate lat and lng doubles rather than a
         * list; getLatlng converts them.
         */
        @Keep
        public static class ChangeCarBean {

            private int status;
            private String car_id;
            private String car_plate;
            private String brand_cate;
            private String car_color;
            private int car_power_type;
            private String car_brand;
            private int max_miles;
            private int seat_num;
            private String oil_type;
            private String oil_wear;
            private String address;
            private String angle;
            private String city;
            private int battery_status;
            private int odometer;
            /**
             * Passed to LatLng in this order, latitude first; a 0 in either field makes getLatlng
             * treat the position as unset.
             */
            private double lat;
            private double lng;
            private int get_times;
            private int drive_limit;
            private String drive_limit_content;
            private int find_car;
            private String car_image;


            /**
             * Cache for getLatlng; it has no setter.
             */
            private LatLng latLng;
            private String coronavirus_disinfection_tips;
            private int remile;
            private String store_id;
            private int return_current_store_id;
            /**
             * Returned as the same list instance by getAddress_img, so changes made by callers
             * show up here.
             */
            private List<String> address_img;

            private String full_address;
            private String full_address_desc;

            public String getAddress() {
                return address;
            }

            public List<String> getAddress_img() {
                return address_img;
            }

            public String getAngle() {
                return angle;
            }

            public int getBattery_status() {
                return battery_status;
            }

            public String getBrand_cate() {
                return brand_cate;
            }

            public String getCar_brand() {
                return car_brand;
            }

            public String getCar_color() {
                return car_color;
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

            public int getCar_power_type() {
                return car_power_type;
            }

            public String getCity() {
                return city;
            }

            public String getCoronavirus_disinfection_tips() {
                return coronavirus_disinfection_tips;
            }

            public int getDrive_limit() {
                return drive_limit;
            }

            public String getDrive_limit_content() {
                return drive_limit_content;
            }

            public int getFind_car() {
                return find_car;
            }

            public String getFull_address() {
                return full_address;
            }

            public String getFull_address_desc() {
                return full_address_desc;
            }

            public int getGet_times() {
                return get_times;
            }

            public double getLat() {
                return lat;
            }

            /**
             * Converts only when lat and lng are both non-zero: lat 31.2 and lng 121.5 give
             * gpsToAmap(new LatLng(31.2, 121.5)), recomputed on every call. If either value is
             * exactly 0, the previous cached value, or null, is returned unchanged.
             */
            public LatLng getLatlng() {
                if (lat != 0 && lng != 0) {
                    latLng = CoordTransform.gpsToAmap(new LatLng(lat, lng));
                }
                return latLng;
            }

            public double getLng() {
                return lng;
            }

            public int getMax_miles() {
                return max_miles;
            }

            public int getOdometer() {
                return odometer;
            }

            public String getOil_type() {
                return oil_type;
            }

            public String getOil_wear() {
                return oil_wear;
            }

            public int getRemile() {
                return remile;
            }

            public int getReturn_current_store_id() {
                return return_current_store_id;
            }

            public int getSeat_num() {
                return seat_num;
            }

            public int getStatus() {
                return status;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAddress_img(List<String> address_img) {
                this.address_img = address_img;
            }

            public void setAngle(String angle) {
                this.angle = angle;
            }

            public void setBattery_status(int battery_status) {
                this.battery_status = battery_status;
            }

            public void setBrand_cate(String brand_cate) {
                this.brand_cate = brand_cate;
            }

            public void setCar_brand(String car_brand) {
                this.car_brand = car_brand;
            }

            public void setCar_color(String car_color) {
                this.car_color = car_color;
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

            public void setCity(String city) {
                this.city = city;
            }

            public void setCoronavirus_disinfection_tips(String coronavirus_disinfection_tips) {
                this.coronavirus_disinfection_tips = coronavirus_disinfection_tips;
            }

            public void setDrive_limit(int drive_limit) {
                this.drive_limit = drive_limit;
            }

            public void setDrive_limit_content(String drive_limit_content) {
                this.drive_limit_content = drive_limit_content;
            }

            public void setFind_car(int find_car) {
                this.find_car = find_car;
            }

            public void setFull_address(String full_address) {
                this.full_address = full_address;
            }

            public void setFull_address_desc(String full_address_desc) {
                this.full_address_desc = full_address_desc;
            }

            public void setGet_times(int get_times) {
                this.get_times = get_times;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public void setMax_miles(int max_miles) {
                this.max_miles = max_miles;
            }

            public void setOdometer(int odometer) {
                this.odometer = odometer;
            }

            public void setOil_type(String oil_type) {
                this.oil_type = oil_type;
            }

            public void setOil_wear(String oil_wear) {
                this.oil_wear = oil_wear;
            }

            public void setRemile(int remile) {
                this.remile = remile;
            }

            public void setReturn_current_store_id(int return_current_store_id) {
                this.return_current_store_id = return_current_store_id;
            }

            public void setSeat_num(int seat_num) {
                this.seat_num = seat_num;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }
        }
    }
}
