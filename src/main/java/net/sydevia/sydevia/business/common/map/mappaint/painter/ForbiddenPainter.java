/*
 * Draws a forbidden-area marker for a Station at its position, using a fixed icon. Each draw first
 * removes the old marker, so repeated draws leave only one marker on the map. Removal and the
 * info-window flag act on that single marker.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.station.Station;

public class ForbiddenPainter extends MapPainter<Station> {
    public ForbiddenPainter(MapPainterManager mapManager, Station data) {
        super(mapManager, data);
    }

    Marker marker;

    @Override
    protected void doDraw() {
        drawIcon();
    }


    @Override
    protected void doRemove() {
        removeIcons();
    }

    private void drawIcon() {
        // Clearing first means the marker==null branch below always runs, so each draw builds a
        // fresh marker.
        removeIcons();
        if (marker == null) {
            // A missing position, or a latitude of exactly 0, leaves the station without a marker.
            if (mData.getLatLng() == null || mData.getLatLng().latitude == 0) return;
            marker = mMapManager.drawMarker(mData.getLatLng(), R.drawable.img_circle_forbidden);
        }
        if (marker != null) {
            // Tagging the marker with this painter lets code that holds the marker find its
            // painter again.
            marker.setObject(this);
        }
    }

    private void removeIcons() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    @Override
    public void setEnableInfoWindow(boolean enableInfoWindow) {
        // The flag is stored, and applied to the current marker only if one is drawn.
        this.enableInfoWindow = enableInfoWindow;
        if (marker != null) {
            marker.setInfoWindowEnable(enableInfoWindow);
        }
    }

}
