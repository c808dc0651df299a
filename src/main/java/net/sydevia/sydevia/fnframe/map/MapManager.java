package net.sydevia.sydevia.fnframe.map;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.List;

import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;

/**
 * Map operations used by the UI, independent of the map SDK implementation behind them.
 */
public interface MapManager {

    static boolean warmUpLatLng() {
        // 接口初始化时预先创建一个 LatLng
        new LatLng(34.48593094, 104.45878906);
        return true;
    }

    /**
     * Interface fields are implicitly public static final. ready is always true, and initialising
     * it runs warmUpLatLng once.
     */
    boolean ready = warmUpLatLng();

    void init();

    void clear();

    void setMarkerListener(MarkerClickListener listener);

    void setInfoWindowAdapter(AMap.InfoWindowAdapter listener);

    Marker addIconMarker(LatLng latLng, int icon, boolean hasWindow);

    Marker addTextMarker(LatLng latLng, String s, int color);

    Marker addBitmapMarker(LatLng latLngPoint, Bitmap bitmap);

    List<Marker> getMarkers();

    void addMarkers(int drawableResource, int anchorX, LatLng... points);

    Polyline addPolyline(List<LatLng> geoPoints, String color, int width, boolean dashed);

    Polygon addPolygon(List<LatLng> geoPoints, String fillColor, String strokeColor, int width);

    void drawWalkRoute(LatLng from, LatLng to, boolean fromIsDriver, WalkRouteCallback callback);


    void addCameraListener(CameraChangeListener listener);

    void removeCameraListener(CameraChangeListener listener);

    LatLng getCenter();

    void setLocationEnabled(boolean enabled);

    void zoomToPoints(List<LatLng> points);

    void moveCamera(LatLng latLng, float zoom, int duration);

    void moveCameraSmooth(LatLng latLng, int duration);

    Marker addMarker(LatLng point, int drawableRes);

    void showMarkers(int offset , LatLng... points);

    void enableLocation();

    void setMarkerClickListener(MarkerClickListener listener);

    void hideInfoWindow();

    float getZoom();

    void zoomIn();

    void zoomTo(LatLng origin,float mapZoom);

    void setCallback(VoidCallback callback);

    void lockMap();

    void drawRoute(LatLng from, LatLng to,boolean fromIsDriver,WalkRouteCallback callback);

    ScreenLocationPicker getLocationPicker();

    interface CameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    interface MarkerClickListener {
        boolean onMarkerClick(Marker aMarker);
    }

    /**
     * RouteHelper reports status 0 with the first path's distance and duration, or -1 for all
     * three values on failure.
     */
    interface WalkRouteCallback{
        void onRouteResult(int status, int distance, int time);
    }
    /**
     * Same contract as WalkRouteCallback; RouteHelper.calculateDriveRoute reports through it.
     */
    interface DriveRouteCallback{
        void onRouteResult(int status, int distance, int time);
    }

    /**
     * The route drawing and measuring callbacks of GDMapManagerImpl and MeasureHelper: code 0 with
     * the distance (m) and time (s), or -1 for all three.
     */
    interface WalkLineListener {
        void onCalculateFinish(int code, int distance, int time);
    }

    interface DriveLineListener {
        void onCalculateFinish(int code, int distance, int time);
    }

    /**
     * true when the click was handled.
     */
    interface OnMarkClickedListener {
        boolean onMarkersClicked(Marker marker);
    }


}
