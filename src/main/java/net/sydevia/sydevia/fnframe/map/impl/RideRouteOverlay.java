/*
 * Draws a riding path from a route search result on the map as one textured polyline, with a
 * marker hook at the start of every step. drawRoute first rebuilds the polyline options. It then
 * appends the start point, each step's points in order and the end point, calls the start and end
 * marker hook, and finally passes the options to addPolyline. Color, width and both marker hooks
 * are overridable, so subclasses can restyle the line or suppress the markers.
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
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import net.sydevia.sydevia.R;

import java.util.ArrayList;
import java.util.List;

public class RideRouteOverlay extends RouteOverlay {
    public Context context;
    private RidePath ridePath;
    private PolylineOptions polylineOptions;
    /**
     * The step marker icon is fetched from getStepIcon on the first build and reused by later
     * draws.
     */
    private BitmapDescriptor routeTexture = null;

    public RideRouteOverlay(Context context, AMap amap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(context);
        this.context = context;
        this.map = amap;
        this.ridePath = path;
        this.startPoint = LatLonConverter.toLatLng(start);
        this.endPoint = LatLonConverter.toLatLng(end);
    }

    /**
     * 添加step的折线点
     */
    private void addStepPolyline(RideStep step) {
        polylineOptions.addAll(LatLonConverter.toLatLngList(step.getPolyline()));
    }

    /**
     * 在指定位置添加导航点标记
     */
    private void addStepMarker(RideStep step, LatLng position) {
        addStationMarker((new MarkerOptions())
                .position(position)
                .title("方向:" + step.getAction()
                        + "\n道路:" + step.getRoad()).snippet(step.getInstruction())
                .visible(markerVisible)
                .anchor(0.5f, 0.5f)
                .icon(routeTexture));
    }

    /**
     * 构建线的Options
     */
    private void buildPolylineOptions() {
        if (routeTexture == null) {
            routeTexture = getStepIcon();
        }
        // A fresh options object on every build stops a second drawRoute from appending its points
        // to the previous line.
        polylineOptions = null;
        polylineOptions = new PolylineOptions();
        BitmapDescriptor textureTrafficArrow = BitmapDescriptorFactory
                .fromResource(R.drawable.custtexture);
        polylineOptions.setCustomTexture(textureTrafficArrow)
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
            List<RideStep> steps = ridePath.getSteps();
            new ArrayList<LatLng>();
            // The start point goes first, so the line runs from the given start into the first
            // step's points and is closed by the end point after the loop.
            polylineOptions.add(startPoint);
            for (int i = 0; i < steps.size(); i++) {
                RideStep step = steps.get(i);
                // Each marker sits on the first point of its step's polyline. A step with an empty
                // polyline throws here, and the catch below then abandons the whole draw.
                addStepMarker(step, LatLonConverter.toLatLng(step.getPolyline().get(0)));
                addStepPolyline(step);
            }
            polylineOptions.add(endPoint);
            addStartAndEndMarker();
            addPolylineToMap();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
