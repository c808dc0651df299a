/*
 * Declares what pages do with the shared map: camera moves, overlays, route queries, the end
 * marker and the map's lifecycle hooks. Implementations supply the abstract methods, and most
 * default methods only forward to one of them, so many names reach the same behaviour. As a
 * LocationRequester it takes availability from isMapLoaded, runs by refreshing the map, and
 * reports lastErrorCode. BoundsBuilder gathers the user's last position and car positions and fits
 * them on screen.
 */
package net.sydevia.sydevia.business.common;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;

/**
 * 地图操作: what the pages do with the map (camera, overlays, routes, the end marker);
 * {@link net.sydevia.sydevia.business.common.map.MapRouteController} does it on a MapManager.
 */
public interface MapController extends LocationRequester {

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

    /**
     * Both this pair and addMapListener/removeMapListener reach the same methods, so a listener
     * added under one name can be removed under the other.
     */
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

    /**
     * Backs isAvailable, isLocationEnabled and isMyLocationReady, so all three report this same
     * value.
     */
    boolean isMapLoaded();

    /**
     * Also backs getErrorCode, getLocationCallback and getLocationClient.
     */
    int lastErrorCode();

    /**
     * Run by execute and by startLocation, moveToMyLocation(), restoreCamera, initMap, initialize
     * and locateMe, so all seven do exactly this.
     */
    void refreshMap();

    /**
     * Reached from fitBounds and from BoundsBuilder.animateTo, which passes 200 and 1000 for its
     * two ints.
     */
    void showBounds(int color, int strokeWidth, LatLng... points);

    void pauseMap();

    void stopAnimation();

    /**
     * setupMap and showCarMarker both end here.
     */
    void showTraffic();

    /**
     * Target of moveCamera (duration 0), animateCamera, the three-argument zoomTo and
     * animateTo(float, LatLng, int); zoomTo's int zoom widens to float.
     */
    void moveToPoint(float zoom, LatLng point, int animDuration);

    /**
     * Reached through moveToPosition and moveTo as well.
     */
    void moveToLocation(LatLng location);

    /**
     * setZoom and zoomToMyLocation both forward here, with their int zoom widened to float.
     */
    void moveToMyLocation(float zoom, int duration);

    /**
     * hideCarMarker forwards here.
     */
    void hideOverlay();

    /**
     * planRoute is the other name.
     */
    void queryRouteToUser(LatLng target, boolean needWalking, CameraCallback callback);

    /**
     * showRoute forwards here with the same arguments.
     */
    void queryDistance(LatLng myLocation, LatLng target, boolean needWalking, CameraCallback callback);

    /**
     * Both the four-argument searchWalkRoute and calculateWalkRoute land here.
     */
    void queryRoute(LatLng from, LatLng target, boolean needWalking, MapManager.WalkRouteCallback callback);

    /**
     * The two-argument searchWalkRoute(Car, CameraCallback) overload forwards here; overload
     * resolution picks it by argument types.
     */
    void drawWalkRouteToCar(Car car, CameraCallback callback);

    /**
     * addMarker is the other name.
     */
    void createEndMarker(LatLng destination, int resId, boolean isShowTitle);

    Marker getEndMarker();

    /**
     * addDestinationMarker forwards here, and clearDestination goes to removeEndMarker.
     */
    void addEndMarker(LatLng position, int icon);

    void removeEndMarker();

    void clearMap();

    /**
     * moveCenter and the two-argument zoomTo both call this.
     */
    void setZoomAt(float zoom, LatLng point);

    void removeRoute();

    void drawRoute(LatLng from, LatLng to);

    /**
     * animateTo(LatLng, int) forwards its int argument here.
     */
    void moveToLocationWithZoom(LatLng location, int zoom);

    /**
     * BoundsBuilder.moveTo calls showMarkers on this manager directly instead of going through
     * showBounds.
     */
    MapManager getMapManager();

    // Location: available while the provider locates; running it moves the camera to the user.

    @Override
    default boolean isAvailable() {
        return isMapLoaded();
    }

    @Override
    default void execute() {
        refreshMap();
    }

    @Override
    default int getErrorCode() {
        return lastErrorCode();
    }

    // The pages' other names for the methods above.

    default boolean isLocationEnabled() {
        return isMapLoaded();
    }

    default boolean isMyLocationReady() {
        return isMapLoaded();
    }

    default void startLocation() {
        refreshMap();
    }

    default void moveToMyLocation() {
        refreshMap();
    }

    default void restoreCamera() {
        refreshMap();
    }

    default void initMap() {
        refreshMap();
    }

    default void initialize() {
        refreshMap();
    }

    default void locateMe() {
        refreshMap();
    }

    default int getLocationCallback() {
        return lastErrorCode();
    }

    default int getLocationClient() {
        return lastErrorCode();
    }

    default void switchMode(int mode) {
        resetMap(mode);
    }

    /**
     * resetState, reset and resetOverlays all end in resetMap(0).
     */
    default void resetState() {
        resetMap();
    }

