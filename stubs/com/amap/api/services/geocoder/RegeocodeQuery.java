// Stand-in for the AMap search SDK's RegeocodeQuery: the point to name and the radius (m) of the
// nearby places named with it (the coordinate type changes nothing in the stand-in).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) { this.point = point; this.radius = radius; }

    public LatLonPoint getPoint() { return point; }
    public float getRadius() { return radius; }
}
