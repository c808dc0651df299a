// Stand-in helper (no SDK counterpart): what the stand-in AMap does for the overlays it keeps -
// dropping one that removes itself and showing or hiding a marker's info window.
package com.amap.api.maps.model;

public interface OverlayHost {
    void removeOverlay(Object overlay);
    void showInfoWindow(Marker marker);
    void hideInfoWindow(Marker marker);
}
