/*
 * Specializes the base route overlay for driving paths: every constructor argument goes straight
 * to the superclass, and this class only supplies a fixed line color and a 30 dp line width.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import net.sydevia.sydevia.fnframe.tools.DensityUtil;

import java.util.List;

/**
 * 驾车导航的Overlay
 */
public class DriveRouteOverlay extends BaseRouteOverlay {

    public DriveRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> list) {
        super(context, amap, path, start, end, list);
    }

    @Override
    protected int getDriveColor() {
        return Color.parseColor("#4694d1");
    }

    @Override
    public float getWidth() {
        // Converting 30 dp to pixels with the overlay's context keeps the line's physical width
        // the same across screen densities.
        return DensityUtil.dpToPx(overlayContext, 30.0f);
    }
}
