/*
 * Draws a send station as a labelled marker through the map controller, labelled with its address
 * and with -1 passed in the count slot. Checking the station can supply a distance string, which
 * is appended to the snippet when the checked form is drawn. setChecked redraws only when the flag
 * really changes and the painter is visible. The marker sits at z-index 11 with this painter
 * attached.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import android.text.TextUtils;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class SendCarStationIconPainter extends MapPainter<SendStation> {
    Marker marker;
    /**
     * Distance text set by setChecked; when it is null or empty, the snippet is the address alone.
     */
    private String distance;

    public SendCarStationIconPainter(MapPainterManager painterManager, SendStation data) {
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
        // An existing marker is kept as it is, so a new form only appears after the old marker is
        // removed.
        if (marker == null) {
            MLog.d("======drawIcons=======:" + mData.getId() +
                    "-" + checked);
            if (checked) {
                // The cast requires the manager to be the AMapController implementation.
                marker = ((AMapController) mMapManager).addMarkerWithLabel(
                        mData.getLatLng(), mData.getAddress(), true, -1);
                // For example, address "A" with distance "300m" gives the two-line snippet
                // "A\n300m".
                if (TextUtils.isEmpty(distance)) {
                    marker.setSnippet(mData.getAddress());
                } else {
                    marker.setSnippet(mData.getAddress() + "\n" + distance);
                }
                if (enableInfoWindow) {
                    marker.showInfoWindow();
                }
            } else {
                marker = ((AMapController) mMapManager).addMarkerWithLabel(
                        mData.getLatLng(), mData.getAddress(), false, -1);
            }
            // Both the checked and the unchecked form get z-index 11.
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
        // The same flag means nothing happens, even if a different distance is passed.
        if (this.checked == checked) {
            // not changed
            return;
        }
        this.checked = checked;
        // While not visible the flag still changes, but the distance is not stored and nothing is
        // redrawn.
        if (visible) {
            this.distance = distance;
            reDraw();
        }
    }


}
