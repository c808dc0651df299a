/*
 * Implements MapController mostly by forwarding calls to one MapManager, while holding its own
 * state: an overlay helper built over that same manager, the current straight route polyline and
 * the single end marker. Route queries start from the user's latest location or a given point,
 * wrap the caller's callback in a MapManager.WalkRouteCallback and hand it to drawWalkRoute or
 * drawRoute, so results come back through that wrapper. Listener registration and status queries
 * go to the LocationProvider passed in. zoomToBounds needs the manager to be an AMapController,
 * because it casts to reach the AMap directly.
 */
package net.sydevia.sydevia.business.common.map;

import android.content.Context;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.Arrays;
import java.util.List;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.overlay.MapOverlayManager;
import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

/**
 * a {@link MapController} backed by a {@link MapManager}
 *
 */

public class MapRouteController implements MapController {
    private MapOverlays carInfoHelper;
    /**
     * Source for location listeners, the locating flag and the last error code.
     */
    private LocationProvider mapListenerSet;
    private MapManager mapManager;
    /**
     * Straight two-point line owned by drawRoute and removeRoute; null when none is shown.
     */
    private Polyline routeLine;
    /**
     * Each new end marker replaces the old one, so this field tracks at most one.
     */
    private Marker endMarker;
    /**
     * Application context, used to convert the route line width from dp to pixels.
     */
    private Context context;

    public MapRouteController(MapManager mapManager, LocationProvider mapListenerSet) {
        this.mapManager = mapManager;
        this.mapListenerSet = mapListenerSet;
        this.carInfoHelper = new MapOverlayManager(mapManager);
        this.context = ActivityTracker.getInstance().getAppContext();
    }

    @Override
    public void addMapListener(LocationProvider.LocationListener listener) {
        // Null listeners are ignored rather than registered.
        if (listener != null) mapListenerSet.addLocationListener(listener);
    }

    @Override
    public void resetMap(int carMarkerIconId) {
        this.clearMap();
        getLocationPicker().detach();
        getCarInfoHelper().setMapListening(false);
    }


    @Override
    public void removeMapListener(LocationProvider.LocationListener listener) {
        if (listener != null) {
            mapListenerSet.removeLocationListener(listener);
        }
    }

    @Override
    public MapManager getMapManager() {
        return mapManager;
    }

    @Override
    public ScreenLocationPicker getLocationPicker() {
        return mapManager.getLocationPicker();
    }

    @Override
    public MapOverlays getCarInfoHelper() {
        return carInfoHelper;
    }

    @Override
    public boolean isMapLoaded() {
        return mapListenerSet.isLocating();
    }

    @Override
    public int lastErrorCode() {
        return mapListenerSet.getErrorCode();
    }

    @Override
    public void refreshMap() {
        mapManager.enableLocation();
    }

    @Override
    public void showBounds(int color, int strokeWidth, LatLng... points) {
        mapManager.addMarkers(color, strokeWidth, points);
    }

    @Override
    public void pauseMap() {
        mapManager.lockMap();
    }

    @Override
    public void stopAnimation() {
        mapManager.zoomIn();
    }

    @Override
    public void showTraffic() {
        mapManager.setLocationEnabled(true);
    }

    @Override
    public void moveToPoint(float zoom, LatLng point, int animDuration) {
        mapManager.moveCamera(point, zoom, animDuration);
    }

    @Override
    public void moveToLocation(LatLng location) {
        // Keeps the current zoom, so only the center changes.
        mapManager.zoomTo(location, mapManager.getZoom());
    }

    @Override
    public void moveToMyLocation(float zoom, int duration) {
        // Falls back to the current map center when the user has no known location, so the camera
        // still moves with the requested zoom and duration.
        LatLng myLocation = User.get().getLatestLatlng();
        mapManager.moveCamera(myLocation != null ? myLocation : mapManager.getCenter(), zoom, duration);
    }

    @Override
    public void hideOverlay() {
        mapManager.setLocationEnabled(false);
    }

    ///////////////////
    /*地图查询并显示路线部分*/
    ///////////////////

    @Override
    public void queryRouteToUser(LatLng target, boolean needWalking, CameraCallback callback) {
        // Starts from the user's latest location; when that or the target is missing, -20001 is
        // reported at once and no route is drawn.
        LatLng myLocation = User.get().getLatestLatlng();
        if (myLocation == null || target == null) {
            callback.onResult(-20001);// no location
            return;
        }
        //获取目标地点的路径信息
        MapManager.WalkRouteCallback routeCallback = new MapManager.WalkRouteCallback() {
            @Override
            public void onRouteResult(int errorCode, int distance, int duration) {
                // Only the error code is passed on; the route's distance and duration are dropped.
                callback.onResult(errorCode);
            }
        };
        mapManager.drawWalkRoute(myLocation, target, needWalking, routeCallback);
    }

