/*
 * Ties one map marker to a parking-lot record through the doDraw and doRemove hooks it overrides
 * from MapPainter. The marker field is the only map object held here, and both removal and the
 * info-window switch act on it only when it is set.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;

public class NearbyParkIconPainter extends MapPainter<Parkinfo> {

    Marker marker;

    public NearbyParkIconPainter(MapPainterManager painterManager, Parkinfo data) {
        super(painterManager, data);
    }

    @Override
    protected void doDraw() {
        drawIcons();
    }

    @Override
    protected void doRemove() {
        removeIcons();
    }

    private void drawIcons() {
    }

    /**
     * Takes the marker off the map and clears the field, so a second call does nothing and a later
     * draw starts fresh.
     */
    private void removeIcons() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /**
     * Stores the flag in the inherited field for later draws, and applies it at once to a marker
     * already on the map.
     */
    @Override
    public void setEnableInfoWindow(boolean enableInfoWindow) {
        this.enableInfoWindow = enableInfoWindow;
        if (marker != null) {
            marker.setInfoWindowEnable(enableInfoWindow);
        }
    }

    public Marker getMarker() {
        return marker;
    }
}
