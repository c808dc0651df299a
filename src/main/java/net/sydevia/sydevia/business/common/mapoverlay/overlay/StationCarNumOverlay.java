/*
 * Shows a station marker that displays how many cars the station holds, and only when it holds at
 * least one. When checked, the marker also carries a snippet with the store name, plus a fee line
 * when park money is nonzero, and opens its info window if locked. The marker stores this overlay
 * as its object. erasePainter removes the marker, and setLocked toggles the info window of an
 * existing one.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.station.StationCarNum;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class StationCarNumOverlay extends Painter<StationCarNum> {
    Marker marker;

    public StationCarNumOverlay(MapOverlays owner, StationCarNum entity) {
        super(owner, entity);
    }

    private void drawIcon() {
        // A null or empty car list means no marker at all, so the count passed below is at least
        // 1.
        if (entity.getCarList() == null || entity.getCarList().size() == 0) {
            return;
        }
        // The marker is added only while none exists. A station with no position or with a
        // latitude of 0 gets none.
        if (this.marker == null && entity.getStation().getLatLng() != null && entity.getStation().getLatLng().latitude != 0) {
            if (checked) {
                marker = mapController.addIconMarker(entity.getStation().getLatLng(), entity.getCarList() != null ? entity.getCarList().size() : 0, checked);
                // Example: park money 0 gives just the store name, while 5 appends a second line
                // containing 5.
                marker.setSnippet(entity.getStation().getStore_name() + (entity.getStation().getPark_money() == 0 ? "" : "\n此区域还车收费" + entity.getStation().getPark_money() + "元"));
                AppLogger.debug("======drawIcons=======enableInfoWindow:" + locked);
                if (locked) {
                    marker.showInfoWindow();
                }
            } else {
                marker = mapController.addIconMarker(entity.getStation().getLatLng(), entity.getCarList() != null ? entity.getCarList().size() : 0, checked);
            }
            marker.setObject(this);
        }
    }

    private void removeIcon() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    @Override
    protected void drawPainter() {
        drawIcon();
    }

    @Override
    protected void erasePainter() {
        removeIcon();
    }

    @Override
    public void setLocked(boolean show) {
        this.locked = show;
        if (this.marker != null) {
            marker.setInfoWindowEnable(show);
        }
    }
}
