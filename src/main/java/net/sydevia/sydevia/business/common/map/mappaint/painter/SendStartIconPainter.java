/*
 * Draws a send start point as a drawable marker: a start icon when checked, a station icon
 * otherwise. The marker is made once until removal clears it, sits at z-index 11 and carries this
 * painter as its object. setChecked flips the flag and redraws only on a real change while the
 * painter is visible. The info-window flag is applied when the checked icon is drawn and again on
 * later toggles.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.sendStart.SendStart;

public class SendStartIconPainter extends MapPainter<SendStart> {
    Marker marker;
    private String distance;

    public SendStartIconPainter(MapPainterManager painterManager, SendStart data) {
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
        // An existing marker is kept, so a change of icon needs the old marker removed first.
        // Neither icon gets a snippet.
        if (marker == null) {
            if (checked) {
                marker = mMapManager.drawMarker(mData.getLatLng(), R.drawable.icon_send_start);
                if (enableInfoWindow) {
                    marker.showInfoWindow();
                }
            } else {
                marker = mMapManager.drawMarker(mData.getLatLng(), R.drawable.icon_send_station);
            }
            marker.setZIndex(11);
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
        this.enableInfoWindow = enableInfoWindow;
        if (marker != null) {
            marker.setInfoWindowEnable(enableInfoWindow);
        }
    }

    public Marker getMarker() {
        return marker;
    }

    @Override
    public void setChecked(boolean checked, String distance) {
        // Returns without redrawing when the flag is unchanged.
        if (this.checked == checked) {
            // not changed
            return;
        }
        this.checked = checked;
        // While hidden, the new flag is kept, and the next draw reads it to choose the icon.
        if (visible) {
            this.distance = distance;
            reDraw();
        }
    }




}
