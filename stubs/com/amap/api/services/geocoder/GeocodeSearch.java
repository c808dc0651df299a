// Stand-in for the AMap search SDK's GeocodeSearch, a remote service: reverse geocoding answers on
// the main looper with an address that names the coordinates ("lat,lng") in the city of the
// stand-in location setting.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.location.StandInSetting;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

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
