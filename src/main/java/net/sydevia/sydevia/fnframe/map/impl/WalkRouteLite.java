/*
 * Reduces the walking route overlay to a bare line. It keeps the parent's drawing, sets a 30 dp
 * width and a fixed color, and empties both marker hooks, so this class adds no start, end or
 * per-step markers.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import net.sydevia.sydevia.fnframe.tools.DensityUtil;

/**
 * 步行路线导航
 */
public class WalkRouteLite extends WalkRouteOverlay {
    private Context context;

    public WalkRouteLite(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, path, start, end);
        this.context = context;
    }

    @Override
    protected float getWidth() {
        return DensityUtil.dpToPx(context, 30.0f);
    }

    @Override
    protected int getColor() {
        return Color.parseColor("#4694d1");
    }

    @Override
    protected void addStartAndEndMarker() {
    }

    /**
     * The parent's drawRoute calls this for every step; with an empty body, no step marker reaches
     * the map.
     */
    @Override
    protected void addStationMarker(MarkerOptions markerOptions) {
    }
}
