package net.sydevia.sydevia.business.data.order.bean;

import com.amap.api.maps.model.LatLng;

/**
 * Where the user wants to use a car: an address and its AMap point, or lat/lng from an order.
 */
public class UseCarLocation {
    private String address;
    private double lat;
    private double lng;
    private LatLng latLng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * The point to move the map to; the same point as getLatLng.
     */
    public LatLng getStandLatLng() {
        return latLng;
    }
}
