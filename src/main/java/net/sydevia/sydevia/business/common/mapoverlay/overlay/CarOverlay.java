/*
 * Shows one car as a rotated map marker and removes it again. The Painter hooks drawPainter and
 * erasePainter map onto adding and removing that single marker. The checked flag at draw time
 * picks the icon, and the marker stores this overlay as its object so a marker can be traced back
 * here.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class CarOverlay extends Painter<Car> {
    Marker marker;

    public CarOverlay(MapOverlays owner, Car entity) {
        super(owner, entity);
    }

    private void drawIcon() {
        // The marker is added only while none exists. Cars with no info, no position, or a
        // latitude of exactly 0 are skipped.
        if (this.marker == null && entity.getCarInfo() != null && entity.getCarInfo().getLatlng() != null && entity.getCarInfo().getLatlng().latitude != 0) {
            AppLogger.debug("======drawIcons=======:" + entity.getCarInfo().getCar_id() + "-" + checked);
            // Because the icon is chosen only here, a later change to checked does not swap the
            // icon until the marker is removed and drawn again.
            if (checked) {
                marker = mapController.addMarker(entity.getCarInfo().getLatlng(), R.mipmap.car_online);
            } else {
                marker = mapController.addMarker(entity.getCarInfo().getLatlng(), R.mipmap.car_online2);
            }
            marker.setZIndex(13f);
            marker.setRotateAngle(entity.getCarInfo().getAngle());
            marker.setObject(this);
        }
    }

    private void removeIcon() {
        if (marker != null) {
            marker.remove();
            // Clearing the field lets the next draw add a fresh marker.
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
        // The flag is stored even when there is no marker, but only an existing marker has its
        // info window toggled here.
        this.locked = show;
        if (this.marker != null) {
            marker.setInfoWindowEnable(show);
        }
    }

    public Marker getMarker() {
        return marker;
    }

    public void setFocused(boolean checked) {

    }
}
