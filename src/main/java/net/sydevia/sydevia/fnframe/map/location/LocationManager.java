/*
 * Declares a location provider with a create, start, stop and destroy lifecycle, the last known
 * fix, a validity flag and the latest error code. It offers two kinds of subscriber: its own
 * LocationListener, which gets an error code with each location, and the AMap
 * LocationSource.OnLocationChangedListener.
 */
package net.sydevia.sydevia.fnframe.map.location;

import android.location.Location;

import com.amap.api.maps.LocationSource;

public interface LocationManager {

    /**
     * 创建定位
     */
    public void create();

    /**
     * 完全销毁
     */
    public void destroy();


    /**
     * 开始定位
     */
    public void startLocation();


    /**
     * 停止定位
     */
    public void stopLocation();

    /**
     * 获取位置信息
     *
     * @return location
     */
    Location getLastestLocation();

    /**
     * 添加定位监听
     *
     * @param listener
     */
    void addLocationListener(LocationListener listener);

    void removeLocationListener(LocationListener listener);

    /**
     * 定位状态监听
     */
    interface LocationListener {
        /**
         * These are the codes that LocationHelper.getReason tells apart: 12, 4 and 13 each get
         * their own message, while 1 and any other value get the general one.
         */
        int ERROR_CODE_OTHER = 1;
        int ERROR_CODE_WIFI = 4;
        int ERROR_CODE_PERMISSION = 12;
        int ERROR_CODE_WIFI_GPS = 13;

        /**
         * 定位成功与否状态监听
         *
         * @param errorCode 错误码
         * @param location  位置
         */
        void onLocationChange(int errorCode, Location location);
    }

    /**
     * 判断定位是否已经成功
     *
     * @return
     */
    boolean isLocationValid();

    int getErrorCode();

    void addOnLocationChangeListener(LocationSource.OnLocationChangedListener listener);

    void removeLocationChangeListener();


}
