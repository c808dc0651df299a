// Stand-in for the AMap SDK's CircleOptions: centre, radius (metres) and colours of a circle.
package com.amap.api.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    int fillColor = 0xff000000, strokeColor = 0xff000000;
    float strokeWidth = 10f;
    boolean visible = true;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(double radius) { this.radius = radius; return this; }
    public CircleOptions fillColor(int color) { this.fillColor = color; return this; }
    public CircleOptions strokeColor(int color) { this.strokeColor = color; return this; }
    public CircleOptions strokeWidth(float width) { this.strokeWidth = width; return this; }
    public CircleOptions visible(boolean visible) { this.visible = visible; return this; }
}
