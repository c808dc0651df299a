/*
 * Describes a named fence in a city, with an optional centre point and a boundary kept as raw
 * number pairs. The boundary is turned into map LatLng points on demand, and the centre is turned
 * into a LatLng only when it is set.
 */
package net.sydevia.sydevia.business.data.fence;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Fence {

    private String cf_city;
    private String fence_name;
    private double lat;
    private double lng;

    private List<List<Double>> cf_fence;
    private List<LatLng> latLngFence;

    public String getCf_city() {
        return cf_city;
    }

    public List<List<Double>> getCf_fence() {
        return cf_fence;
    }

    public String getFence_name() {
        return fence_name;
    }

    public double getLat() {
        return lat;
    }

    /**
     * The list is built on the first call and returned on later calls. For example, the pair
     * [116.4, 39.9] becomes LatLng(39.9, 116.4).
     */
    public List<LatLng> getLatLngFence() {
        if (latLngFence == null) {
            // Nothing is cached here, so a later call after setCf_fence can still build the list.
            if (cf_fence == null) {
                return null;
            }
            latLngFence = new ArrayList<>();
            // each point is stored as [lng, lat]
            for (List<Double> doubles : cf_fence) {
                LatLng latLng = new LatLng(doubles.get(1), doubles.get(0));
                latLngFence.add(latLng);
            }
        }
        return latLngFence;
    }

    /**
     * Returns null when either coordinate is exactly 0. For example, lat 0 with lng 120 gives
     * null.
     */
    public LatLng getLatlng() {
        if (lat != 0 && lng != 0) {
            return new LatLng(lat, lng);
        }
        return null;
    }

    public double getLng() {
        return lng;
    }

    public void setCf_city(String cf_city) {
        this.cf_city = cf_city;
    }

    public void setCf_fence(List<List<Double>> cf_fence) {
        this.cf_fence = cf_fence;
    }

    public void setFence_name(String fence_name) {
        this.fence_name = fence_name;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
