/*
 * Defines a location source with a lifecycle: initLocation, then startLocation and stopLocation,
 * then destroy. It also keeps a set of listeners, feeds AMap's location layer through a
 * LocationSource.OnLocationChangedListener and gives access to the last fix and the last error
 * code. FNMapFrameLayout calls initLocation in onCreate, start and stop on resume and pause, and
 * destroy in onDestroy.
 */
package net.sydevia.sydevia.fnframe.map.location;

import android.location.Location;

import com.amap.api.maps.LocationSource;

public interface LocationProvider {
    void prepare();

    void initLocation();

    void startLocation();

    void stopLocation();
    /**
     * 释放未反初始化时的资源耗费
     */
    void destroy();

    /**
     * 设置定位监听
     */
    void addLocationListener(LocationListener listener);

    /**
     * 删除定位监听
     */
    void removeLocationListener(LocationListener listener);

    /**
     * 设置地图定位监听
     */
    void setLocationChangedListener(LocationSource.OnLocationChangedListener listener);

    Location getLastLocation();

    int getErrorCode();

    interface LocationListener {
        /**
         * The error code arrives together with the location, so a listener can tell a failed fix
         * from a good one in the same call.
         */
        void onLocation(int errorCode, Location location);
    }

    boolean isLocating();
}
