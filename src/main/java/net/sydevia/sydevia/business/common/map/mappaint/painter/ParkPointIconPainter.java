/*
 * Draws one labelled marker for a station record through the map controller, choosing the checked
 * or unchecked form from the inherited checked flag. The marker is created at most once until
 * removal clears it. It carries this painter as its attached object, so Marker.getObject leads
 * back here. Info-window display follows the inherited enableInfoWindow flag, both when the marker
 * is drawn and when the flag is toggled later.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;

/**
 * 停车点图标
 */
public class ParkPointIconPainter extends MapPainter<Station> {
    public static final String COLOR_STATION_BG = "#2216D48E";
    public static final String COLOR_STATION_BORDER_BG = "#16D48E";
    private static final int BORDER_WIDTH = 6;
    Marker marker;
    private Polygon stationPolygon;

    public ParkPointIconPainter(MapPainterManager painterManager, Station data) {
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
     * Returns early when there is no data, no position or a latitude of exactly 0.0. An existing
     * marker is left as it is, so repeated draws do not stack markers.
     */
    private void drawIcons() {
        if (mData == null) {
            return;
        }
        if (marker == null && mData.getLatLng() != null && mData.getLatLng().latitude != 0.0) {
            LatLng latLonPoint = mData.getLatLng();
            if (checked) {
                // The cast requires the manager to be the AMapController implementation; any other
                // type throws ClassCastException here.
                marker = ((AMapController) mMapManager).addMarkerWithLabel(latLonPoint, mData.getStore_name(), true, mData.getCar_count());
                // The controller may return null; nothing more is done, and marker stays null so
                // the next draw tries again.
                if (marker == null) {
                    return;
                }
                // Only the checked form gets the store name as snippet, and its info window opens
                // only when enabled.
                marker.setSnippet(mData.getStore_name());
                if (enableInfoWindow) {
                    marker.showInfoWindow();
                }
            } else {
                marker = ((AMapController) mMapManager).addMarkerWithLabel(latLonPoint, mData.getStore_name(), false, mData.getCar_count());
                if (marker == null) {
                    return;
                }
            }
            marker.setObject(this);
        }
    }

    /**
     * stationPolygon is released the same way if one was set.
     */
    private void removeIcons() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        if (stationPolygon != null) {
            stationPolygon.remove();
            stationPolygon = null;
        }
    }

    @Override
    public void setEnableInfoWindow(boolean enableInfoWindow) {
        this.enableInfoWindow = enableInfoWindow;
        if (marker != null) {
            marker.setInfoWindowEnable(enableInfoWindow);
        }
    }

    /**
     * Unlike setEnableInfoWindow, enabling here also refreshes the snippet and opens the info
     * window at once; disabling only turns the window off.
     */
    public void setEnableInfoWindowTwo(boolean enableInfoWindow) {
        this.enableInfoWindow = enableInfoWindow;
        if (marker != null) {
            marker.setInfoWindowEnable(enableInfoWindow);
            if (enableInfoWindow) {
                marker.setSnippet(mData.getStore_name());
                marker.showInfoWindow();
            }
        }
    }

    public Marker getMarker() {
        return marker;
    }
}
