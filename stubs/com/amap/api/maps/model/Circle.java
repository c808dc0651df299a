// Stand-in for the AMap SDK's Circle: a circle (centre, radius in metres) kept by the stand-in map.
package com.amap.api.maps.model;

public final class Circle {
    private final OverlayHost host;
    private LatLng center;
    private double radius;
    private int fillColor, strokeColor;
    private float strokeWidth;
    private boolean visible;

    public Circle(CircleOptions o, OverlayHost host) {
        this.host = host;
        center = o.center;
        radius = o.radius;
        fillColor = o.fillColor;
        strokeColor = o.strokeColor;
        strokeWidth = o.strokeWidth;
        visible = o.visible;
    }

    public void setCenter(LatLng center) { this.center = center; }
    public void remove() { host.removeOverlay(this); }
}
