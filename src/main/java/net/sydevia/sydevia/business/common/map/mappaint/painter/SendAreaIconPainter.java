/*
 * Draws a send-area station as a marker from a drawable resource, using the checked or unchecked
 * icon according to the inherited checked flag. The marker holds this painter as its object, and
 * removal takes it off the map and clears the field. Info-window state follows the inherited flag,
 * both when the marker is drawn and when the flag is toggled later.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class SendAreaIconPainter extends MapPainter<Station> {
    Marker marker;

    public SendAreaIconPainter(MapPainterManager painterManager, Station data) {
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

    /**
     * Nothing is drawn without a position or when the latitude is exactly 0.0. Only the checked
     * icon gets the store name as its snippet and may open its info window, and only when
     * enableInfoWindow is set.
     */
    private void drawIcons() {
        if (mData.getLatLng() != null && mData.getLatLng().latitude != 0.0) {
            if (checked) {
                marker = mMapManager.drawMarker(mData.getLatLng(), R.drawable.icon_send_area_checked);
                marker.setSnippet(mData.getStore_name());
                MLog.d("======drawIcons=======enableInfoWindow:" + enableInfoWindow);
                if (enableInfoWindow) {
                    marker.showInfoWindow();
                }
            } else {
                marker = mMapManager.drawMarker(mData.getLatLng(), R.drawable.icon_send_area);
            }
            marker.setObject(this);
        }
    }

    /**
     * Clearing the field after removal keeps getMarker and setEnableInfoWindow from touching a
     * marker that is gone.
     */
    private void removeIcons() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /**
     * The stored flag is also read by the next draw of the checked icon.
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
