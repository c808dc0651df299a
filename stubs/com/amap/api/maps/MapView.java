// Stand-in for the AMap SDK's MapView, a map renderer: a plain FrameLayout that owns the AMap,
// follows the lifecycle calls, reports the map as loaded after onCreate, turns taps into marker or
// map clicks and drags into camera moves, and shows the marker info window as a child view.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private View infoWindow;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) { super(context); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public MapView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public AMap getMap() { return map; }

    /**
     * The saved state is ignored in this stub, whereas the real view restores its map from it.
     */
    public void onCreate(Bundle savedState) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map.mapLoadedListener != null) map.mapLoadedListener.onMapLoaded();
            }
        });
    }

    /**
     * This and the next three lifecycle calls do nothing in this stub, unlike the real view, which
     * pauses or resumes its rendering and saves its state here.
     */
    public void onResume() {}

    public void onPause() {}

    public void onLowMemory() {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onDestroy() { map.destroy(); }

    int mapWidth() {
        if (getWidth() > 0) return getWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    int mapHeight() {
        if (getHeight() > 0) return getHeight();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    void showInfoWindow(View window) {
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = window;
        if (window == null) return;
        if (window.getParent() != null) ((android.view.ViewGroup) window.getParent()).removeView(window);
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    /** Puts the info window's bottom centre on the top centre of its marker's icon. */
    void placeInfoWindow() {
        Marker marker = map.infoWindowMarker;
        if (infoWindow == null || marker == null || marker.getPosition() == null) return;
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        infoWindow.measure(spec, spec);
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        int iconH = marker.getIcon() == null ? 0 : marker.getIcon().getHeight();
        LayoutParams lp = (LayoutParams) infoWindow.getLayoutParams();
        lp.leftMargin = p.x - infoWindow.getMeasuredWidth() / 2;
        lp.topMargin = Math.round(p.y - iconH * marker.getAnchorV()) - infoWindow.getMeasuredHeight();
        infoWindow.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only taps and one-finger drags are handled in this stub; there is no pinch or double-tap
        // zoom and no fling, which the real view supports.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > slop) dragging = true;
                if (dragging && map.getUiSettings().isScrollGesturesEnabled()) {
                    map.setCamera(CameraUpdateFactory.scrollBy(lastX - e.getX(), lastY - e.getY())
                            .apply(map.getCameraPosition(), mapWidth(), mapHeight()));
                }
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (map.getUiSettings().isScrollGesturesEnabled()) map.finishCameraChange();
                } else {
                    map.onTap(e.getX(), e.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
