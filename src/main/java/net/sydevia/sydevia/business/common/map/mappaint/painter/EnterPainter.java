/*
 * Map painter for a Station that holds at most one marker. It clears that marker both when drawing
 * and when removing, and pushes the info-window flag to it whenever one is present.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.station.Station;

public class EnterPainter extends MapPainter<Station> {
    public EnterPainter(MapPainterManager mapManager, Station data) {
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
        // Drawing begins by removing and nulling any marker this painter holds, so the tag step
        // below only runs if a marker is still set afterwards.
        removeIcons();
        if (marker != null) {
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
        // The flag is stored for later use and applied to a marker only if one exists.
        this.enableInfoWindow = enableInfoWindow;
        if (marker != null) {
            marker.setInfoWindowEnable(enableInfoWindow);
        }
    }

}
