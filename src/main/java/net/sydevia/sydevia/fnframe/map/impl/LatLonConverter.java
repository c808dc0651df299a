/*
 * Converts AMap search-service LatLonPoint values to map-model LatLng values, singly or as a new
 * list in the same order.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

class LatLonConverter {
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> list) {
        ArrayList<LatLng> listLatLng = new ArrayList<>();
        // A null list throws, and an empty list yields an empty result.
        for (LatLonPoint point : list) {
            listLatLng.add(toLatLng(point));
        }
        return listLatLng;
    }

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