    @Override
    public void queryDistance(LatLng myLocation, LatLng target, boolean needWalking,
                              CameraCallback callback) {
        // Same as queryRouteToUser but with an explicit start point, including the -20001 result
        // for a missing point.
        if (myLocation == null || target == null) {
            callback.onResult(-20001);// no location
            return;
        }
        //获取目标地点的路径信息
        MapManager.WalkRouteCallback routeCallback = new MapManager.WalkRouteCallback() {
            @Override
            public void onRouteResult(int errorCode, int distance, int duration) {
                callback.onResult(errorCode);
            }
        };
        mapManager.drawWalkRoute(myLocation, target, needWalking, routeCallback);
    }

    @Override
    public void queryRoute(LatLng from, LatLng target, boolean needWalking,
                           final MapManager.WalkRouteCallback callback) {
        // Unlike the other queries, missing endpoints return without calling the callback.
        if (from == null || target == null) {
            return;
        }
        //获取目标地点的路径信息
        MapManager.WalkRouteCallback routeCallback = new MapManager.WalkRouteCallback() {
            @Override
            public void onRouteResult(int errorCode, int distance, int duration) {
                // Forwards all three route values unchanged; this route is drawn with drawRoute,
                // not drawWalkRoute.
                callback.onRouteResult(errorCode, distance, duration);
            }
        };
        mapManager.drawRoute(from, target, needWalking, routeCallback);
    }

    @Override
    public void drawWalkRouteToCar(Car car, CameraCallback callback) {
        LatLng myLocation = User.get().getLatestLatlng();
        // A missing location, car or car position, or a latitude of exactly 0, returns without
        // drawing or calling back.
        if (myLocation == null || car == null || car.getCarInfo().getLatlng() == null
                || car.getCarInfo().getLatlng().latitude == 0) {
            return;
        }
        //获取目标地点的路径信息
        MapManager.WalkRouteCallback routeCallback = new MapManager.WalkRouteCallback() {
            @Override
            public void onRouteResult(int errorCode, int distance, int duration) {
                // The car's walk figures are only updated on error code 0, while the callback
                // receives every code.
                if (errorCode == 0) {
                    // Distance is clamped to at least 1, so a reported 0 becomes 1.
                    car.setWalkDistance(Math.max(distance, 1));
                    // (duration + 30) / 60 rounds duration/60 to the nearest whole number in
                    // integer math: 89 gives 119/60 = 1, 90 gives 2, and 0 gives 0, which the max
                    // lifts to 1.
                    car.setWalkTime(Math.max((duration + 30) / 60, 1));
                }
                callback.onResult(errorCode);
            }
        };
        mapManager.drawRoute(myLocation, car.getCarInfo().getLatlng(), true, routeCallback);
    }
    @Override
    public void createEndMarker(LatLng destination, int resId, boolean isShowTitle) {
        // Removing first keeps a single end marker even when this is called repeatedly.
        removeEndMarker();
        endMarker = mapManager.addMarker(destination, resId);
        if(isShowTitle){
            endMarker.showInfoWindow();
        }else{
            endMarker.hideInfoWindow();
        }
        AppLogger.logMarked("创建end marker --------------");
    }

    @Override
    public Marker getEndMarker() {
        return endMarker;
    }

    @Override
    public void addEndMarker(LatLng position, int icon) {
        // Same replacement as createEndMarker, but the info window is left as the manager creates
        // it.
        removeEndMarker();
        endMarker = mapManager.addMarker(position, icon);
    }

    @Override
    public void removeEndMarker() {
        if (endMarker != null) {
            AppLogger.logMarked("删除 end marker---------------");
            endMarker.remove();
            endMarker = null;
        }
        AppLogger.logMarked("删除 end marker nullllllllll");
    }

    /**
     * Not part of MapController; it casts mapManager to AMapController, so any other manager type
     * throws ClassCastException. A null array does nothing; otherwise every location goes into one
     * bounds rectangle inset by the four margins, animated over animDuration with no completion
     * callback.
     */
    public void zoomToBounds(int marginLeft, int marginTop, int marginRight, int marginBottom, int animDuration, LatLng... locations) {
        if (locations != null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng location : locations) {
                builder.include(location);
            }
            CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(builder.build(), marginLeft, marginTop, marginRight, marginBottom);
            ((AMapController)mapManager).getAMap().animateCamera(update, animDuration, null);
        }
    }

    @Override
    public void clearMap() {
        mapManager.clear();
    }

    @Override
    public void setZoomAt(float zoom, LatLng point) {
        mapManager.zoomTo(point, zoom);
    }

    @Override
    public void removeRoute() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }

    @Override
    public void drawRoute(LatLng from, LatLng to) {
        // The old line is removed before the null check, so passing a null endpoint just clears
        // the route.
        removeRoute();
        if (from == null || to == null) {
            return;
        }
        List<LatLng> points = Arrays.asList(from, to);
        // Draws a straight segment between the two points in #4694d1, 3dp wide converted to pixels
        // with the app context.
        routeLine = mapManager.addPolyline(points, "#4694d1", CommonUtils.dpToPx(context, 3), false);
    }

    @Override
    public void moveToLocationWithZoom(LatLng location, int zoom) {
        // Uses the map's current zoom level from getZoom as the camera zoom.
        mapManager.moveCamera(location, mapManager.getZoom(), zoom);
    }
}
