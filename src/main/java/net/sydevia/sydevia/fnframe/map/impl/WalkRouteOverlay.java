/*
 * Draws a walking path on the map as one polyline textured with the walk drawable, with a marker
 * hook at the start of each step. drawRoute rebuilds the polyline options and appends the start
 * point, then each step's points in order, then the end point. It then calls the start and end
 * marker hook and passes the options to addPolyline. getColor, getWidth and both marker hooks are
 * overridable, so subclasses can restyle the line or drop the markers.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import net.sydevia.sydevia.R;

import java.util.List;

/**
 * 步行线路导航
 */
public class WalkRouteOverlay extends RouteOverlay {

    private WalkPath walkPath;
    private PolylineOptions polylineOptions;
    /**
     * The step marker icon is loaded from getStepIcon on the first build and kept for later draws.
     */
    private BitmapDescriptor routeTexture = null;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context);
        this.map = amap;
        this.walkPath = path;
        this.startPoint = LatLonConverter.toLatLng(start);
        this.endPoint = LatLonConverter.toLatLng(end);
    }

    private void addStepPolyline(WalkStep step) {
        polylineOptions.addAll(LatLonConverter.toLatLngList(step.getPolyline()));
    }

    private void addStepMarker(WalkStep step, LatLng position) {
        addStationMarker((new MarkerOptions())
                .position(position)
                .title("方向:" + step.getAction()
                        + "\n道路:" + step.getRoad())
                .snippet(step.getInstruction())
                .visible(markerVisible)
                .anchor(0.5f, 0.5f)
                .icon(routeTexture));
    }

    private void buildPolylineOptions() {
        if (routeTexture == null) {
            routeTexture = getStepIcon();
        }
        // New options on each build stop a repeated drawRoute from stacking points onto the old
        // line.
        polylineOptions = null;
        polylineOptions = new PolylineOptions();
        BitmapDescriptor textureTrafficArrowFootprint = BitmapDescriptorFactory
                .fromResource(R.drawable.walk);
        polylineOptions.setCustomTexture(textureTrafficArrowFootprint)
                .setUseTexture(true)
                .color(getColor())
                .width(getWidth());
    }

    private void addPolylineToMap() {
        addPolyline(polylineOptions);
    }

    public void drawRoute() {
        buildPolylineOptions();
        try {
            List<WalkStep> steps = walkPath.getSteps();
            // The given start point comes first, so the line begins there rather than at the first
            // step's own first point.
            polylineOptions.add(startPoint);
            for (int i = 0; i < steps.size(); i++) {
                WalkStep step = steps.get(i);

                // The marker uses the step polyline's first point. An empty step polyline throws
                // here and ends the draw before any line is added.
                addStepMarker(step, LatLonConverter.toLatLng(step.getPolyline().get(0)));
                addStepPolyline(step);
            }
            polylineOptions.add(endPoint);
            addStartAndEndMarker();
            addPolylineToMap();
        } catch (Throwable e) {
            // Any failure, such as a null path or steps list, is only printed, and nothing from
            // the draw reaches the map.
            e.printStackTrace();
        }
    }
}
