/*
 * Draws a station as an icon marker using fixed numeric resource ids, one for the checked state
 * and one for the unchecked state. When checked, it adds a store-name snippet and opens the info
 * window if the overlay is locked.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class StationPlainOverlay extends Painter<Station> {


    Marker marker;

    public StationPlainOverlay(MapOverlays mapOverlays, Station entity) {
        super(mapOverlays, entity);

    }



    @Override
    protected void drawPainter() {

        drawMarker();
    }

    @Override
    protected void erasePainter() {
        removeMarker();
    }


    private void drawMarker() {
        // A missing position, or a latitude of exactly 0, means nothing is drawn.
        if (entity.getLatLng() == null || entity.getLatLng().latitude == 0) {
            return;
        }

        if (checked) {
            marker = mapController.addMarker((entity.getLatLng()), 2131231265);
            marker.setSnippet(((Station) entity).getStore_name());
            AppLogger.debug("======drawIcons=======enableInfoWindow:"+locked);
            if (locked)
                marker.showInfoWindow();

        } else {
            marker = mapController.addMarker((entity.getLatLng()), 2131231261);
        }
        marker.setObject(this);
    }

    private void removeMarker() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    @Override
    public void setLocked(boolean locked) {
        // Keeps the flag for the next draw and switches the info window on or off for a marker
        // that is already shown.
        this.locked = locked;
        if (marker != null) {
            marker.setInfoWindowEnable(locked);
        }
    }
}
