/*
 * Draws a ride route through RideRouteOverlay with a 30 dp line in a fixed walk colour, overriding
 * the station and start/end marker hooks to add nothing. Its private helpers turn RideStep
 * polylines into LatLng points collected in one PolylineOptions. initPolylineOptions must run
 * before any addWalkPolyLine or addWalkPolyLines call, since mPolylineOptions is null until then,
 * and showPolyline hands the collected options to addPolyLine.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.fnframe.tools.DensityUtil;

public class MRideRouteOverlay extends RideRouteOverlay {
    private PolylineOptions mPolylineOptions;
    private RidePath ridePath;

    public MRideRouteOverlay(Context context, AMap amap, RidePath ridePath, LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        super(context, amap, ridePath, mStartPoint, mEndPoint);
        this.ridePath=ridePath;
    }

    @Override
    protected void addStationMarker(MarkerOptions options) {

    }

    @Override
    protected void addStartAndEndMarker() {

    }

    private LatLonPoint getFirstWalkPoint(RideStep step) {
        // The step's polyline must hold at least one point, or get(0) throws.
        return (LatLonPoint) step.getPolyline().get(0);
    }

    private LatLonPoint getLastWalkPoint(RideStep step) {
        // The last point sits at index size - 1, so a five-point polyline gives index 4.
        return (LatLonPoint) step.getPolyline().get(step.getPolyline().size() - 1);
    }

    private void addWalkPolyLine(LatLonPoint latLonPoint, LatLonPoint latLonPoint2) {
        addWalkPolyLine(convertToLatLng(latLonPoint), convertToLatLng(latLonPoint2));
    }

    private void addWalkPolyLine(LatLng latLng, LatLng latLng2) {
        mPolylineOptions.add(latLng, latLng2);
    }

    private void addWalkPolyLines(RideStep step) {
        mPolylineOptions.addAll(convertArrList(step.getPolyline()));
    }

    private void initPolylineOptions() {
        // Each call starts a fresh, empty line with the current colour and width.
        mPolylineOptions = null;
        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.color(getWalkColor()).width(getRouteWidth());
    }

    private void showPolyline() {
        addPolyLine(mPolylineOptions);
    }

    @Override
    protected float getRouteWidth() {
        return DensityUtil.dip2px(mContext,30f);
    }
    @Override
    protected int getWalkColor() {
        return Color.parseColor("#58a5ff");
    }

    private LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(),
                latLonPoint.getLongitude());
    }

    private ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
        // Keeps the input order; an empty list gives an empty result.
        ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
        for (LatLonPoint point : shapes) {
            LatLng latLngTemp = convertToLatLng(point);
            lineShapes.add(latLngTemp);
        }
        return lineShapes;
    }

}
