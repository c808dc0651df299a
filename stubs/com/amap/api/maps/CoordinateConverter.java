// Stand-in for the AMap SDK's CoordinateConverter: converts GPS (WGS-84) points to the map's
// GCJ-02 coordinates with the published offset formula (points outside China stay as they are);
// other source types are taken as already in map coordinates.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { GPS, BAIDU, MAPBAR, MAPABC, SOSOMAP, ALIYUN, GOOGLE }

    private static final double A = 6378245.0, EE = 0.00669342162296594323;
    private CoordType from = CoordType.GPS;
    private LatLng point;

    public CoordinateConverter(Context context) {}

    public CoordinateConverter from(CoordType type) { from = type; return this; }

    public CoordinateConverter coord(LatLng point) { this.point = point; return this; }

    public LatLng convert() {
        if (point == null) return null;
        if (from != CoordType.GPS) return point;
        double lat = point.latitude, lng = point.longitude;
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return point;
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + waves(x, y, 20.0, 40.0, 160.0, 320.0, 12.0, 30.0, false);
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + waves(x, y, 20.0, 40.0, 150.0, 300.0, 12.0, 30.0, true);
        double radLat = Math.toRadians(lat);
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    /** The periodic terms of the offset; for latitude they run over y, for longitude over x. */
    private static double waves(double x, double y, double a1, double a2, double b1, double b2,
                                double p1, double p2, boolean lng) {
        double v = lng ? x : y;
        double r = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (a1 * Math.sin(v * Math.PI) + a2 * Math.sin(v / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (b1 * Math.sin(v / p1 * Math.PI) + b2 * Math.sin(v / p2 * Math.PI)) * 2.0 / 3.0;
        return r;
    }
}
