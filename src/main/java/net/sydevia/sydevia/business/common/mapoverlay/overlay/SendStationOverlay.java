/*
 * Draws a station marker labelled with its address and picks the label variant from the checked
 * flag. When the station is checked and locked, it also opens the marker's info window. The map
 * controller must be an AMapController, because both marker calls cast to it.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import android.graphics.Color;
import android.text.TextUtils;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class SendStationOverlay extends Painter<SendStation> {

    Marker marker;
    private String extraInfo;//用于额外补充的文字

    public SendStationOverlay(MapOverlays mapOverlays, SendStation entity) {
        super(mapOverlays, entity);
    }

    private void drawMarker() {
        if (marker==null) {

            AppLogger.debug("======drawIcons=======:"+((SendStation) entity).getId()+"-"+checked);
            // Only the checked variant gets a snippet: either the address alone, or the address
            // with extraInfo on a second line when extraInfo is non-empty.
            if (checked) {
                marker = ((AMapController)mapController).addMarkerWithLabel((entity.getLatLng()), entity.getAddress(),true,Color.WHITE);
                if(TextUtils.isEmpty(extraInfo)){
                    marker.setSnippet(entity.getAddress());
                }else{
                    marker.setSnippet(entity.getAddress()+"\n"+extraInfo);
                }
                if (locked)
                    marker.showInfoWindow();

            } else {
                marker = ((AMapController)mapController).addMarkerWithLabel((entity.getLatLng()), entity.getAddress(),false,Color.WHITE);
            }
            // The marker carries this overlay as its object, so code holding the marker can get
            // back to the overlay.
            marker.setZIndex(11.0f);
            marker.setObject(this);
        }
    }

    private void removeMarker() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (marker != null) {
            marker.setInfoWindowEnable(locked);
        }
    }

    @Override
    protected void drawPainter() {
     drawMarker();
    }

    @Override
    protected void erasePainter() {
    removeMarker();
    }


}
