// Stand-in for the AMap search SDK's GeocodeSearch, a remote service: reverse geocoding answers on
// the main looper with an address that names the coordinates ("lat,lng") in the city of the
// stand-in location setting, and as nearby places (pois, nearest first) the stand-ins' named places
// (Inputtips.places) within the query's radius.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.location.StandInSetting;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {}

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    private RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        RegeocodeAddress a = new RegeocodeAddress();
        a.city = StandInSetting.city();
        a.formatAddress = a.city + String.format(java.util.Locale.US, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
        for (Tip place : Inputtips.places("")) {
            PoiItem poi = new PoiItem("", place.getPoint(), place.getName(), place.getAddress());
            poi.setDistance((int) AMapUtils.calculateLineDistance(new LatLng(p.getLatitude(), p.getLongitude()),
                    new LatLng(place.getPoint().getLatitude(), place.getPoint().getLongitude())));
            if (poi.getDistance() <= query.getRadius()) a.pois.add(poi);
        }
        a.pois.sort(java.util.Comparator.comparingInt(PoiItem::getDistance));
        return a;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        StandInSetting.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(getFromLocation(query)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
