// Stand-in for the AMap SDK's CameraPosition: where the map looks (target), its zoom, tilt and
// bearing.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CameraPosition)) return false;
        CameraPosition c = (CameraPosition) o;
        return target.equals(c.target) && zoom == c.zoom && tilt == c.tilt && bearing == c.bearing;
    }

    @Override
    public int hashCode() { return target.hashCode() * 31 + Float.floatToIntBits(zoom); }

    @Override
    public String toString() { return "target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing; }
}
