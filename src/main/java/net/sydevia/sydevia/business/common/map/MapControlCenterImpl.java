/*
 * Adapts a MapManager and a LocationManager into the MapControlCenter operations used for the map:
 * camera moves, markers, lines, location listeners and distance sums. Camera methods come in
 * pairs. The ones with a duration animate through animateMapCamera, the others jump through
 * setMapCenter, and each takes the missing zoom or centre from the current map. One marker and one
 * straight car line are tracked in fields and replaced or removed on request. Walk and drive
 * routes are computed by the MapManager and reported through listeners, with walk results also
 * written onto the Car.
 */
package net.sydevia.sydevia.business.common.map;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.Arrays;
import java.util.List;

import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManagerImpl;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.map.location.LocationManager;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.tools.Utils;

public class MapControlCenterImpl implements MapControlCenter {
    private MapManager mMapManager;
    private MapPainterManager mMapPainterManager;
    private LocationManager mLocationManager;
    /**
     * Holds the most recent marker from drawDestination or drawStartIcon, since both write it;
     * removeDestination clears it.
     */
    private Marker mDestinationMarker;
    /**
     * Line from drawCarLine, kept so the next draw or removeCarLine can remove it.
     */
    private Polyline mCarLine;
    private Context mContext;

    public MapControlCenterImpl(MapManager manager, LocationManager locationManager) {
        mMapManager = manager;
        mLocationManager = locationManager;
        // Built once over the same MapManager and handed out by getMapPainterManager.
        mMapPainterManager = new MapPainterManagerImpl(manager);
        // Application context, used only to convert the car line width from dp to pixels.
        mContext = ContextHolder.getInstance().getApplicationContext();
    }

    @Override
    public void changeMode(int mode) {
        // A mode change resets the map: it clears the overlays, tears down the screen location
        // picker and turns off icon changes on zoom.
        clearMap();
        getLocationPicker().destory();
        getMapPainterManager().enableChangeIconOnZoom(false);
    }

    @Override
    public void zoomMap(float zoom, int duration) {
        // Animated zoom keeps the current centre and changes only the zoom level over the
        // duration.
        mMapManager.animateMapCamera(mMapManager.getMapCenter(), zoom, duration);
    }

    @Override
    public void setMapCenter(float zoom, LatLng latLng, int duration) {
        mMapManager.animateMapCamera(latLng, zoom, duration);
    }

    @Override
    public void moveMap(LatLng latLng, int duration) {
        // Animated pan keeps the current zoom level.
        mMapManager.animateMapCamera(latLng, mMapManager.getZoomLevel(), duration);
    }

    @Override
    public void clearMap() {
        mMapManager.clear();
    }

    @Override
    public void addOnCameraChangedListener(MapManager.CameraChangeListener cameraChangeListener) {
        mMapManager.addCameraChangeListener(cameraChangeListener);
    }

    @Override
    public void removeOnCameraChangedListener(MapManager.CameraChangeListener cameraChangeListener) {
        mMapManager.removeCameraChangeListener(cameraChangeListener);
    }

    /**
     * Jumping counterpart of the three-argument setMapCenter, with no duration; zoomMap(float) and
     * moveMap(LatLng) below work the same way.
     */
    @Override
    public void setMapCenter(float zoom, LatLng latLng) {
        mMapManager.setMapCenter(latLng, zoom);
    }

    @Override
    public void zoomMap(float zoom) {
        // Jumps to the new zoom around the current centre.
        mMapManager.setMapCenter(mMapManager.getMapCenter(), zoom);
    }

    @Override
    public void moveMap(LatLng latLng) {
        mMapManager.setMapCenter(latLng, mMapManager.getZoomLevel());
    }

    @Override
    public void fitMapBound(int iconWidth, int iconHeight, LatLng... points) {
        mMapManager.fitMapBound(iconWidth, iconHeight, points);
    }

    /**
     * Null points does nothing. Requires mMapManager to be an AMapController; any other
     * implementation throws ClassCastException.
     */
    public void fitMapBoundAll(int left, int top, int right, int bottom, int duration, LatLng... points) {
        // Every point goes into the bounds builder, so the camera animates to the smallest box
        // containing them all.
        if (points != null) {
            LatLngBounds.Builder boundBuilder = LatLngBounds.builder();
            for (LatLng point : points) {
                boundBuilder.include(point);
            }
            LatLngBounds mapBound = boundBuilder.build();
            // newLatLngBoundsRect takes a separate pixel padding for each side, and the null
            // callback means no completion notice.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(mapBound, left, top, right, bottom);
            ((AMapController) mMapManager).getAMap().animateCamera(cameraUpdate, duration, null);
        }

    }

