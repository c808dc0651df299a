/*
 * Shows a station as a labelled marker with its name and car count and, when checked, also draws
 * the station's fence polygon. It casts the map controller to AMapController to add the labelled
 * marker, so it relies on that implementation. erasePainter removes both the marker and the
 * polygon. setLocked and setInfoWindowShown adjust the info window of an existing marker.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;

public class StationFenceOverlay extends Painter<Station> {
    Marker marker;
    private Polygon polygon;


    public StationFenceOverlay(MapOverlays owner, Station entity) {
        super(owner, entity);
    }

    private void drawIcon() {
        // A null station draws nothing.
        if (entity == null) {
            return;
        }
        // Drawing happens only while no marker exists. The polygon is added together with the
        // marker, so it is also drawn at most once per marker.
        if (this.marker == null && entity.getLatLng() != null && entity.getLatLng().latitude != 0) {
            if (checked) {
                marker = ((AMapController) mapController).addMarkerWithLabel(entity.getLatLng(), entity.getStore_name(), true, entity.getCar_count());
                marker.setSnippet(entity.getStore_name());
                if (locked) {
                    marker.showInfoWindow();
                }
                // The fence points come from the station's fence list. Unchecked stations get no
                // polygon.
                polygon = mapController.addPolygon(entity.getLatLngFence(), "#2216D48E", "#16D48E", 6);
                marker.setObject(this);
            } else {
                marker = ((AMapController) mapController).addMarkerWithLabel(entity.getLatLng(), entity.getStore_name(), false, entity.getCar_count());
                marker.setObject(this);
            }
        }
    }

    private void removeIcon() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        // The polygon is removed separately because it can exist only for a station drawn as
        // checked.
        if (polygon != null) {
            polygon.remove();
            polygon = null;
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

    /**
     * Unlike setLocked, this also resets the snippet and opens the info window right away when
     * show is true.
     */
    public void setInfoWindowShown(boolean show) {
        this.locked = show;
        if (this.marker != null) {
            marker.setInfoWindowEnable(show);
            if (show) {
                marker.setSnippet(entity.getStore_name());
                marker.showInfoWindow();
            }
        }
    }
}
