// Stand-in for the AMap search SDK's RegeocodeQuery: the point to name (radius and coordinate
// type change nothing in the stand-in).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) { this.point = point; }

    public LatLonPoint getPoint() { return point; }
}
