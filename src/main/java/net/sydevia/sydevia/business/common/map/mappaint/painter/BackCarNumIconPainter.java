/*
 * Draws one marker per StationCarNum at its station's position, showing how many cars are in its
 * car list. A checked painter also attaches the station name as a snippet, plus a fee line when
 * the park money is nonzero. It opens the info window if that is enabled. doDraw and doRemove
 * create and drop the single marker this painter holds.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.station.StationCarNum;
import net.sydevia.sydevia.fnframe.tools.MLog;

/**
 * Description:可还车数目车位
 */
public class BackCarNumIconPainter extends MapPainter<StationCarNum> {

    public BackCarNumIconPainter(MapPainterManager mapManager, StationCarNum data) {
        super(mapManager, data);
    }

    /**
     * Holds the one marker drawn by this painter, or null while nothing is on the map.
     */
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
        // A null or empty car list draws nothing, so a station with no cars gets no marker.
        if (mData.getCarList() == null || mData.getCarList().size() == 0) {
            return;
        }
        // A marker is created only while none is held. A change to checked therefore takes effect
        // only after doRemove has cleared the old marker.
        if (marker == null) {
            // A missing position, or a latitude of exactly 0, is treated as having no location and
            // skips drawing.
            if (mData.getStation().getLatLng() == null || mData.getStation().getLatLng().latitude == 0) {
                return;
            }
            if (checked) {
                marker = mMapManager.drawMarker(mData.getStation().getLatLng(),
                        mData.getCarList() != null ? mData.getCarList().size() : 0, checked);
                // With park money 0 the snippet is just the store name. With any other amount, a
                // second line appends the fee text and that amount.
                marker.setSnippet(mData.getStation().getStore_name() + (mData.getStation().getPark_money()==0?"":("\n此区域还车收费" + mData.getStation().getPark_money() + "元")));
                MLog.d("======drawIcons=======enableInfoWindow:" + enableInfoWindow);
                // The info window opens only when the flag set through setEnableInfoWindow was
                // true at draw time.
                if (enableInfoWindow) {
                    marker.showInfoWindow();
                }
            } else {
                marker = mMapManager.drawMarker(mData.getStation().getLatLng(),
                        mData.getCarList() != null ? mData.getCarList().size() : 0, checked);
            }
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
        // The flag is kept for later draws and is applied at once to any marker already on the
        // map.
        this.enableInfoWindow = enableInfoWindow;
        if (marker != null) {
            marker.setInfoWindowEnable(enableInfoWindow);
        }
    }

    public Marker getMarker() {
        return marker;
    }
}
