// Stand-in for the AMap SDK's Polyline: a line kept by the stand-in map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final OverlayHost host;
    private List<LatLng> points;
    private int color;
    private final float width;
    private boolean visible, dottedLine;

    public Polyline(PolylineOptions o, OverlayHost host) {
        this.host = host;
        points = new ArrayList<>(o.points);
        color = o.color;
        width = o.width;
        visible = o.visible;
        dottedLine = o.dottedLine;
    }

    public List<LatLng> getPoints() { return points; }

    public void remove() { host.removeOverlay(this); }
}
