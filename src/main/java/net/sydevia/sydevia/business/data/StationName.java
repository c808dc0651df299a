/*
 * Pairs a LatLng with a station name, both set once in the constructor and then only read through
 * getters; neither value is checked for null.
 */
package net.sydevia.sydevia.business.data;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

/**
 * 站点名称的保存
 */
@Keep
public class StationName {
    private LatLng latLng;
    private  String stationName;

    public StationName( LatLng latLng,String stationName){
        this.latLng = latLng;
        this.stationName = stationName;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getStationName() {
        return stationName;
    }
}