    default void reset() {
        resetMap();
    }

    default void resetOverlays() {
        resetMap();
    }

    /** The location layer on (the car is located by the user). */
    default void setupMap() {
        showTraffic();
    }

    default void showCarMarker() {
        showTraffic();
    }

    default void hideCarMarker() {
        hideOverlay();
    }

    default MapOverlays getLayers() {
        return getCarInfoHelper();
    }

    /** The picker's pin and its lifecycle (start/resume/pause/stop/destroy, show/hide). */
    default ScreenLocationPicker getLocationMarker() {
        return getLocationPicker();
    }

    default ScreenLocationPicker getMapLifecycle() {
        return getLocationPicker();
    }

    /** The overlays whose city and station layers the requests fill. */
    default MapOverlays getCenterLocation() {
        return getCarInfoHelper();
    }

    default void moveToPosition(LatLng point) {
        moveToLocation(point);
    }

    default void moveTo(LatLng point) {
        moveToLocation(point);
    }

    default void moveCenter(float zoom, LatLng point) {
        setZoomAt(zoom, point);
    }

    default void zoomTo(int zoom, LatLng point) {
        setZoomAt(zoom, point);
    }

    default void zoomTo(int zoom, LatLng point, int animDuration) {
        moveToPoint(zoom, point, animDuration);
    }

    default void animateTo(float zoom, LatLng point, int animDuration) {
        moveToPoint(zoom, point, animDuration);
    }

    default void animateTo(LatLng point, int animDuration) {
        moveToLocationWithZoom(point, animDuration);
    }

    default void setZoom(int zoom, int animDuration) {
        moveToMyLocation(zoom, animDuration);
    }

    default void zoomToMyLocation(int zoom, int animDuration) {
        moveToMyLocation(zoom, animDuration);
    }

    default void fitBounds(int padding, int animDuration, LatLng... points) {
        showBounds(padding, animDuration, points);
    }

    default void planRoute(LatLng target, boolean needWalking, CameraCallback callback) {
        queryRouteToUser(target, needWalking, callback);
    }

    default void showRoute(LatLng from, LatLng target, boolean needWalking, CameraCallback callback) {
        queryDistance(from, target, needWalking, callback);
    }

    default void searchWalkRoute(LatLng from, LatLng target, boolean needWalking, MapManager.WalkRouteCallback callback) {
        queryRoute(from, target, needWalking, callback);
    }

    default void calculateWalkRoute(LatLng from, LatLng target, boolean needWalking, MapManager.WalkRouteCallback callback) {
        queryRoute(from, target, needWalking, callback);
    }

    default void searchWalkRoute(Car car, CameraCallback callback) {
        drawWalkRouteToCar(car, callback);
    }

    default void addMarker(LatLng position, int resId, boolean isShowTitle) {
        createEndMarker(position, resId, isShowTitle);
    }

    default Marker getLastMarker() {
        return getEndMarker();
    }

    default void addDestinationMarker(LatLng position, int icon) {
        addEndMarker(position, icon);
    }

    default void clearDestination() {
        removeEndMarker();
    }

    default void drawRouteBetween(LatLng from, LatLng to) {
        drawRoute(from, to);
    }

    /** The car layer drawn again. */
    default void refresh() {
        // Goes through getCarInfoHelper() to its station layer only; this method touches no other
        // layer.
        getCarInfoHelper().getStationLayer().refresh();
    }

    /** The user's position (when known) and the included points, fitted on screen. */
    default BoundsBuilder boundsBuilder() {
        // Each call makes a new builder, seeded with the user's position at that moment.
        return new BoundsBuilder(this);
    }

    class BoundsBuilder {
        /**
         * Passed as the first int to both showMarkers and showBounds.
         */
        private static final int PADDING = 200;
        private final MapController controller;
        /**
         * Holds the user's position first, then cars in the order they were included; duplicate
         * positions are kept.
         */
        private final List<LatLng> points = new ArrayList<>();

        BoundsBuilder(MapController controller) {
            this.controller = controller;
            // Read once at construction, so a position that becomes known later is not added.
            if (User.get().getLatestLatlng() != null) points.add(User.get().getLatestLatlng());
        }

        public BoundsBuilder include(Car car) {
            // A car with no info or no position is skipped silently, but a null car throws
            // NullPointerException.
            if (car.getCarInfo() != null && car.getCarInfo().getLatlng() != null) points.add(car.getCarInfo().getLatlng());
            return this;
        }

        /** Jumps there. */
        public void moveTo() {
            // With no points nothing moves; with only the user's position, the fit covers that
            // single point.
            if (!points.isEmpty()) controller.getMapManager().showMarkers(PADDING, points.toArray(new LatLng[0]));
        }

        /** Animates there over a second. */
        public void animateTo() {
            // toArray copies the points, so later include calls don't change a call already made.
            if (!points.isEmpty()) controller.showBounds(PADDING, 1000, points.toArray(new LatLng[0]));
        }
    }
}
