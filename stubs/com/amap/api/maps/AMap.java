// Stand-in for the AMap SDK's AMap, the map controller of the stand-in MapView: it keeps the
// markers, lines, polygons, circles, info window, camera and listeners the code gives it, tells
// the camera listener about every move (change at once, finish on the main looper when it rests:
// a newer move cancels an older one's finish), answers projection questions and runs the code's
// LocationSource for the my-location layer.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.StandInSetting;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(
            new LatLng(StandInSetting.latitude(), StandInSetting.longitude()), 10f, 0, 0);
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraListener;
    private OnMapClickListener mapClickListener;
    OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled, locationActive, trafficEnabled, customMapEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private float myLocationRotateAngle;
    private Location myLocation;
    private CustomMapStyleOptions customMapStyle;
    private String customMapStylePath;
    Marker infoWindowMarker;
    private Runnable pendingFinish;
    private CancelableCallback pendingCallback;

    private final OverlayHost host = new OverlayHost() {
        @Override
        public void removeOverlay(Object overlay) {
            markers.remove(overlay);
            polylines.remove(overlay);
            polygons.remove(overlay);
            circles.remove(overlay);
        }

        @Override
        public void showInfoWindow(Marker marker) {
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) window = infoWindowAdapter.getInfoContents(marker);
            }
            infoWindowMarker = marker;
            view.showInfoWindow(window);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
                view.showInfoWindow(null);
            }
        }
    };

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locationActive) myLocation = location;
        }
    };

    AMap(MapView view) { this.view = view; }

    // ---- overlays ----
    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, host);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options, host);
        polylines.add(p);
        return p;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon p = new Polygon(options, host);
        polygons.add(p);
        return p;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options, host);
        circles.add(c);
        return c;
    }

    /** Removes every marker, line, polygon and circle; the my-location layer is not an overlay here. */
    public void clear() { clear(false); }

    /**
     * The argument is ignored here, whereas the real map keeps or removes its built-in location
     * dot according to it.
     */
    public void clear(boolean keepMyLocationOverlay) {
        if (infoWindowMarker != null) infoWindowMarker.hideInfoWindow();
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
    }

    /** The visible markers whose position is inside the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> result = new ArrayList<>();
        Projection projection = getProjection();
        for (Marker m : markers) {
            if (!m.isVisible() || m.getPosition() == null) continue;
            Point p = projection.toScreenLocation(m.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= view.mapWidth() && p.y <= view.mapHeight()) result.add(m);
        }
        return result;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    // ---- camera ----
    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() { return new Projection(camera, view.mapWidth(), view.mapHeight()); }

    public void moveCamera(CameraUpdate update) { animateCamera(update, 0, null); }

    public void animateCamera(CameraUpdate update) { animateCamera(update, 250, null); }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) { animateCamera(update, 250, callback); }

    /**
     * The stand-in moves at once; the finish (and the callback) follow on the main looper. A newer
     * move before then cancels this one, as a map does: no finish, the callback's onCancel.
     */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        if (pendingFinish != null) {
            handler.removeCallbacks(pendingFinish);
            pendingFinish = null;
            if (pendingCallback != null) pendingCallback.onCancel();
        }
        setCamera(update.apply(camera, view.mapWidth(), view.mapHeight()));
        pendingCallback = callback;
        handler.post(pendingFinish = new Runnable() {
            @Override
            public void run() {
                pendingFinish = null;
                finishCameraChange();
                if (callback != null) callback.onFinish();
            }
        });
    }

    void setCamera(CameraPosition position) {
        camera = position;
        view.placeInfoWindow();
        if (cameraListener != null) cameraListener.onCameraChange(camera);
    }

    void finishCameraChange() {
        if (cameraListener != null) cameraListener.onCameraChangeFinish(camera);
    }

    // ---- listeners ----
    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraListener = listener; }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) { mapLoadedListener = listener; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    /** A tap on the view at (x, y): the top-most marker whose icon covers it, else the map. */
    void onTap(float x, float y) {
        Marker hit = null;
        Projection projection = getProjection();
        for (Marker m : markers) {
            if (!m.isVisible() || m.getPosition() == null) continue;
            Point p = projection.toScreenLocation(m.getPosition());
            int w = Math.max(m.getIcon() == null ? 0 : m.getIcon().getWidth(), 40);
            int h = Math.max(m.getIcon() == null ? 0 : m.getIcon().getHeight(), 40);
            float left = p.x - w * m.getAnchorU(), top = p.y - h * m.getAnchorV();
            if (x >= left && x <= left + w && y >= top && y <= top + h
                    && (hit == null || m.getZIndex() >= hit.getZIndex())) hit = m;
        }
        if (hit != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) hit.showInfoWindow();
        } else {
            if (infoWindowMarker != null) infoWindowMarker.hideInfoWindow();
            if (mapClickListener != null) mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    // ---- my location ----
    public void setLocationSource(LocationSource source) {
        if (locationActive && locationSource != null) {
            locationSource.deactivate();
            locationActive = false;
        }
        locationSource = source;
        if (myLocationEnabled) setMyLocationEnabled(true);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && !locationActive && locationSource != null) {
            locationActive = true;
            locationSource.activate(myLocationListener);
        } else if (!enabled && locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    /**
     * The style, the rotate angle and the fixes handed to the listener are only stored in this
     * stub: no location dot is drawn, unlike the real map, which shows one.
     */
    public void setMyLocationStyle(MyLocationStyle style) { if (style != null) myLocationStyle = style; }

    public void setMyLocationRotateAngle(float angle) { myLocationRotateAngle = angle; }

    // ---- look ----
    public UiSettings getUiSettings() { return uiSettings; }

    /**
     * Traffic and custom-style settings are only stored in this stub and change nothing on screen,
     * unlike the real map, which renders them.
     */
    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }

    public void setMapCustomEnable(boolean enabled) { customMapEnabled = enabled; }

    public void setCustomMapStylePath(String path) { customMapStylePath = path; }

    public void setCustomMapStyle(CustomMapStyleOptions options) { customMapStyle = options; }

    void destroy() {
        setMyLocationEnabled(false);
        handler.removeCallbacksAndMessages(null);
    }
}
