/*
 * Interface that pages use to drive the map without depending on its implementation. It covers
 * camera zoom and movement, listeners for markers, the camera and location, the location layer,
 * and drawing or removing walk, drive and car lines and destination marks. Extending MapConstant
 * makes the zoom constants directly visible to implementers and callers. Walk, drive and walk-time
 * requests report back through the nested WalkLineListener.
 */
package net.sydevia.sydevia.business.common;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.map.location.LocationManager;

/**
 * 地图相关的操作对外暴露接口定义
 */

public interface MapControlCenter extends MapConstant {

    void zoomMap(float delta);

    void zoomMap(float delta, int time);

    void scrollBy(float distance, float preferDistance);

    void setMapCenter(float zoomLevel, LatLng latLng);

    void setMapCenter(float zoomLevel, LatLng latLng, int delay);

    /**
     * Takes any number of points as varargs together with a speed and a time.
     */
    void fitMapBound(int speed, int time, LatLng... latLng);

    void moveMap(LatLng latLng);

    void moveMap(LatLng latLng, int speed);

    /**
     * Each add method has a matching remove method that takes the same listener object.
     */
    void addOnMarkerClickedListener(MapManager.OnMarkClickedListener l);

    void removeOnMarkerClickedListener(MapManager.OnMarkClickedListener l);

    void addOnCameraChangedListener(MapManager.CameraChangeListener listener);

    void removeOnCameraChangedListener(MapManager.CameraChangeListener listener);

    void showLocationLayer();

    void hideLocationLayer();

    boolean isLocationValid();

    void addLocationListener(LocationManager.LocationListener locationListener);

    void removeLocationListener(LocationManager.LocationListener locationListener);

    void clearMap();

    /**
     * 这个是画一条路线，直接在地图上画路线
     */
    void drawWalkLine(LatLng src, LatLng dst, boolean move, MapManager.WalkLineListener l);

    /**
     * 这个是画一条路线，直接在地图上画路线
     */
    void drawWalkLine(Car car, WalkLineListener listener);

    /**
     * 移除画的走路路线
     */
    void removeWalkLine();

    void changeMode(int mode);

    /**
     * Returns a float. calculateDistance below returns a double for the same pair of LatLng
     * arguments.
     */
    float distance(LatLng p1, LatLng p2);

    void drawDestination(LatLng p1, int overlay);

    /**
     * 1.获取当前界面在屏幕中心的经纬度
     * 2.在当前的overlay参数情形下，有无车牌号
     */
    ScreenLocationPicker getLocationPicker();

    void removeDestination();

    /**
     * Takes the same Car and listener pair as drawWalkLine(Car, WalkLineListener).
     */
    void calculateWalkTime(Car car, WalkLineListener listener);

    void moveToMyLocation();

    double calculateDistance(LatLng pickup, LatLng currentPosition);

    void drawDriveLine(LatLng src, LatLng dst, boolean move, WalkLineListener l);

    /**
     * 画开车路线
     *
     * @param carPosition
     * @param showCar
     * @param listener
     */
    void drawDriveLine(LatLng carPosition, boolean showCar, WalkLineListener listener);

    void removeDriveLine();

    int getLocationErrorCode();

    /**
     * Draws a line between the car and the current position; removeCarLine is its counterpart.
     */
    void drawCarLine(LatLng carPosition, LatLng currPosition);

    void removeCarLine();

    /**
     * 画车打转向灯的动画
     *
     * @param mCarPosition
     * @param type
     * @param showCarLine
     */
    void drawStartIcon(LatLng mCarPosition, int type, boolean showCarLine);


    /**
     * 获取当前地图上marker
     */
    Marker getMarker();

    /**
     * 地图面设置中的操作类
     */
    MapPainterManager getMapPainterManager();

    /**
     * Callback for the walk, drive and walk-time methods; onFinish receives an int count of
     * seconds.
     */
    interface WalkLineListener {
        void onFinish(int seconds);
    }

}
