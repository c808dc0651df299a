/*
 * Wraps an AMap location client that delivers a fix every few seconds and fans each one out to app
 * state and listeners. initLocation must run first, because it creates the client, its
 * LocationChangeListener, the options from buildLocationOption and the listener list that the
 * other methods use. After startLocation, each callback records its error code. A successful fix
 * updates lastLocation, User's position and city, and the change listener. The first callback of
 * the process also posts a LocationEvent and reports the first open, and every callback reaches
 * the registered LocationListeners.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;

import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.StringHolder;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.debug.DebugSettings;
import net.sydevia.sydevia.fnframe.config.ConfigFlags;
import net.sydevia.sydevia.fnframe.map.location.LocationEvent;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class AMapLocationProvider implements LocationProvider {

    /**
     * Being static, this makes the first-fix work run once per process rather than once per
     * instance; it is cleared after the first callback whether that callback succeeded or failed.
     */
    public static boolean initialLocationPending = true;
    private Context context;
    private Location lastLocation;
    private CopyOnWriteArrayList<LocationListener> listeners;
    /**
     * Last error code from AMap, where 0 means success; it is also 0 before any callback, so
     * isLocating reports true until a failure arrives.
     */
    private int errorCode;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient;
    //定位监听器
    private AMapLocationListener locationListener;

    /**
     * Receives successful fixes only; setLocationChangedListener replaces it and prepare clears
     * it.
     */
    LocationSource.OnLocationChangedListener changeListener;

    private AMapLocationClientOption locationOption = null;

    /**
     * Continuous high-accuracy locating: a fix every 3000 ms, a 30000 ms network timeout,
     * addresses requested so getCity and getAddress are filled, and the location cache disabled.
     */
    private AMapLocationClientOption buildLocationOption() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30000);
        //单位毫秒
        locationOption.setInterval(3000);
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(false);

        locationOption.setOnceLocationLatest(false);

        //设置定位缓存
        locationOption.setLocationCacheEnable(false);

        return locationOption;
    }

    @Override
    public void addLocationListener(LocationListener locationListener) {
        // The contains check keeps a listener from being registered twice, so it is never notified
        // twice per fix; null is ignored.
        if (locationListener != null && (!listeners.contains(locationListener))) {
            listeners.add(locationListener);
        }
    }

    @Override
    public void setLocationChangedListener(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        changeListener = null;
        changeListener = onLocationChangedListener;
    }


    @Override
    public void initLocation() {
        this.context = ActivityTracker.getInstance().getAppContext();
        //初始化定位
        locationClient = new AMapLocationClient(context);
        //设置定位回调监听
        locationListener = new LocationChangeListener();
        locationClient.setLocationListener(locationListener);
        locationOption = buildLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // The listener list exists only after initLocation, so adding or removing listeners needs
        // that call first.
        listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public boolean isLocating() {
        return errorCode == 0;
    }

    @Override
    public void destroy() {
        // After destroy the client is null, so startLocation and stopLocation need a fresh
        // initLocation.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationClient = null;
        }
    }

    @Override
    public void prepare() {
        changeListener = null;
    }

    @Override
    public void removeLocationListener(LocationListener locationListener) {
        if (locationListener != null && listeners.contains(locationListener)) {
            listeners.remove(locationListener);
        }
    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void startLocation() {
        locationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        locationClient.stopLocation();
    }

    private class LocationChangeListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // The code is stored before branching so that isLocating, getErrorCode and the
            // listeners reflect this callback's result even on failure.
            errorCode = amapLocation.getErrorCode();
            if (errorCode == 0) {
                AppLogger.debug("定位成功********* : " + amapLocation.toString());
                lastLocation = amapLocation;
                // The fix's timestamp is overwritten with the device clock at delivery time.
                amapLocation.setTime(System.currentTimeMillis());
                LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                User.get().setLatLng(latLng);
                User.get().setLocationCity(new City(amapLocation.getCityCode(), amapLocation.getCity()));
                StringHolder.text = amapLocation.getAddress();
                AppLogger.errorWithTag("location", "定位: " + amapLocation.toString());
                if (changeListener != null) {
                    changeListener.onLocationChanged(amapLocation);
                    AppLogger.errorWithTag("location", "定位lisgsgtet: " + amapLocation.toString());
                }
                // debug override of the located position
                if (DebugSettings.getInstance().getSavedState() != null) {
                    // The override is applied after lastLocation and changeListener have received
                    // the real fix, so it changes only User's position and city.
                    Bundle bundle = DebugSettings.getInstance().getSavedState();
                    LatLng latLng1 = new LatLng(bundle.getDouble("lat"), bundle.getDouble("lng"));
                    User.get().setLatLng(latLng1);
                    User.get().setLocationCity(new City(bundle.getString("city_code"), bundle.getString("location_city")));
                }
            } else {
                AppLogger.error("location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo() + ", detail:"
                        + amapLocation.getLocationDetail());
            }
            String city = null;
            // First callback only: it posts a LocationEvent carrying the fix, or null on failure,
            // then reports a city for the first open. With no city from the fix, the user's
            // checked city name is used, and an empty string if that is empty too; for example, a
            // failed first fix with checked city X reports X.
            if (initialLocationPending) {
                if (errorCode == 0) {
                    EventBus.getDefault().post(new LocationEvent(amapLocation));
                    city = amapLocation.getCity();
                } else {
                    EventBus.getDefault().post(new LocationEvent(null));
                }
                initialLocationPending = false;
                city = TextUtils.isEmpty(city) ? User.get().getCheckedCity().getName() : city;
                UserHelper.reportFirstOpen(TextUtils.isEmpty(city) ? "" : city);
                ConfigFlags.mockServer = false;
            }
            // Listeners hear every callback, success or failure, together with the error code; the
            // copy-on-write list lets a listener remove itself during onLocation without breaking
            // the loop.
            if (listeners != null && listeners.size() > 0) {
                for (LocationListener locationListener : listeners) {
                    locationListener.onLocation(errorCode, amapLocation);
                }
            }
        }
    }
}
