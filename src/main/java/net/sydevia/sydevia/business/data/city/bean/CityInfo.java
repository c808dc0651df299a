/*
 * Carries one city's settings: its identity, fee and service-time strings, work times, return-car
 * fee entries and a coordinate. The coordinate is stored as raw latitude and longitude, and
 * getLatLng converts it from GPS to map coordinates on first use and keeps the result. City wraps
 * an instance of this class and forwards most of its getters here. @Keep stops shrinking tools
 * from removing or renaming the class and its members. Some fields, such as the fee and night-time
 * strings, have getters but no setters in this class, so nothing here assigns them.
 */
package net.sydevia.sydevia.business.data.city.bean;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

/**
 * 功能： 城市信息
 */
@Keep
public class CityInfo {

    /**
     * The snake_case field names match the getters and setters one for one.
     */
    private float area_show_level;
    private String cf_city;
    private String cf_city_code;
    private String cf_city_simple;
    private String city_hash;
    private String day_service_fee;
    private int free_finish_car_time;
    private int hongbao_status;
    private String json_store_file_url;
    /**
     * Raw GPS latitude and longitude; both default to 0 until set, and getLatLng converts them
     * only once.
     */
    private double latitude;
    private double longitude;
    private String night_poweroff_endtime;
    private String night_poweroff_starttime;
    private String night_service_endtime;
    private String night_service_fee;
    private String night_service_starttime;
    /**
     * Null unless assigned from outside; City.getReturn_car_money passes this reference straight
     * through.
     */
    private List<CarMoney> return_car_money;
    private int return_car_money_status;
    private int self_car_min_minute;
    private int send_car_min_minute;
    private int work_end_time;
    private int work_start_time;

    /**
     * Cache of the converted coordinate; it stays null until getLatLng is first called.
     */
    private LatLng latLng;

    public float getArea_show_level() {
        return area_show_level;
    }

    public String getCf_city() {
        return cf_city;
    }

    public String getCf_city_code() {
        return cf_city_code;
    }

    public String getCf_city_simple() {
        return cf_city_simple;
    }

    public String getCity_hash() {
        return city_hash;
    }

    public String getDay_service_fee() {
        return day_service_fee;
    }

    public int getFree_finish_car_time() {
        return free_finish_car_time;
    }

    public int getHongbao_status() {
        return hongbao_status;
    }

    public String getJson_store_file_url() {
        return json_store_file_url;
    }

    /**
     * Lazily converts and caches. For example, after setLatitude(30.0) and setLongitude(120.0),
     * the first call converts that pair and stores the result. A later setLatitude does not
     * refresh the cached value, so set both coordinates before the first read.
     */
    public LatLng getLatLng() {
        if (latLng==null){
            latLng = CoordTransform.gpsToAmap(new LatLng(latitude, longitude));
            // Logs the converted values on each first computation, one log line per instance.
            AppLogger.debug("city latlng： "+ latLng.latitude+" ;" + latLng.longitude);
        }
        return latLng;
    }

    /**
     * There is no matching latitude getter; the latitude is read only through getLatLng.
     */
    public double getLongitude() {
        return longitude;
    }

    public String getNight_poweroff_endtime() {
        return night_poweroff_endtime;
    }

    public String getNight_poweroff_starttime() {
        return night_poweroff_starttime;
    }

    public String getNight_service_endtime() {
        return night_service_endtime;
    }

    public String getNight_service_fee() {
        return night_service_fee;
    }

    public String getNight_service_starttime() {
        return night_service_starttime;
    }

    public List<CarMoney> getReturn_car_money() {
        return return_car_money;
    }

    public int getReturn_car_money_status() {
        return return_car_money_status;
    }

    public int getSelf_car_min_minute() {
        return self_car_min_minute;
    }

    public int getSend_car_min_minute() {
        return send_car_min_minute;
    }

    public int getWork_end_time() {
        return work_end_time;
    }

    public int getWork_start_time() {
        return work_start_time;
    }

    public void setArea_show_level(float area_show_level) {
        this.area_show_level = area_show_level;
    }

    public void setCf_city(String cf_city) {
        this.cf_city = cf_city;
    }

    public void setCf_city_code(String cf_city_code) {
        this.cf_city_code = cf_city_code;
    }

    public void setCf_city_simple(String cf_city_simple) {
        this.cf_city_simple = cf_city_simple;
    }

    public void setCity_hash(String city_hash) {
        this.city_hash = city_hash;
    }

    public void setFree_finish_car_time(int free_finish_car_time) {
        this.free_finish_car_time = free_finish_car_time;
    }

    public void setJson_store_file_url(String json_store_file_url) {
        this.json_store_file_url = json_store_file_url;
    }

    /**
     * Has no effect on latLng once it has been computed.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSelf_car_min_minute(int self_car_min_minute) {
        this.self_car_min_minute = self_car_min_minute;
    }

    public void setSend_car_min_minute(int send_car_min_minute) {
        this.send_car_min_minute = send_car_min_minute;
    }

    public void setWork_end_time(int work_end_time) {
        this.work_end_time = work_end_time;
    }

    public void setWork_start_time(int work_start_time) {
        this.work_start_time = work_start_time;
    }

    /**
     * One key and value pair of the return-car fee list. Being a non-static inner class, it can
     * only be created with an enclosing CityInfo instance.
     */
    @Keep
    public class CarMoney {

        private String keys;
        private String val;

        public String getKeys() {
            return keys;
        }

        public String getVal() {
            return val;
        }

        public void setKeys(String keys) {
            this.keys = keys;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
