/*
 * Reduces the riding route overlay to a bare line. It keeps the parent's drawing, sets a 30 dp
 * width and its own color, and empties both marker hooks, so this class adds no start, end or
 * per-step markers.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;

import net.sydevia.sydevia.fnframe.tools.DensityUtil;

/**
 * 骑行路线导航
 */
public class RideRouteLite extends RideRouteOverlay {

    public RideRouteLite(Context context, AMap amap, RidePath path,
                         LatLonPoint start, LatLonPoint end) {
        super(context, amap, path, start, end);
    }

    @Override
    protected float getWidth() {
        return DensityUtil.dpToPx(context, 30.0f);
    }

    @Override
    protected int getColor() {
        return Color.parseColor("#58a5ff");
    }

    @Override
    protected void addStartAndEndMarker() {

    }

    /**
     * The parent's drawRoute calls this for every step; with an empty body, the step markers it
     * builds are never added to the map.
     */
    @Override
    protected void addStationMarker(MarkerOptions markerOptions) {

    }
}
