/*
 * Station record that area screens sort by distance and draw on the map: getLatLng and
 * getLatLngFence convert GPS to AMap lazily and cache the results, while getStandardLocation gives
 * the raw GPS text for requests.
 */
package net.sydevia.sydevia.business.data.station;

import com.amap.api.maps.model.LatLng;
import java.util.ArrayList;
import java.util.List;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

/**
 * A station (store) from the city's area list. lat/lng and fence points ([lng, lat]) are GPS and
 * are turned into AMap points on first use. distance is filled in locally and orders stations,
 * nearest first.
 */
public class Station implements Comparable<Station> {
    private String store_id;
    private String store_name;
    private String address;
    private double lat;
    private double lng;
    private int car_count;
    private int free;
    private int park_money;
    private int support_type;
    private List<String> image;
    private List<List<Double>> fence;
    private List<Car> car_list;
    /**
     * While distance is 0 for every station, ordering comes from store_id alone.
     */
    private float distance;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public int getCar_count() {
        return car_count;
    }

    public void setCar_count(int car_count) {
        this.car_count = car_count;
    }

    public int getFree() {
        return free;
    }

    public int getPark_money() {
        return park_money;
    }

    public int getSupport_type() {
        return support_type;
    }

    public void setSupport_type(int support_type) {
        this.support_type = support_type;
    }

    public List<String> getImage() {
        return image;
    }

    public List<List<Double>> getFence() {
        return fence;
    }

    public List<Car> getCar_list() {
        return car_list;
    }

    public void setCar_list(List<Car> car_list) {
        this.car_list = car_list;
    }

    /**
     * transient keeps both caches out of serialization; once built they are not rebuilt, so
     * calling setLat or setLng after the first getLatLng call leaves the old point in place.
     */
    private transient LatLng latLng;
    private transient List<LatLng> latLngFence;

    public LatLng getLatLng() {
        if (latLng == null) {
            latLng = CoordTransform.gpsToAmap(new LatLng(lat, lng));
        }
        return latLng;
    }

    /**
     * Null while fence is null; built once otherwise.
     */
    public List<LatLng> getLatLngFence() {
        if (latLngFence == null && fence != null) {
            latLngFence = new ArrayList<>();
            for (List<Double> point : fence) {
                // Each fence entry is read as [lng, lat], so index 1 becomes the latitude; an
                // entry with fewer than two numbers throws IndexOutOfBoundsException.
                latLngFence.add(CoordTransform.gpsToAmap(new LatLng(point.get(1), point.get(0))));
            }
        }
        return latLngFence;
    }

    /**
     * Same list as getCar_list; both return the field itself.
     */
    public List<Car> getCarList() {
        return car_list;
    }

    /**
     * The GPS point as "lng,lat", the form the server takes for a location.
     */
    public String getStandardLocation() {
        // Uses the stored GPS values, not the converted AMap point; for lng 116.4 and lat 39.9
        // this gives "116.4,39.9".
        return lng + "," + lat;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public int compareTo(Station other) {
        int result = Float.compare(distance, other.distance);
        // Equal distances fall back to comparing store_id as text, so the order stays stable;
        // String.valueOf turns a null id into "null", and "12" sorts before "3" because the
        // comparison goes character by character.
        return result != 0 ? result : String.valueOf(store_id).compareTo(String.valueOf(other.store_id));
    }
}
