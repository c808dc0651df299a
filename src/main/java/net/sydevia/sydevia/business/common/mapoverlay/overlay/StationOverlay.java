/*
 * Shows a station as a site icon marker, removing the old marker before each draw and removing it
 * again on erase. setLocked toggles the info window of an existing marker.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.station.Station;

public class StationOverlay extends Painter<Station> {
    Marker marker;


    public StationOverlay(MapOverlays owner, Station entity) {
        super(owner, entity);
    }

    private void drawIcon() {
        // Removing first keeps at most one marker per overlay across repeated draws.
        removeIcon();
        // Unlike StationIconOverlay, the position is passed on without any null or zero check.
        marker = mapController.addMarker(entity.getLatLng(), R.mipmap.site_icon);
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
