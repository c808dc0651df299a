/*
 * Draws a driving route from a DrivePath. The constructor converts the start and end points and
 * keeps the path and through points. drawRoute builds one polyline running from start, through
 * every step's points in order, to end. It marks each step's first point with the step icon and
 * instruction, marks each through point, then adds the start and end markers and the line through
 * RouteOverlay, which records them for removal. setColorfulLine only affects a later drawRoute.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import net.sydevia.sydevia.R;

import java.util.List;

/**
 * 驾车路线: the drive path as one line from start through its steps to the end, with the stops
 * passed on the way marked; colorful draws it with the arrow texture instead of the plain color.
 */
public class BaseRouteOverlay extends RouteOverlay {
    private final DrivePath drivePath;
    private final List<LatLonPoint> throughPoints;
    private boolean colorfulLine;

    public BaseRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                            List<LatLonPoint> throughPoints) {
        super(context);
        // The map lives in RouteOverlay; if it is null, the add helpers there record and draw
        // nothing.
        this.map = amap;
        this.drivePath = path;
        this.startPoint = LatLonConverter.toLatLng(start);
        this.endPoint = LatLonConverter.toLatLng(end);
        this.throughPoints = throughPoints;
    }

    public void setColorfulLine(boolean colorful) {
        this.colorfulLine = colorful;
    }

    /**
     * getColor delegates here, so a subclass can change only the drive color.
     */
    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    @Override
    protected int getColor() {
        return getDriveColor();
    }

    @Override
    public void drawRoute() {
        // Without a path nothing is drawn, not even the start and end markers.
        if (drivePath == null) return;
        PolylineOptions options = new PolylineOptions().width(getWidth()).color(getColor());
        // The texture replaces the plain color; the width still applies.
        if (colorfulLine) {
            options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.amap_route_color_texture_4_arrow))
                    .setUseTexture(true);
        }
        options.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            // A step without points adds neither a marker nor points to the line.
            if (step.getPolyline() == null || step.getPolyline().isEmpty()) continue;
            // The marker is centred on the point, and its visibility is read from markerVisible
            // when drawRoute runs.
            addStationMarker(new MarkerOptions().position(LatLonConverter.toLatLng(step.getPolyline().get(0)))
                    .title(step.getInstruction()).visible(markerVisible).anchor(0.5f, 0.5f).icon(getStepIcon()));
            options.addAll(LatLonConverter.toLatLngList(step.getPolyline()));
        }
        options.add(endPoint);
        // Through points only get markers; the line's points come from the steps alone.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                addStationMarker(new MarkerOptions().position(LatLonConverter.toLatLng(point))
                        .visible(markerVisible).icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_through)));
            }
        }
        addStartAndEndMarker();
        addPolyline(options);
    }
}
