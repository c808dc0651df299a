/*
 * Holds one recommended return point as the server sends it; getLatlng turns the stored GPS
 * lat/lng into an AMap LatLng for drawing on the map.
 */
package net.sydevia.sydevia.business.data.bean;

import com.amap.api.maps.model.LatLng;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

/**
 * A return point the user recommended, with its review state (check_status 1: accepted). lat/lng
 * are GPS.
 */
public class RecommendPointBean {
    private String store_name;
    private String address;
    private int check_status;
    private double lat;
    private double lng;

    public String getStore_name() {
        return store_name;
    }

    public String getAddress() {
        return address;
    }

    public int getCheck_status() {
        return check_status;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Converts again on every call and returns a new LatLng, since nothing is cached here.
     */
    public LatLng getLatlng() {
        return CoordTransform.gpsToAmap(new LatLng(lat, lng));
    }
}
