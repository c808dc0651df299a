// Stand-in for the AMap SDK's Projection: converts between map points and view pixels with Web
// Mercator world pixels (256 px world at zoom 0), centred on the camera target.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldX(double lng, float zoom) { return (lng + 180) / 360 * worldSize(zoom); }

    static double worldY(double lat, float zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static double lngOf(double x, float zoom) { return x / worldSize(zoom) * 360 - 180; }

    static double latOf(double y, float zoom) {
        double n = Math.PI - 2 * Math.PI * y / worldSize(zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    static double worldSize(float zoom) { return 256 * Math.pow(2, zoom); }

    /**
     * The camera's tilt and bearing are ignored in this stub, unlike the real projection, which
     * follows rotation and tilt.
     */
    public Point toScreenLocation(LatLng p) {
        double x = worldX(p.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom) + width / 2.0;
        double y = worldY(p.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point p) {
        double x = worldX(camera.target.longitude, camera.zoom) + p.x - width / 2.0;
        double y = worldY(camera.target.latitude, camera.zoom) + p.y - height / 2.0;
        return new LatLng(latOf(y, camera.zoom), lngOf(x, camera.zoom));
    }
}