    /**
     * Uses the same cast as fitMapBoundAll, so it also requires the AMap-backed controller.
     */
    public AMapController getMapManager() {
        return ((AMapController) mMapManager);
    }

    @Override
    public void scrollBy(float x, float y) {
        mMapManager.scrollBy(x, y);
    }

    @Override
    public ScreenLocationPicker getLocationPicker() {
        return mMapManager.getLocationPicker();
    }

    @Override
    public MapPainterManager getMapPainterManager() {
        return mMapPainterManager;
    }

    @Override
    public void drawDestination(LatLng latLng, int iconRes) {
        // The old marker is removed first, so calling this twice leaves one destination marker.
        removeDestination();
        mDestinationMarker = mMapManager.drawMarker(latLng, iconRes);
    }

    @Override
    public void drawStartIcon(LatLng latLng, int iconRes, boolean showInfo) {
        // Unlike drawDestination, this does not remove the earlier marker; it overwrites the
        // field, so a later removeDestination removes only this marker.
        mDestinationMarker = mMapManager.drawMarker(latLng, iconRes);
        // Info window visibility is set explicitly in both cases.
        if (showInfo) {
            mDestinationMarker.showInfoWindow();
        } else {
            mDestinationMarker.hideInfoWindow();
        }
        MLog.printLog("创建end marker --------------");
    }

    @Override
    public Marker getMarker() {
        return mDestinationMarker;
    }

    @Override
    public void removeDestination() {
        // The null check makes repeated calls harmless. Clearing the field makes getMarker return
        // null afterwards, and the last log line runs either way.
        if (mDestinationMarker != null) {
            MLog.printLog("删除 end marker---------------");
            mDestinationMarker.remove();
            mDestinationMarker = null;
        }
        MLog.printLog("删除 end marker nullllllllll");
    }

    @Override
    public void drawCarLine(LatLng startLatLng, LatLng endLatLng) {
        // The old line is removed even when an endpoint is null, so a null endpoint clears the
        // line without drawing a new one.
        removeCarLine();
        if (startLatLng != null && endLatLng != null) {
            List<LatLng> points = Arrays.asList(startLatLng, endLatLng);
            // Two-point straight line in colour #4694d1, 3dp wide converted to pixels for the
            // device density.
            mCarLine = mMapManager.drawLine(points, "#4694d1", Utils.dip2px(mContext, 3), false);
        }
    }

    @Override
    public void removeCarLine() {
        if (mCarLine != null) {
            mCarLine.remove();
            mCarLine = null;
        }
    }

    @Override
    public void addOnMarkerClickedListener(MapManager.OnMarkClickedListener onMarkerClickListener) {
        // Null listeners are ignored rather than forwarded; the remove and location-listener
        // methods below follow the same rule.
        if (onMarkerClickListener != null) {
            mMapManager.addOnMarkerClickListener(onMarkerClickListener);
        }
    }

    @Override
    public void removeOnMarkerClickedListener(MapManager.OnMarkClickedListener onMarkerClickListener) {
        if (onMarkerClickListener != null) {
            mMapManager.removeOnMarkerClickListener(onMarkerClickListener);
        }
    }

    @Override
    public void addLocationListener(LocationManager.LocationListener listener) {
        if (listener != null) {
            mLocationManager.addLocationListener(listener);
        }
    }

    @Override
    public void removeLocationListener(LocationManager.LocationListener listener) {
        if (listener != null) {
            mLocationManager.removeLocationListener(listener);
        }
    }

    @Override
    public void showLocationLayer() {
        mMapManager.setLocationLayerVisible(true);
    }

    @Override
    public void hideLocationLayer() {
        mMapManager.setLocationLayerVisible(false);
    }

    @Override
    public boolean isLocationValid() {
        return mLocationManager.isLocationValid();
    }

    @Override
    public void moveToMyLocation() {
        mMapManager.moveToMyLocation();
    }

