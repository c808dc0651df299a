/*
 * Holds one station's details: name, address, city, counts of cars and parking spaces, fence
 * outline, parking price, opening hours and image list. The @Keep annotation stops code shrinking
 * from removing or renaming the class and its members, so the snake_case field names stay as they
 * are. Coordinates are stored as GPS lat and lng, and getLatLng turns them into AMap coordinates
 * once, on demand.
 */
package net.sydevia.sydevia.business.data.station;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.sydevia.sydevia.fnframe.tools.CoordTransform;

@Keep
public class StationDetailBean {

    private int use_park_count;

    private int free;

    private LatLng latLng; /*高德经纬度*/
    private Double lat; /*GPS纬度*/
    private Double lng; /*GPS经度*/
    private String store_name; /*站点名称*/
    private String store_id;
    private String address;
    private String memo;
    private String city;
    private int car_cnt;
    private int id;
    private int type;
    private List<String> image;
    private boolean panorama;
    /**
     * Each element of the outer list is one fence point, held as its own list of doubles; the
     * number and order of values in a point are not checked here.
     */
    private List<List<Double>> fence; /*电子围栏数据*/
    private int park_count; /* 停车位总数 */
    /**
     * A bare list of doubles; which index holds latitude and which holds longitude is not fixed by
     * this class.
     */
    private List<Double> park_location; /* 停车点中心经纬度 */
    private int park_money; /* 停车费单价 */
    private String work_start_time; /* 营业开始时间 */
    private String work_end_time; /* 营业结束时间 */

    public int getUse_park_count() {
        return use_park_count;
    }

    public void setUse_park_count(int use_park_count) {
        this.use_park_count = use_park_count;
    }

    public int getFree() {
        return free;
    }

    public String getWork_start_time() {
        return work_start_time;
    }

    public String getWork_end_time() {
        return work_end_time;
    }

    public int getPark_money() {
        return park_money;
    }

    public List<Double> getPark_location() {
        return park_location;
    }

    public int getPark_count() {
        return park_count;
    }

    public List<List<Double>> getFence() {
        return fence;
    }

    public String getStore_id() {
        return store_id;
    }

    public int getType() {
        return type;
    }

    public String getMemo() {
        return memo;
    }

    public List<String> getImage() {
        return image;
    }


    public boolean isPanorama() {
        return panorama;
    }

    public String getCity() {
        return city;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getAddress() {
        return address;
    }

    public int getCar_cnt() {
        return car_cnt;
    }

    public int getId() {
        return id;
    }


    /**
     * The conversion runs only on the first call and the result is cached in latLng, so later
     * changes to lat or lng are not picked up. lat and lng are unboxed into the LatLng
     * constructor, so a null coordinate throws NullPointerException on that first call.
     */
    public LatLng getLatLng() {
        if (latLng == null) {
            latLng = CoordTransform.gpsToAmap(new LatLng(lat, lng));
        }
        return latLng;
    }

}
