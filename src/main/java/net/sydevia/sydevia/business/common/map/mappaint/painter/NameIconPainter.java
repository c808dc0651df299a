/*
 * Draws a text marker for a StationName, showing the station name at its position. It overrides
 * setChecked to skip work when the state is unchanged, and redraws through reDraw only while the
 * painter is visible.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.StationName;

public class NameIconPainter extends MapPainter<StationName> {

    public NameIconPainter(MapPainterManager mapManager, StationName data) {
        super(mapManager, data);
    }

    Marker marker;

    @Override
    protected void doDraw() {
        drawIcons();
    }

    @Override
    protected void doRemove() {
        removeIcons();
    }

    private void drawIcons() {
        if (marker == null) {
            // The drawMarker overload that takes text is used here. The marker is created only
            // while none is held.
            marker = mMapManager.drawMarker(mData.getLatLng(), mData.getStationName());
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

    public Marker getMarker() {
        return marker;
    }

    @Override
    public void setChecked(boolean checked, String key) {
        if (this.checked == checked) return;
        this.checked = checked;
        if (visible)
            reDraw();
    }
}
