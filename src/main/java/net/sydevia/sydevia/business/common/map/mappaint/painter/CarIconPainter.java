/*
 * Draws a single car marker for a Car at its reported position. The marker is created through the
 * map controller's out-car marker call, and whether it looks checked depends on the painter's
 * checked state. After drawing, callers can swap its icon from a drawable resource or show a
 * snippet in its info window. All of these steps are skipped while no marker exists.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import android.content.Context;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapIOUtils;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class CarIconPainter extends MapPainter<Car> {
    public CarIconPainter(MapPainterManager mapManager, Car data) {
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

    /**
     * Set through setIsDispatch; none of the drawing code here reads it.
     */
    private boolean isDispatch=false;

    /**
     * 设置接车标记
     */
    public void setIsDispatch(boolean isDispatch){
        this.isDispatch= isDispatch;
    }

    private void drawIcons() {

        if (marker == null) {
            // No car info, no position, or a latitude of exactly 0 leaves the car undrawn.
            if (mData.getCarInfo() == null || mData.getCarInfo().getLatlng() == null || mData.getCarInfo().getLatlng().latitude == 0) return;
            MLog.d("======drawIcons=======:" + mData.getCarInfo().getCar_id() + "-" + checked);
            // This cast needs the map manager to be an AMapController. Any other implementation
            // throws ClassCastException here.
            marker = ((AMapController) mMapManager).showOutCarMarker(mData.getCarInfo().getLatlng(), checked);
            // A z-index of 13 stacks this marker above map overlays that have a lower z-index.
            marker.setZIndex(13);
            // Tagging the marker with this painter lets code that holds the marker find its
            // painter again.
            marker.setObject(this);
        }
    }

    /**
     * Replaces only the icon of the current marker. After a remove and redraw, the marker again
     * gets the icon that showOutCarMarker picks.
     */
    public void setIcon(Context context, int markerId) {
        if (marker != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapIOUtils.readFromRes(context, markerId)));
        }
    }

    @Override
    public void showInfoWindow(String message) {
        if (marker != null) {
            marker.setSnippet(message);
            marker.showInfoWindow();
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
}
