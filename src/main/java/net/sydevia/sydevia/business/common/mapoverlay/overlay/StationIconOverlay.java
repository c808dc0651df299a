/*
 * Shows a station as a fixed site icon marker that points back to this overlay. Every draw
 * replaces the existing marker, and erase removes it.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.station.Station;

public class StationIconOverlay extends Painter<Station> {
    Marker marker;
    public StationIconOverlay(MapOverlays owner, Station entity) {
        super(owner, entity);
    }

    private void drawIcon() {
        // Removing first means the null check below always passes, so each draw replaces the
        // marker rather than keeping it.
        removeIcon();
        // A station with no position or with a latitude of 0 ends up with no marker after a draw.
        if (this.marker == null && entity.getLatLng() != null && entity.getLatLng().latitude != 0) {
            marker = mapController.addMarker(entity.getLatLng(), R.mipmap.site_icon);
        }
        if (marker != null) {
            marker.setObject(this);
        }
    }

    private void removeIcon() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    @Override
    protected void drawPainter() {
        drawIcon();
    }

    @Override
    protected void erasePainter() {
        removeIcon();
    }

    @Override
    public void setLocked(boolean show) {
        this.locked = show;
        if (this.marker != null) {
            marker.setInfoWindowEnable(show);
        }
    }

}
