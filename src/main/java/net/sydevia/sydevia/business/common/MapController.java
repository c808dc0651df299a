package net.sydevia.sydevia.business.common;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;

/**
 * 地图操作: what the pages do with the map (camera, overlays, routes, the end marker);
 * {@link net.sydevia.sydevia.business.common.map.MapRouteController} does it on a MapManager.
 */
public interface MapController {

    /**
     * Result of a route query: 0 when the route was found, -20001 when a point is missing, else
     * the route search's error code.
     */
    interface CameraCallback {
        void onResult(int status);
    }

    void addMapListener(LocationProvider.LocationListener listener);

    void removeMapListener(LocationProvider.LocationListener listener);

    void resetMap(int carMarkerIconId);

    ScreenLocationPicker getLocationPicker();

    MapOverlays getCarInfoHelper();

    /** The pages' other names for {@link #getCarInfoHelper()}: the map's overlay layers. */
    default MapOverlays getOverlayManager() {
        return getCarInfoHelper();
    }

    default MapOverlays getMapOverlays() {
        return getCarInfoHelper();
    }

    default MapOverlays getOverlays() {
        return getCarInfoHelper();
    }

    default MapOverlays getMapView() {
        return getCarInfoHelper();
    }

    default MapOverlays getMapHolder() {
        return getCarInfoHelper();
    }

    default void addLocationListener(LocationProvider.LocationListener listener) {
        addMapListener(listener);
    }

    default void removeLocationListener(LocationProvider.LocationListener listener) {
        removeMapListener(listener);
    }

    default void clearRoute() {
        removeRoute();
    }

    /** The map back to its start, with no car marker icon. */
    default void resetMap() {
        resetMap(0);
    }

    /** Straight to the point, no animation. */
    default void moveCamera(float zoom, LatLng point) {
        moveToPoint(zoom, point, 0);
    }

    /** Same as moveToPoint. */
    default void animateCamera(float zoom, LatLng point, int animDuration) {
        moveToPoint(zoom, point, animDuration);
    }

    boolean isMapLoaded();

    int lastErrorCode();

    void refreshMap();

    void showBounds(int color, int strokeWidth, LatLng... points);

    void pauseMap();

    void stopAnimation();

    void showTraffic();

    void moveToPoint(float zoom, LatLng point, int animDuration);

    void moveToLocation(LatLng location);

    void moveToMyLocation(float zoom, int duration);

    void hideOverlay();

    void queryRouteToUser(LatLng target, boolean needWalking, CameraCallback callback);

    void queryDistance(LatLng myLocation, LatLng target, boolean needWalking, CameraCallback callback);

    void queryRoute(LatLng from, LatLng target, boolean needWalking, MapManager.WalkRouteCallback callback);

    void drawWalkRouteToCar(Car car, CameraCallback callback);

    void createEndMarker(LatLng destination, int resId, boolean isShowTitle);

    Marker getEndMarker();

    void addEndMarker(LatLng position, int icon);

    void removeEndMarker();

    void clearMap();

    void setZoomAt(float zoom, LatLng point);

    void removeRoute();

    void drawRoute(LatLng from, LatLng to);

    void moveToLocationWithZoom(LatLng location, int zoom);
}
