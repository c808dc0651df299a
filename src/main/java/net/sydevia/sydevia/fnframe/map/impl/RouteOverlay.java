/*
 * Records every Marker and Polyline a route adds to the map, so removeFromMap can take them off
 * and zoomToSpan can fit them on screen. A subclass sets map, startPoint and endPoint and
 * implements drawRoute, adding items only through addStationMarker, addStartAndEndMarker and
 * addPolyline. addToMap and showOnMap both just run drawRoute. Calling either twice without
 * removeFromMap puts a second copy on the map, and both copies are recorded.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层: what a route leaves on the map (its lines, the start and end markers and the step
 * markers) so it can be taken off again. The subclasses build the line from a route path in
 * drawRoute; addToMap / showOnMap draw it.
 */
public abstract class RouteOverlay {
    protected Context overlayContext;
    protected AMap map;
    protected LatLng startPoint;
    protected LatLng endPoint;
    /** step markers show unless setNodeIconVisible(false) */
    protected boolean markerVisible = true;

    /**
     * Only items the map actually returned are kept here; they are the ones removeFromMap and
     * zoomToSpan act on.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    public RouteOverlay(Context context) {
        this.overlayContext = context;
    }

    public abstract void drawRoute();

    public void addToMap() {
        drawRoute();
    }

    public void showOnMap() {
        drawRoute();
    }

    /**
     * Changes only markers built afterwards, since drawRoute reads markerVisible; markers already
     * on the map keep their visibility.
     */
    public void setNodeIconVisible(boolean visible) {
        this.markerVisible = visible;
    }

    /**
     * The lists are cleared after removal, so a second call does nothing and drawRoute can redraw
     * from scratch.
     */
    public void removeFromMap() {
        for (Marker marker : markers) marker.remove();
        for (Polyline polyline : polylines) polyline.remove();
        markers.clear();
        polylines.clear();
    }

    /** Moves the camera so the whole route shows, with padding pixels around it. */
    public void zoomToSpan(int padding) {
        // Needs the map and both end points; otherwise the camera does not move.
        if (map == null || startPoint == null || endPoint == null) return;
        LatLngBounds.Builder builder = LatLngBounds.builder().include(startPoint).include(endPoint);
        // Every line point and marker is included, so detours beyond start and end stay in view;
        // before drawRoute only the two end points count.
        for (Polyline polyline : polylines) for (LatLng point : polyline.getPoints()) builder.include(point);
        for (Marker marker : markers) builder.include(marker.getPosition());
        LatLngBounds bounds = builder.build();
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }

    protected void addStartAndEndMarker() {
        // A missing start or end point is skipped separately, so the other marker is still added.
        if (startPoint != null) addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_time_start)).title("起点"));
        if (endPoint != null) addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_time_end)).title("终点"));
    }

    protected void addStationMarker(MarkerOptions options) {
        if (options != null) addMarker(options);
    }

    protected void addPolyline(PolylineOptions options) {
        // With no map the line is neither drawn nor recorded.
        if (map == null || options == null) return;
        Polyline polyline = map.addPolyline(options);
        if (polyline != null) polylines.add(polyline);
    }

    /**
     * Every marker added by this class and its subclasses passes through here, so each one is
     * recorded.
     */
    private void addMarker(MarkerOptions options) {
        if (map == null) return;
        Marker marker = map.addMarker(options);
        if (marker != null) markers.add(marker);
    }

    protected BitmapDescriptor getStepIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_info_walk);
    }

    protected int getColor() {
        return Color.parseColor("#537edc");
    }

    protected float getWidth() {
        return DensityUtil.dpToPx(overlayContext, 18f);
    }
}
