// Stand-in for the AMap SDK's MyLocationStyle: how the my-location dot is drawn.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    private int type;
    private BitmapDescriptor icon;
    private int radiusFillColor, strokeColor;

    public MyLocationStyle myLocationType(int type) { this.type = type; return this; }
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MyLocationStyle radiusFillColor(int color) { radiusFillColor = color; return this; }
    public MyLocationStyle strokeColor(int color) { strokeColor = color; return this; }
}
