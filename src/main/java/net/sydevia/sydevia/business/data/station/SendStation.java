package net.sydevia.sydevia.business.data.station;

import com.amap.api.maps.model.LatLng;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

/**
 * A point cars can be sent to. lat/lng are GPS and are turned into an AMap point on first use;
 * distance is filled in locally and orders the points, nearest first.
 */
public class SendStation implements Comparable<SendStation> {
    private String id;
    private String address;
    private double lat;
    private double lng;
    private int distance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    private transient LatLng latLng;

    public LatLng getLatLng() {
        if (latLng == null) {
            latLng = CoordTransform.gpsToAmap(new LatLng(lat, lng));
        }
        return latLng;
    }

    @Override
    public int compareTo(SendStation other) {
        int result = Integer.compare(distance, other.distance);
        return result != 0 ? result : String.valueOf(id).compareTo(String.valueOf(other.id));
    }
}
