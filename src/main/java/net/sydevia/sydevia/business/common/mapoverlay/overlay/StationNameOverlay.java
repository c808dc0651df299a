/*
 * Shows a station name as a text marker at its position and keeps it until erased. setLocked
 * toggles the info window of the existing marker.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.StationName;

public class StationNameOverlay extends Painter<StationName> {
    Marker marker;
    public StationNameOverlay(MapOverlays owner, StationName entity) {
        super(owner, entity);
    }

    private void drawIcon() {
        // There is no position check here, so the entity's position and name go straight to the
        // controller. Only the first draw adds a marker.
        if (marker == null) {
            marker = mapController.addTextMarker(entity.getLatLng(), entity.getStationName(), R.color.station_marker_txt);
            // The marker stores this overlay so a marker can be traced back to it.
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
