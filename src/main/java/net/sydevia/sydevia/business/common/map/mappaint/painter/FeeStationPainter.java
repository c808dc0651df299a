/*
 * Draws a fee-area marker for a Station at its position, using a selected or a plain fee icon
 * depending on the checked state. When checked, the marker carries the store name and the park fee
 * as its snippet. It opens its info window if that is enabled. doDraw and doRemove create and drop
 * the marker.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.tools.MLog;

/**
 * Description:收费区域
 */
public class FeeStationPainter extends MapPainter<Station> {

    public FeeStationPainter(MapPainterManager mapManager, Station data) {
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
        // A missing position, or a latitude of exactly 0, skips drawing.
        if (mData.getLatLng() == null || mData.getLatLng().latitude == 0) {
            return;
        }
        if (checked) {
            marker = mMapManager.drawMarker(mData.getLatLng(), R.drawable.icon_fee_station_select);
            // The snippet has two lines: the store name, then the fee text with the park money
            // amount and the currency unit.
            marker.setSnippet(mData.getStore_name() + "\n该区域还车收费" + mData.getPark_money() + "元");
            MLog.d("======drawIcons=======enableInfoWindow:" + enableInfoWindow);
            // The info window opens only when the flag from setEnableInfoWindow was true at draw
            // time.
            if (enableInfoWindow) {
                marker.showInfoWindow();
            }
        } else {
            marker = mMapManager.drawMarker(mData.getLatLng(), R.drawable.icon_fee_station
            );
        }
        // Tagging the marker with this painter lets code that holds the marker find its painter
        // again.
        marker.setObject(this);
    }

    private void removeIcons() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    @Override
    public void setEnableInfoWindow(boolean enableInfoWindow) {
        // The flag is kept for later draws and is applied at once to any existing marker.
        this.enableInfoWindow = enableInfoWindow;
        if (marker != null) {
            marker.setInfoWindowEnable(enableInfoWindow);
        }
    }

    public Marker getMarker() {
        return marker;
    }


}