    @Override
    public int getLocationErrorCode() {
        return mLocationManager.getErrorCode();
    }

    @Override
    public void drawWalkLine(Car car, WalkLineListener listener) {
        // Starts from the user's latest position. If that position, the car or its coordinates are
        // missing, or the latitude is exactly 0, nothing is drawn and the listener is never
        // called.
        LatLng start = User.get().getLatestLatlng();
        if (start != null && car != null && car.getCarInfo().getLatlng() != null && car.getCarInfo().getLatlng().latitude != 0) {
            mMapManager.drawWalkRoute(start, car.getCarInfo().getLatlng(), true, new MapManager.WalkLineListener() {
                @Override
                public void onCalculateFinish(int errCode, int distance, int time) {
                    if (errCode == 0) {
                        // Distance is stored as at least 1. Time is divided by 60, rounding to
                        // nearest, with a minimum of 1: time 95 gives (95+30)/60 = 2, and time 20
                        // gives 0, which becomes 1.
                        car.setWalkDistance(Math.max(distance, 1));
                        car.setWalkTime(Math.max((time + 30) / 60, 1));
                    }
                    // The listener hears every error code, but the car fields change only when
                    // errCode is 0.
                    listener.onFinish(errCode);
                }
            });
        }
    }

    @Override
    public void drawWalkLine(LatLng start, LatLng end, boolean calTime, MapManager.WalkLineListener listener) {
        if (start != null && end != null) {
            // Passes the result on unchanged; with a null start or end nothing is computed and the
            // listener is not called.
            mMapManager.drawWalkRoute(start, end, calTime, new MapManager.WalkLineListener() {
                @Override
                public void onCalculateFinish(int errCode, int distance, int time) {
                    listener.onCalculateFinish(errCode, distance, time);
                }
            });
        }
    }


    @Override
    public void drawDriveLine(LatLng dest, boolean calTime, WalkLineListener listener) {
        // Unlike drawWalkLine, a missing start or destination is reported at once with code
        // -20001. Distance and time are dropped, and only the code reaches the listener.
        LatLng start = User.get().getLatestLatlng();
        if (start != null && dest != null) {
            mMapManager.drawDriveRoute(start, dest, calTime, new MapManager.WalkLineListener() {
                @Override
                public void onCalculateFinish(int errCode, int distance, int time) {
                    listener.onFinish(errCode);
                }
            });
        } else {
            listener.onFinish(-20001);
        }
    }

    @Override
    public void drawDriveLine(LatLng start, LatLng dest, boolean calTime, WalkLineListener listener) {
        // Same as the method above, but with an explicit start instead of the user's latest
        // position.
        if (start != null && dest != null) {
            mMapManager.drawDriveRoute(start, dest, calTime, new MapManager.WalkLineListener() {
                @Override
                public void onCalculateFinish(int errCode, int distance, int time) {
                    listener.onFinish(errCode);
                }
            });
        } else {
            listener.onFinish(-20001);
        }
    }

    @Override
    public void removeWalkLine() {
        mMapManager.clearWalkRoute();
    }

    @Override
    public void removeDriveLine() {
        mMapManager.clearDriveRoute();
    }

    @Override
    public void calculateWalkTime(Car car, WalkLineListener listener) {
        LatLng start = User.get().getLatestLatlng();
        if (start != null && car != null) {
            // Updates the car and notifies the listener as drawWalkLine(Car, ...) does, but goes
            // through calculateWalkTime and checks only the start and car, not the car's
            // coordinates.
            mMapManager.calculateWalkTime(start, car.getCarInfo().getLatlng(), new MapManager.WalkLineListener() {
                @Override
                public void onCalculateFinish(int errCode, int distance, int time) {
                    if (errCode == 0) {
                        car.setWalkDistance(Math.max(distance, 1));
                        car.setWalkTime(Math.max((time + 30) / 60, 1));
                    }
                    listener.onFinish(errCode);
                }
            });
        }
    }

    @Override
    public double calculateDistance(LatLng start, LatLng end) {
        // Straight-line distance from AMapUtils in metres, widened to double; distance below
        // returns the same value as a float.
        return AMapUtils.calculateLineDistance(start, end);
    }

    @Override
    public float distance(LatLng latLng, LatLng latLng1) {
        return AMapUtils.calculateLineDistance(latLng, latLng1);
    }
}
