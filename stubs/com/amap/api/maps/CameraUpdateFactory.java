// Stand-in for the AMap SDK's CameraUpdateFactory: camera moves to a position, to fit bounds with
// padding (the largest zoom at which the bounds fit), by a pixel offset, or to a zoom level.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;

    private CameraUpdateFactory() {}

    static float clampZoom(float zoom) { return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)); }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h) {
                return new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) { return new CameraPosition(c.target, clampZoom(zoom), c.tilt, c.bearing); }
        };
    }

    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                LatLng t = new Projection(c, w, h).fromScreenLocation(
                        new android.graphics.Point(Math.round(w / 2f + xPixel), Math.round(h / 2f + yPixel)));
                return new CameraPosition(t, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds b, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                double dx = Projection.worldX(b.northeast.longitude, 0) - Projection.worldX(b.southwest.longitude, 0);
                double dy = Projection.worldY(b.southwest.latitude, 0) - Projection.worldY(b.northeast.latitude, 0);
                double availW = Math.max(1, w - left - right), availH = Math.max(1, h - top - bottom);
                double zx = dx <= 0 ? MAX_ZOOM : Math.log(availW / dx) / Math.log(2);
                double zy = dy <= 0 ? MAX_ZOOM : Math.log(availH / dy) / Math.log(2);
                float zoom = clampZoom((float) Math.min(zx, zy));
                // centre of the bounds in world pixels, shifted so it sits in the middle of the padded area
                double cx = (Projection.worldX(b.southwest.longitude, zoom) + Projection.worldX(b.northeast.longitude, zoom)) / 2
                        - (left - right) / 2.0;
                double cy = (Projection.worldY(b.southwest.latitude, zoom) + Projection.worldY(b.northeast.latitude, zoom)) / 2
                        - (top - bottom) / 2.0;
                return new CameraPosition(new LatLng(Projection.latOf(cy, zoom), Projection.lngOf(cx, zoom)), zoom, c.tilt, c.bearing);
            }
        };
    }
}
