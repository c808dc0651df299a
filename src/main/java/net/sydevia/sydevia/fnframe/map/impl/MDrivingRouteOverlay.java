/*
 * Draws a driving route through DrivingRouteOverlay with a fixed colour and a 30 dp line. The
 * constructor passes all route data to the superclass and keeps its own reference to the path.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

import net.sydevia.sydevia.fnframe.tools.DensityUtil;

public class MDrivingRouteOverlay extends DrivingRouteOverlay {

    private PolylineOptions mPolylineOptions;
    private DrivePath drivePath;


    public MDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath,LatLonPoint mStartPoint, LatLonPoint mEndPoint, List<LatLonPoint> passedByPoints) {
        super(context, amap, drivePath, mStartPoint, mEndPoint, passedByPoints);
        this.drivePath=drivePath;

    }

    @Override
    public float getRouteWidth() {
        // dip2px turns 30 dp into pixels for the screen density, so the line keeps the same
        // physical width across devices.
        return DensityUtil.dip2px(mContext,30f);
    }

    @Override
    protected int getDriveColor() {
        return Color.parseColor("#4694d1");
    }


}
