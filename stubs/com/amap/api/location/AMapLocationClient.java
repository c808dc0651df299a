// Stand-in for the AMap location SDK's AMapLocationClient, a location device: once started it
// reports the point of the "amap.location" setting (StandInSetting) to its listeners on the main
// looper, then again every interval unless set to locate once.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation fix = currentFix(option.needAddress);
            for (AMapLocationListener l : new ArrayList<>(listeners)) l.onLocationChanged(fix);
            if (option.onceLocation) started = false;
            else handler.postDelayed(this, Math.max(1000, option.interval));
        }
    };

    public AMapLocationClient(Context context) {}

    /** The fix the device reports: the configured point, with the configured city. */
    static AMapLocation currentFix(boolean withAddress) {
        AMapLocation l = new AMapLocation("lbs");
        l.setLatitude(StandInSetting.latitude());
        l.setLongitude(StandInSetting.longitude());
        l.setAccuracy(10f);
        l.setTime(System.currentTimeMillis());
        l.setCity(StandInSetting.city());
        l.setCityCode(StandInSetting.cityCode());
        if (withAddress) l.setAddress(StandInSetting.city() + " " + l.getLatitude() + "," + l.getLongitude());
        return l;
    }

    public void setLocationOption(AMapLocationClientOption option) { if (option != null) this.option = option; }
    public void setLocationListener(AMapLocationListener listener) { if (listener != null && !listeners.contains(listener)) listeners.add(listener); }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
