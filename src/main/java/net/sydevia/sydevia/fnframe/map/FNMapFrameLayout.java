/*
 * Puts an AMap MapView and a ScreenLocationPicker overlay into one FrameLayout and forwards the
 * host's lifecycle calls to them. The constructors add only the views. onCreate builds the
 * location provider, the heading tracker and an AMapController over all of them, so every other
 * method except the getter for the map view needs onCreate first. onResume and onPause start and
 * stop both location and heading updates, and onDestroy releases the map and the provider.
 */
package net.sydevia.sydevia.fnframe.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.MapView;

import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.impl.AMapLocationProvider;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.map.impl.SensorHeadingTracker;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.map.location.LocationTracker;

public class FNMapFrameLayout extends FrameLayout {
    /**
     * mapView and locationPicker exist from construction. The other three fields are null until
     * onCreate.
     */
    MapView mapView;
    MapManager mapManager;
    LocationProvider locationProvider;
    LocationTracker locationTracker;
    ScreenLocationPicker locationPicker ;


    public FNMapFrameLayout(Context context) {
        super(context);
        initMapView(context);
    }

    private void initMapView(Context context) {
        if (null == mapView) {
            mapView = new MapView(context);
        }
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The map is added first and the picker view after it, so FrameLayout draws the picker
        // above the map at the same full size.
        this.addView(mapView, param);
        locationPicker = new ScreenLocationPicker(context);
        addView(locationPicker.createView(),new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public FNMapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMapView(context);
    }

    public void onCreate(Bundle bundle) {
        locationProvider = new AMapLocationProvider();
        locationTracker = new SensorHeadingTracker();
        // The controller gets the picker at construction and the picker gets the controller right
        // after, so each holds the other. The cast holds because mapManager was just built as an
        // AMapController.
        mapManager = new AMapController(mapView, locationPicker, locationProvider, locationTracker);
        locationPicker.setMapController((AMapController) mapManager);
        // Location is set up before the controller's init and before the MapView's own onCreate.
        // The MapView receives the saved bundle last.
        locationProvider.initLocation();
        mapManager.init();
        mapView.onCreate(bundle);
    }


    public void onDestroy() {
        mapView.onDestroy();
        locationProvider.destroy(); // 释放定位资源
    }

    public void onLowMemory() {
        mapView.onLowMemory();
    }

    public void onPause() {
        mapView.onPause();
        // Location updates and sensor heading stop while the page is not visible. onResume
        // restarts both.
        locationProvider.stopLocation();
        locationTracker.pause();
    }

    public void onResume() {
        // Location is started before the map resumes. onPause stops it after pausing the map.
        locationProvider.startLocation();
        mapView.onResume();
        locationTracker.start();
    }


    public void saveState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Returns the same LocationProvider object that was created in onCreate.
     */
    public LocationProvider getLocationManager() {
        return locationProvider;
    }

    public MapManager getMapManager() {
        return mapManager;
    }

    public MapView getMapView() {
        return mapView;
    }
}
