// Stand-in for the AMap SDK's Polygon: an area kept by the stand-in map; contains() tests a point
// against the outline (even-odd ray casting in latitude/longitude).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final OverlayHost host;
    private final List<LatLng> points;
    private int strokeColor, fillColor;
    private float strokeWidth;
    private boolean visible;

    public Polygon(PolygonOptions o, OverlayHost host) {
        this.host = host;
        points = new ArrayList<>(o.points);
        strokeColor = o.strokeColor;
        fillColor = o.fillColor;
        strokeWidth = o.strokeWidth;
        visible = o.visible;
    }

    public boolean contains(LatLng p) {
        if (p == null) return false;
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i), b = points.get(j);
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                    && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public void setVisible(boolean visible) { this.visible = visible; }
    public void remove() { host.removeOverlay(this); }
}
