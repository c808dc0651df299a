/*
 * Car park record that callers sort by distance and place on the map through getLatlng, which
 * converts the GPS lat/lng to an AMap point once and keeps the result.
 */
package net.sydevia.sydevia.business.data.park.bean;

import com.amap.api.maps.model.LatLng;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

/**
 * A car park near the user (/car/car-park). lat/lng are GPS; distance, in metres, comes from the
 * server and orders the parks, nearest first.
 */
public class Parkinfo implements Comparable<Parkinfo> {
    private String name;
    private double lat;
    private double lng;
    private double distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * transient keeps this cache out of serialization; setting lat or lng after the first
     * getLatlng call leaves the cached point unchanged.
     */
    private transient LatLng latlng;

    public LatLng getLatlng() {
        if (latlng == null) {
            latlng = CoordTransform.gpsToAmap(new LatLng(lat, lng));
        }
        return latlng;
    }

    @Override
    public int compareTo(Parkinfo other) {
        // Example: parks at 120 and 300 metres give a negative result, so the 120 m park comes
        // first; equal distances compare as 0.
        return Double.compare(distance, other.distance);
    }
}
