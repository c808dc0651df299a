// Stand-in for the AMap SDK's Marker: a point on the stand-in map with icon, anchor, snippet, an
// attached object and an info window that the map shows through the code's InfoWindowAdapter.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final OverlayHost host;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title, snippet;
    private float anchorU, anchorV, zIndex, rotateAngle;
    private boolean visible, infoWindowEnable = true, removed;
    private Object object;
    private Animation animation;

    /**
     * Only the position, icon, title, snippet, anchor and visibility are copied from the options,
     * so draggable(true) leaves this marker undraggable, unlike AMap, where such a marker can be
     * dragged.
     */
    public Marker(MarkerOptions o, OverlayHost host) {
        this.host = host;
        position = o.position;
        icon = o.icon;
        title = o.title;
        snippet = o.snippet;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
        visible = o.visible;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public void setRotateAngle(float angle) { rotateAngle = angle; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; if (!visible) hideInfoWindow(); }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public void setInfoWindowEnable(boolean enable) { infoWindowEnable = enable; if (!enable) hideInfoWindow(); }

    /** Puts this marker above all others. */
    public void setToTop() { zIndex = Float.MAX_VALUE / 2; }

    public void showInfoWindow() { if (!removed && infoWindowEnable) host.showInfoWindow(this); }
    public void hideInfoWindow() { host.hideInfoWindow(this); }

    public void setAnimation(Animation animation) { this.animation = animation; }
    /** The stand-in renderer shows the marker in the animation's end state at once. */
    public boolean startAnimation() { return animation != null; }

    public void remove() {
        if (removed) return;
        hideInfoWindow();
        removed = true;
        host.removeOverlay(this);
    }
}
