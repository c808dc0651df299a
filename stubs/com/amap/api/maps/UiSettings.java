// Stand-in for the AMap SDK's UiSettings: gesture and control switches; the stand-in map view
// honours the scroll gesture switch (it has no pinch zoom).
package com.amap.api.maps;

public final class UiSettings {
    boolean scrollGestures = true, zoomGestures = true, rotateGestures = true, tiltGestures = true;
    boolean gestureScaleByMapCenter, zoomControls = true, scaleControls, compass, myLocationButton;

    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public void setGestureScaleByMapCenter(boolean enabled) { gestureScaleByMapCenter = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setScaleControlsEnabled(boolean enabled) { scaleControls = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }

    public boolean isScrollGesturesEnabled() { return scrollGestures; }
}
