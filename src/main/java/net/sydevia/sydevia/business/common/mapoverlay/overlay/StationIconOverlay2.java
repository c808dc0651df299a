/*
 * Draws a station as an icon marker. When checked, it uses the selected drawable, adds a
 * store-name snippet and shows the info window if the overlay is also locked. setLocked keeps the
 * info-window setting of an existing marker in step with the flag.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class StationIconOverlay2 extends Painter<Station> {

    Marker marker;

    public StationIconOverlay2(MapOverlays mapOverlays, Station entity) {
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
        // A missing position, or a latitude of exactly 0, is treated as having no position, and
        // nothing is drawn.
        if (entity.getLatLng() == null || entity.getLatLng().latitude == 0) {
            return;
        }

        if (checked) {
            marker = mapController.addMarker((entity.getLatLng()), R.drawable.icon_map_marker_poi_select);
            marker.setSnippet(((Station) entity).getStore_name());

            AppLogger.debug("======drawIcons=======enableInfoWindow:"+locked);
            if (locked)
                marker.showInfoWindow();

        } else {
            marker = mapController.addMarker((entity.getLatLng()), R.drawable.icon_map_marker_poi);

        }
        // Stores this overlay on the marker so that code holding the marker can reach the overlay.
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
        this.locked = locked;
        if (marker != null) {
            marker.setInfoWindowEnable(locked);
        }
    }
}
