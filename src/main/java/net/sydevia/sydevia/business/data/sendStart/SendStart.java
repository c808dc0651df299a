/*
 * Holds a sent car's start point and its id; getLatLng gives the point in AMap form.
 */
package net.sydevia.sydevia.business.data.sendStart;

import com.amap.api.maps.model.LatLng;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

/**
 * The point a sent car starts from. lat/lng are GPS.
 */
public class SendStart {
    private String id;
    private double lat;
    private double lng;

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public LatLng getLatLng() {
        // Converts again on each call and returns a new LatLng, since nothing is cached.
        return CoordTransform.gpsToAmap(new LatLng(lat, lng));
    }
}
