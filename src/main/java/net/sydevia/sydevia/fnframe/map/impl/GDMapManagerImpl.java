/*
 * Wraps an AMap MapView behind the MapManager interface: it applies a custom style and gesture
 * settings, feeds device locations and compass angles into the my-location layer, fans camera,
 * marker and map clicks out to registered listeners, draws markers, lines and polygons, and runs
 * asynchronous drive, ride and walk route searches. The constructor fetches the AMap and its
 * UiSettings once, and init() must run before any listener is added or removed, because it creates
 * the listener lists. Each route search gets its own MSearchListener carrying a draw flag and a
 * result callback. When a result arrives, the listener draws an overlay into a field of the outer
 * class, so a newer search or a clear* call can remove it. distanceStore is set by
 * updateStoreDistance and consumed by the next marker-drawing call, which resets it to an empty
 * string.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapIOUtils;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.location.ISensorManager;
import net.sydevia.sydevia.fnframe.map.location.LocationManager;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.ImageUtils;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * Keeps the AMap-backed state here; route overlays, the reusable use-car marker and the one-shot
 * distance text all live in fields, so they are shared by the drawing methods and the inner search
 * listener.
 */
public class GDMapManagerImpl implements MapManager {
    /**
     * Only handed back unchanged by getLocationPicker; no map logic here reads it.
     */
    ScreenLocationPicker mScreenLocationPicker;
    private AMap aMap;
    private UiSettings mUISettings;
    private MapView mMapView;
    private LocationManager mLocationManager;
    private ISensorManager mSensorManager;
    /**
     * moveToMyLocation re-enables the location layer only while this is true;
     * setLocationLayerVisible and initLocationLayer write it.
     */
    private boolean mShowLocationLayer = true;
    /**
     * Records whether the last setInfoWindowAdapter call supplied a non-null adapter; a null
     * adapter only clears this flag and leaves the map's adapter as it was.
     */
    private boolean mInfoWindowEnable = true;
    /**
     * Null until initOnCameraChangeListener runs, so addCameraChangeListener or
     * removeCameraChangeListener called before init() throws NullPointerException.
     */
    private List<CameraChangeListener> mCameraChangeListeners;
    private List<OnMarkClickedListener> mOnMarkerClickListeners;
    private LocationManager.LocationListener mLocationListener;
    private MWalkRouteOverlay mWalkRouteOverlay;
    private Context mContext;
    public static boolean isFlowPage = false;
    /**
     * A single slot, not a list: addOnMapClickListener replaces any earlier callback and
     * removeOnMapClickListener empties it.
     */
    private CallBackListener callBackListener;
    private MDrivingRouteOverlay drivingRouteOverlay;
    /**
     * Zoom seen at the last finished camera move, used as the baseline when classifying the next
     * move as zoom in, zoom out or unchanged.
     */
    private float currentZoom;
    private MRideRouteOverlay mRideRouteOverlay;
    /**
     * One-shot text read by the station and point marker builders; a non-empty value enables the
     * scale animation and the distance label, and each of those builders empties it before
     * returning.
     */
    private String distanceStore;
    /**
     * When true, station and point markers show the park image instead of their type-specific
     * icon.
     */
    public boolean isUseing = false;
    /**
     * The one marker reused by drawUseCarMarker; clear() nulls it because aMap.clear removes the
     * marker from the map.
     */
    private Marker useCarMarker;

    /**
     * The map and UiSettings are taken from mapView at construction, so the MapView must already
     * exist; inflation and resources later use the application context from ContextHolder, not the
     * view's context.
     */
    public GDMapManagerImpl(MapView mapView, ScreenLocationPicker locationPicker,
                            LocationManager locationManager, ISensorManager sensorManager) {
        mContext = ContextHolder.getInstance().getApplicationContext();
        mLocationManager = locationManager;
        mSensorManager = sensorManager;
        mMapView = mapView;
        mScreenLocationPicker = locationPicker;
        aMap = mapView.getMap();
        mUISettings = aMap.getUiSettings();
    }

    @Override
    public void init() {
        // Style and gestures come first, then the location layer, then the camera listener, which
        // captures the current zoom as its baseline, then the click listeners; every listener add
        // and remove depends on the lists created in the last two steps.
        initMap();
        //地图上添加图层
        initLocationLayer();
        initOnCameraChangeListener();
        initOnMarkerClickListener();
    }

    @Override
    public ScreenLocationPicker getLocationPicker() {
        return mScreenLocationPicker;
    }

    /**
     * Creates a fresh list, so calling this again drops every marker listener registered earlier.
     * The map click listener installed here forwards only the fact of a click to callBackListener;
     * the tapped LatLng is not passed on.
     */
    public void initOnMarkerClickListener() {
        mOnMarkerClickListeners = new ArrayList<>();
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true tells AMap the click was handled, so its default marker reaction
                // is skipped; the fan-out runs in registration order over the live list, so a
                // listener must not add or remove marker listeners from inside the callback or the
                // loop throws ConcurrentModificationException.
                if (marker != null) {
                    for (OnMarkClickedListener onMarkClickedListener : mOnMarkerClickListeners) {
                        onMarkClickedListener.onMarkersClicked(marker);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (callBackListener != null) {
                    callBackListener.callBack();
                }
            }
        });
    }

    /**
     * 相机位置改变监听器初始化
     */
    public void initOnCameraChangeListener() {
        // A fresh list, so calling this again discards previously registered camera listeners.
        mCameraChangeListeners = new ArrayList<>();
        // Seeds the baseline with the zoom at init time, so the very first finished move is
        // compared against the startup zoom.
        currentZoom = getZoomLevel();
        AMap.OnCameraChangeListener mOnCameraChange = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                for (CameraChangeListener cameraChangeListener : mCameraChangeListeners) {
                    cameraChangeListener.onCameraChange(cameraPosition);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Finish handling posts the new zoom on the default EventBus under
                // TAG_SCALE_MAP_FIN, records one of three analytics points, updates the baseline,
                // and only then notifies listeners.
                MLog.e("location", "onCameraChangeFinish cameraPosition:" + cameraPosition);
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_SCALE_MAP_FIN, Float.valueOf(cameraPosition.zoom)));
                // Compares against the previous finished zoom: for example, going from 15 to 16
                // takes the last branch (M001), from 16 to 15 the middle one (M002), and a pan at
                // constant zoom the first (M003).
                if (currentZoom == cameraPosition.zoom) {
                    UmengConstant.umPoint(mContext, "M003");
                } else if (currentZoom > cameraPosition.zoom) {
                    UmengConstant.umPoint(mContext, "M002");
                } else {
                    UmengConstant.umPoint(mContext, "M001");
                }
                // Updated before the listener loop, so a listener that reads currentZoom
                // indirectly already sees the new value.
                currentZoom = cameraPosition.zoom;
                for (CameraChangeListener cameraChangeListener : mCameraChangeListeners) {
                    cameraChangeListener.onCameraChangeFinish(cameraPosition);
                }
            }
        };
        aMap.setOnCameraChangeListener(mOnCameraChange);
    }


    /**
     * 高德地图样式设置初始化
     */
    private void initMap() {
        // Both style files are copied out of the APK assets into internal storage on each init,
        // because the style options take file paths rather than streams.
        aMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true).
                setStyleDataPath(setMapCustomStyleFile("style.data", mContext))
                .setStyleExtraPath(setMapCustomStyleFile("style_extra.data", mContext)));
        // Rotation and tilt stay off so the bearing and tilt of 0 used by the camera helpers below
        // remain true; pinch zoom scales around the map centre rather than the finger position.
        mUISettings.setRotateGesturesEnabled(false);
        mUISettings.setZoomGesturesEnabled(true);
        mUISettings.setTiltGesturesEnabled(false);
        mUISettings.setGestureScaleByMapCenter(true);
        mUISettings.setZoomControlsEnabled(false);
        mUISettings.setScaleControlsEnabled(false);
        mUISettings.setCompassEnabled(false);
        mUISettings.setMyLocationButtonEnabled(false);
    }

    /**
     * Only toggles pinch and double-tap zoom gestures; programmatic camera zoom still works.
     */
    public void setZoomEnable(boolean enable) {
        mUISettings.setZoomGesturesEnabled(enable);
    }

    public void setScrollEnable(boolean enable) {
        mUISettings.setScrollGesturesEnabled(enable);
    }

    /**
     * gaod地图，InfoWindow适配器
     *
     * @param adapter
     */
    @Override
    public void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
        // A null adapter does not detach the existing one from the map; it only flips the
        // mInfoWindowEnable flag.
        if (adapter != null) {
            aMap.setInfoWindowAdapter(adapter);
            mInfoWindowEnable = true;
        } else {
            mInfoWindowEnable = false;
        }
    }

    /**
     * 定位图层初始化
     */
    private void initLocationLayer() {
        // The location source must be set before setMyLocationEnabled(true), so that enabling the
        // layer activates this source and its fixes drive the location icon.
        refreshLocationListener();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapIOUtils.readFromRes(mContext, R.drawable.sensor_icon)));
        // A fill colour of 0 is fully transparent ARGB, so the accuracy circle shows only its
        // stroke.
        myLocationStyle.radiusFillColor(0);
        myLocationStyle.strokeColor(Color.parseColor("#4694d1"));
        aMap.setMyLocationStyle(myLocationStyle);
        mShowLocationLayer = true;
        aMap.setMyLocationEnabled(true);
        // The compass hook waits for the map to finish loading; each onMapLoaded call registers
        // another sensor listener, whose angle rotates the location icon, and then resumes the
        // sensor manager.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                MLog.d("------------onMapLoaded------------------");
                mSensorManager.addSensorListener(new ISensorManager.SensorListener() {
                    @Override
                    public void onSensorChanged(float angle) {
                        aMap.setMyLocationRotateAngle(angle);
                    }
                });
                mSensorManager.resume();
            }
        });
    }

    /**
     * Replaces the map's location source. activate hands AMap's own OnLocationChangedListener to
     * LocationManager, so new fixes move the location dot. deactivate unhooks it again, removing
     * mLocationListener first when one is set.
     */
    public void refreshLocationListener() {
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                MLog.e("location", "activate onLocationChangedListener:" + onLocationChangedListener);
                mLocationManager.addOnLocationChangeListener(onLocationChangedListener);
            }

            @Override
            public void deactivate() {
                if (mLocationListener != null) {
                    mLocationManager.removeLocationListener(mLocationListener);
                }
                MLog.d("Location", "remove mLocationListener");
                mLocationManager.removeLocationChangeListener();
                mLocationListener = null;
            }
        });
    }

    /**
     * 移动到当前用户位置
     */
    @Override
    public void moveToMyLocation() {
        // Does nothing when no fix exists yet. The int 10 selects the animateMapCamera(LatLng,
        // int) overload, so the camera animates for 10 ms to a fixed zoom of 17, not to zoom 10.
        if (mLocationManager.getLastestLocation() != null) {
            Location location = mLocationManager.getLastestLocation();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            animateMapCamera(latLng, 10);
            if (mShowLocationLayer) {
                aMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void drawDriveRoute(LatLng fromPoint, LatLng toPoint, boolean draw, WalkLineListener walkTimeListener) {
        // If the RouteSearch constructor throws, the exception is only printed and routeSearch
        // stays null; the query is then skipped and walkTimeListener is never called.
        RouteSearch routeSearch = null;
        try {
            routeSearch = new RouteSearch(mContext);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        LatLonPoint latLonPoint = new LatLonPoint(fromPoint.latitude, fromPoint.longitude);
        LatLonPoint latLonPoint1 = new LatLonPoint(toPoint.latitude, toPoint.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(latLonPoint, latLonPoint1);
        // The result arrives later in MSearchListener.onDriveRouteSearched; draw decides whether
        // an overlay replaces drivingRouteOverlay, and walkTimeListener receives distance and
        // duration.
        MSearchListener myRouteSearchListener = new MSearchListener();
        myRouteSearchListener.draw = draw;
        myRouteSearchListener.walkTimeListener = walkTimeListener;
        if (routeSearch != null) {
            routeSearch.setRouteSearchListener(myRouteSearchListener);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，
            // 第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    /**
     * Same flow as drawDriveRoute, except that passPointList goes into the query as waypoints the
     * route must pass through.
     */
    public void drawDriveRoutePass(LatLng fromPoint, LatLng toPoint, boolean draw, List<LatLonPoint> passPointList, WalkLineListener walkTimeListener) {
        RouteSearch routeSearch = null;
        try {
            routeSearch = new RouteSearch(mContext);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        LatLonPoint latLonPoint = new LatLonPoint(fromPoint.latitude, fromPoint.longitude);
        LatLonPoint latLonPoint1 = new LatLonPoint(toPoint.latitude, toPoint.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(latLonPoint, latLonPoint1);
        MSearchListener myRouteSearchListener = new MSearchListener();
        myRouteSearchListener.draw = draw;
        myRouteSearchListener.walkTimeListener = walkTimeListener;
        if (routeSearch != null) {
            routeSearch.setRouteSearchListener(myRouteSearchListener);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, passPointList,
                    null, "");// 第一个参数表示路径规划的起点和终点，
            // 第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    /**
     * Ride counterpart of drawDriveRoute; the result goes to onRideRouteSearched, which can
     * replace mRideRouteOverlay and report distance and duration through walkTimeListener.
     */
    public void drawRideRoute(LatLng fromPoint, LatLng toPoint, boolean draw, WalkLineListener walkTimeListener) {
        RouteSearch routeSearch = null;
        try {
            routeSearch = new RouteSearch(mContext);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        LatLonPoint fromPointL = new LatLonPoint(fromPoint.latitude, fromPoint.longitude);
        LatLonPoint toPointl = new LatLonPoint(toPoint.latitude, toPoint.longitude);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPointL, toPointl);
        MSearchListener myRouteSearchListener = new MSearchListener();
        myRouteSearchListener.draw = draw;
        myRouteSearchListener.walkTimeListener = walkTimeListener;
        if (routeSearch == null)
            return;
        else
            routeSearch.setRouteSearchListener(myRouteSearchListener);

        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示骑行查询模式
        routeSearch.calculateRideRouteAsyn(query);// 异步路径规划骑行模式查询

    }

    @Override
    public void drawWalkRoute(LatLng fromPoint, LatLng toPoint, boolean draw, WalkLineListener walkTimeListener) {
        // Null endpoints are only logged; no search starts and walkTimeListener is not called.
        if (fromPoint == null || toPoint == null) {
            MLog.e("坐标不能为null，请检查");
            return;
        }
        RouteSearch routeSearch = null;
        try {
            routeSearch = new RouteSearch(mContext);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        LatLonPoint fromPointL = new LatLonPoint(fromPoint.latitude, fromPoint.longitude);
        LatLonPoint toPointl = new LatLonPoint(toPoint.latitude, toPoint.longitude);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPointL, toPointl);
        MSearchListener myRouteSearchListener = new MSearchListener();
        myRouteSearchListener.draw = true;
        myRouteSearchListener.walkTimeListener = walkTimeListener;
        if (routeSearch == null)
            return;
        else
            routeSearch.setRouteSearchListener(myRouteSearchListener);

        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行查询模式
        routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询

    }

    @Override
    public void calculateWalkTime(LatLng fromPoint, LatLng toPoint, MapManager.WalkLineListener walkTimeListener) {
        RouteSearch routeSearch = null;
        try {
            routeSearch = new RouteSearch(mContext);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        LatLonPoint fromPointL = new LatLonPoint(fromPoint.latitude, fromPoint.longitude);
        LatLonPoint toPointl = new LatLonPoint(toPoint.latitude, toPoint.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPointL, toPointl);
        MSearchListener myRouteSearchListener = new MSearchListener();
        myRouteSearchListener.draw = false;
        myRouteSearchListener.walkTimeListener = walkTimeListener;
        if (routeSearch == null)
            return;
        else
            routeSearch.setRouteSearchListener(myRouteSearchListener);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行查询模式
        routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
    }

    /**
     * 获取屏幕内可见marker
     *
     * @return
     */
    @Override
    public List<Marker> getSreenMarker() {
        // Asks AMap for the markers currently inside the visible screen area.
        return aMap.getMapScreenMarkers();
    }

    /**
     * 让所有的marker完全显示在地图上
     *
     * @param points
     */
    @Override
    public void zoomToSpan(List<LatLng> points) {
        // A null or empty list leaves the camera alone; otherwise the camera jumps without
        // animation to the bounds of all points, with 400 px of padding on every side.
        if (points != null && points.size() > 0) {
            if (aMap == null)
                return;
            LatLngBounds bounds = getLatLngBounds(points);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400));
        }
    }

    //清除WalkRoute上的线段和节点的Marker
    @Override
    public void clearWalkRoute() {
        // Also removes the ride overlay, so clearing walk routes clears ride routes too.
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
            mWalkRouteOverlay = null;
        }
        removeRideRoute();
    }

    //清除导航路径
    @Override
    public void clearDriveRoute() {
        // Like clearWalkRoute, this also removes any ride overlay.
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay = null;
        }
        removeRideRoute();
    }

    //清除ride路径
    public void removeRideRoute() {
        // Nulling the field after removal lets the next ride result build a new overlay without
        // touching the old one.
        if (mRideRouteOverlay != null) {
            mRideRouteOverlay.removeFromMap();
            mRideRouteOverlay = null;
        }
    }

    @Override
    public Point toScreenLocation(LatLng mapPos) {
        // Null in gives null out instead of passing null to the projection.
        if (mapPos == null) {
            return null;
        }
        return aMap.getProjection().toScreenLocation(mapPos);
    }

    @Override
    public LatLng fromScreenLocation(Point screenPos) {
        if (screenPos == null) {
            return null;
        }
        return aMap.getProjection().fromScreenLocation(screenPos);
    }

    public void setBounds(LatLngBounds bounds) {
        // Zero padding fits the bounds edge to edge, and a 0 ms duration makes the animateCamera
        // call act as an immediate move.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0);
        aMap.animateCamera(cameraUpdate, 0, null);
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        aMap.setTrafficEnabled(enabled);
    }

    @Override
    public void setLocationLayerVisible(boolean visible) {
        // The flag is stored first so a later moveToMyLocation honours the choice.
        mShowLocationLayer = visible;
        if (visible) {
            // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位
            aMap.setMyLocationEnabled(true);
        } else {
            aMap.setMyLocationEnabled(false);
        }

    }

    /**
     * 通过经纬度集合获取包含所有点的范围
     *
     * @param points
     * @return
     */
    private LatLngBounds getLatLngBounds(List<LatLng> points) {
        // Expects a non-empty list; zoomToSpan, its only caller here, checks this before calling.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < points.size(); i++) {
            LatLng p = points.get(i);
            builder.include(p);
        }
        return builder.build();
    }


    @Override
    public void animateMapCamera(LatLng latLng, float zoom, int milSec) {
        // Bearing and tilt are fixed at 0, matching the disabled rotate and tilt gestures.
        CameraPosition camera = new CameraPosition(latLng, zoom, 0, 0);
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(camera);
        aMap.animateCamera(update, milSec, null);
    }

    /**
     * 设置地图中心点
     *
     * @param latLng
     * @param zoom
     */
    @Override
    public void setMapCenter(LatLng latLng, float zoom) {
        // Same camera as animateMapCamera but applied immediately with moveCamera.
        CameraPosition camera = new CameraPosition(latLng, zoom, 0, 0);
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(camera);
        aMap.moveCamera(update);
    }

    @Override
    public void animateMapCamera(LatLng latLng, int milSec) {
        // Zoom is always 17 here; use the three-argument overload for any other zoom.
        CameraPosition camera = new CameraPosition(latLng, 17f, 0, 0);
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(camera);
        aMap.animateCamera(update, milSec, null);
    }

    /**
     * 更新缩放等级
     */
    @Override
    public void setZoomLevel(float zoom) {
        // Keeps the current centre and animates only the zoom, using AMap's default duration.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    /**
     * 获取地图缩放等级
     */
    @Override
    public float getZoomLevel() {
        return aMap.getCameraPosition().zoom;
    }

    @Override
    public LatLng getMapCenter() {
        return aMap.getCameraPosition().target;
    }

    @Override
    public void addCameraChangeListener(MapManager.CameraChangeListener cameraChangeListener) {
        // The list allows duplicates, so a listener added twice is notified twice, and one remove
        // call drops only one copy.
        mCameraChangeListeners.add(cameraChangeListener);
    }

    @Override
    public void removeCameraChangeListener(MapManager.CameraChangeListener cameraChangeListener) {
        mCameraChangeListeners.remove(cameraChangeListener);
    }

    @Override
    public void addOnMarkerClickListener(OnMarkClickedListener listener) {
        mOnMarkerClickListeners.add(listener);
    }

    @Override
    public void removeOnMarkerClickListener(OnMarkClickedListener listener) {
        mOnMarkerClickListeners.remove(listener);
    }

    @Override
    public void addOnMapClickListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public void removeOnMapClickListener() {
        this.callBackListener = null;
    }

    @Override
    public Polyline drawLine(List<LatLng> points, String color, int linewidth, boolean isDotted) {
        // The colour string is parsed with Color.parseColor, so it must be a form that method
        // accepts, such as "#4694d1", or an IllegalArgumentException is thrown.
        return aMap.addPolyline((new PolylineOptions()).addAll(points).color(Color.parseColor(color))
                .width(linewidth).setDottedLine(isDotted));
    }

    @Override
    public Polygon drawPolygon(List<LatLng> points, String fillColor, String strokeColor, int strokeWidth) {
        // A null point list returns null with nothing drawn; both colour strings go through
        // Color.parseColor.
        if (points == null) {
            return null;
        }
        return aMap.addPolygon(new PolygonOptions().addAll(points).strokeColor(Color.parseColor(strokeColor)).
                fillColor(Color.parseColor(fillColor)).strokeWidth(strokeWidth));
    }

    @Override
    public Marker drawMarker(LatLng position, int resourceID) {
        Marker marker = aMap.addMarker(new MarkerOptions().
                position(position).icon(BitmapDescriptorFactory.fromBitmap(BitmapIOUtils.readFromRes(mContext, resourceID))).draggable(false));
        // Anchors the icon at its centre, so the centre of the bitmap sits on the coordinate.
        marker.setAnchor(0.5f, 0.5f);
        return marker;
    }

    public Marker drawMarkerWithIcon(LatLng position, String tag, boolean isSelected, int type) {
        // Builds a station or point marker from the marker_info_new layout. A type of 0 or more
        // selects station styling, and a negative type selects a plain point icon. Sizes are dp,
        // passed as height then width. The empty station (type 0) is 61 tall and 45 wide when
        // selected, 28 wide otherwise. Other stations are 76 tall and 51 or 43 wide. A selected
        // point is 43 by 38, while an unselected point keeps the layout size. In park mode
        // (isUseing) the station image is not resized.
        View infoContent = View.inflate(mContext, R.layout.marker_info_new, null);
        ImageView imageView = (ImageView) infoContent.findViewById(R.id.iv_image);
        if (type >= 0) {
            if (isUseing) {
                ImageUtils.showParkImagr(imageView);
            } else {
                ImageUtils.showStationMarkerIconCommonWithCheck(imageView, type, isSelected);
                if (type == 0) {//空闲站点
                    // The empty station is hidden entirely when the user has turned empty stations
                    // off; null is returned before any marker is added and before distanceStore is
                    // reset, so callers must handle null.
                    if (!User.get().getUserInfoLocal().getShowEmptyStore()) {
                        return null;
                    }
                    if (isSelected) {
                        setImageLarge(imageView, 61, 45);
                    } else {
                        setImageLarge(imageView, 61, 28);
                    }
                } else {
                    if (isSelected) {
                        setImageLarge(imageView, 76, 51);
                    } else {
                        setImageLarge(imageView, 76, 43);
                    }
                }
            }

        } else {
            ImageUtils.showPointMarkerIconWithCheck(imageView, isSelected);
            if (isSelected) {
                setImageLarge(imageView, 43, 38);
            }
        }

        Marker marker = aMap.addMarker(new MarkerOptions().
                position(position).icon(BitmapDescriptorFactory.fromView(infoContent))
                .draggable(false));
        // Selected markers are raised above the others so overlapping icons do not hide them.
        if (isSelected) {
            marker.setToTop();
        }

        // Animates only a selected marker while distance text is pending; the ScaleAnimation grows
        // x from 0 to 1 with y fixed at 1, so the icon widens into place over 200 ms with
        // deceleration.
        if (isSelected && !TextUtils.isEmpty(distanceStore)) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);//缩放动画
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setFillMode(0);
            anim.setDuration(200);
            marker.setAnimation(anim);
            marker.startAnimation();
        }
        // The anchor's x is half the image width as a fraction of the whole view's width: a 60 px
        // image in a 120 px view gives 0.25. Unselected stations with type above 0 use a third
        // instead, 60 / 3 / 120 ≈ 0.167. The y anchor is fixed at 0.6.
        float Lheight = imageView.getMeasuredWidth() / 2.0f / infoContent.getMeasuredWidth();
        if (!isSelected && type > 0) {
            Lheight = imageView.getMeasuredWidth() / 3.0f / infoContent.getMeasuredWidth();
        }
        marker.setAnchor(Lheight, 0.6f);
        // Consumes the pending distance so only one marker build uses it.
        distanceStore = "";
        return marker;
    }

    public Marker showOutCarMarker(LatLng position, boolean normal) {
        // normal picks the larger 61 by 45 dp size, raises the marker to the top and allows the
        // scale animation; otherwise the icon is 61 by 28 dp. The anchor x uses the half-width
        // fraction and y is 0.5.
        View infoContent = View.inflate(mContext, R.layout.marker_info_new, null);
        ImageView imageView = (ImageView) infoContent.findViewById(R.id.iv_image);
        ImageUtils.setOutCar(imageView, normal);
        if (normal) {
            setImageLarge(imageView, 61, 45);
        } else {
            setImageLarge(imageView, 61, 28);
        }
        Marker marker = aMap.addMarker(new MarkerOptions().
                position(position).icon(BitmapDescriptorFactory.fromView(infoContent))
                .draggable(false));
        if (normal) {
            marker.setToTop();
        }

        if (normal && !TextUtils.isEmpty(distanceStore)) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);//缩放动画
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setFillMode(0);
            anim.setDuration(200);
            marker.setAnimation(anim);
            marker.startAnimation();
        }
        float Lheight = imageView.getMeasuredWidth() / 2.0f / infoContent.getMeasuredWidth();
        marker.setAnchor(Lheight, 0.5f);
        distanceStore = "";
        return marker;
    }

    /**
     * Shrinks the icon to 22 by 22 dp and shifts the distance text 25 dp right; the text's layout
     * params are cast to LinearLayout.LayoutParams, so the text view must sit inside a
     * LinearLayout.
     */
    private void setImageSmall(ImageView imageView, TextView longinto_dis_text) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = DensityUtil.dip2px(mContext, 22);
        lp.width = DensityUtil.dip2px(mContext, 22);
        imageView.setLayoutParams(lp);
        LinearLayout.LayoutParams aparams = (LinearLayout.LayoutParams) longinto_dis_text.getLayoutParams();
        aparams.setMargins(DensityUtil.dip2px(mContext, 25), 0, 0, 0);
        longinto_dis_text.setLayoutParams(aparams);
    }

    /**
     * height and width are both in dp, converted to px for this device.
     */
    private void setImageLarge(ImageView imageView, int height, int width) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = DensityUtil.dip2px(mContext, height);
        lp.width = DensityUtil.dip2px(mContext, width);
        imageView.setLayoutParams(lp);
    }

    private void showMarkerAddress(TextView longinto_address_text_top,
                                   String address, boolean isselector, boolean visible) {
        // An empty address always hides the label. A non-empty one sets the text, and visibility
        // changes only when visible is true, in which case isselector picks VISIBLE or GONE; with
        // visible false the label keeps its current visibility.
        if (!TextUtils.isEmpty(address)) {
            longinto_address_text_top.setText(address);
            if (visible) {
                longinto_address_text_top.setVisibility(isselector ? View.VISIBLE : View.GONE);
            }

        } else {
            longinto_address_text_top.setVisibility(View.GONE);
        }
    }


    @Override
    public Marker drawMarker(LatLng latLng, String markTitle) {
        // Anchor (0, 0.5) puts the view's left-middle on the coordinate, so the name label extends
        // to the right of the point.
        View infoContent = View.inflate(mContext, R.layout.icon_send_station, null);
        TextView stationName = (TextView) infoContent.findViewById(R.id.tv_station_name);
        stationName.setText(markTitle);
        Marker marker = aMap.addMarker(new MarkerOptions().
                position(latLng).icon(BitmapDescriptorFactory.fromView(infoContent))
                .draggable(false));
        marker.setAnchor(0, 0.5f);
        return marker;
    }

    @Override
    public Marker drawMarker(LatLng latLng, String markTitle, int resId) {
        // The layout passed as resId must contain tv_station_name; anchor (0.5, 0) hangs the view
        // below the point with its top centre on the coordinate.
        View infoContent = View.inflate(mContext, resId, null);
        TextView stationName = (TextView) infoContent.findViewById(R.id.tv_station_name);
        stationName.setText(markTitle);
        Marker marker = aMap.addMarker(new MarkerOptions().
                position(latLng).icon(BitmapDescriptorFactory.fromView(infoContent))
                .draggable(false));
        marker.setAnchor(0.5f, 0);
        return marker;
    }

    public Marker drawDispatchMarker(LatLng latLng, String markTitle) {
        View infoContent = View.inflate(mContext, R.layout.layout_dispatch_marker, null);
        Marker marker = aMap.addMarker(new MarkerOptions().
                position(latLng).icon(BitmapDescriptorFactory.fromView(infoContent))
                .draggable(false));
        // Centred anchor; only the fixed dispatch layout is drawn.
        marker.setAnchor(0.5f, 0.5f);
        return marker;
    }

    public Marker drawUseCarMarker(LatLng latLng, String display) {
        // When display is empty, the layout's own default text stays in the bubble.
        View infoContent = View.inflate(mContext, R.layout.window_use_car, null);
        if (!TextUtils.isEmpty(display)) {
            TextView stationName = (TextView) infoContent.findViewById(R.id.text_bubble_info);
            stationName.setText(display);
        }
        // The first call creates and raises the marker; later calls move it and swap its icon, so
        // only one use-car bubble exists until clear() drops the reference.
        if (useCarMarker == null) {
            useCarMarker = aMap.addMarker(new MarkerOptions().
                    position(latLng).icon(BitmapDescriptorFactory.fromView(infoContent))
                    .draggable(false));
            useCarMarker.setAnchor(0.5f, 0.5f);
            useCarMarker.setToTop();
        } else {
            useCarMarker.setPosition(latLng);
            useCarMarker.setIcon(BitmapDescriptorFactory.fromView(infoContent));
        }
        return useCarMarker;

    }

    public void showDispatchWindow(Marker marker, String address) {
        // The address becomes the snippet and the info window is forced on, so it renders through
        // whichever InfoWindowAdapter is set on the map.
        if (marker != null) {
            marker.setSnippet(address);
            marker.setInfoWindowEnable(true);
            marker.showInfoWindow();
        }
    }

    @Override
    public Marker drawMarker(LatLng position, int resourceID, String tag) {
        Marker marker = aMap.addMarker(new MarkerOptions().
                position(position).icon(BitmapDescriptorFactory.fromBitmap(BitmapIOUtils.readFromRes(mContext, resourceID))).draggable(false));
        marker.setAnchor(0.5f, 0.5f);
        return marker;
    }

    @Override
    public Marker drawMarker(LatLng position, int type, boolean isFirst) {
        // The image comes from the park icon in park mode, otherwise from a downloaded file for
        // this type when ImageUtils supplies one, otherwise from the bundled resource for the
        // type. A file that cannot be decoded leaves the layout's default image.
        View infoContent = View.inflate(mContext, R.layout.marker_info_new, null);
        ImageView infoImage = (ImageView) infoContent.findViewById(R.id.iv_image);
        LinearLayout longtaitouLayout = (LinearLayout) infoContent.findViewById(R.id.ll_show_distance);
        TextView longinto_dis_text = (TextView) infoContent.findViewById(R.id.tv_distance);
        if (isUseing) {
            infoImage.setImageResource(R.drawable.icon_park_car);
        } else {
            File dir = ImageUtils.getPointMarkerPicNet(type);
            if (dir != null) {
                Bitmap bitmap = null;
                bitmap = BitmapIOUtils.readFromFile(dir.getAbsolutePath());
                if (bitmap != null) {
                    BitmapDrawable bdBitmapDrawable = new BitmapDrawable(bitmap);
                    infoImage.setImageDrawable(bdBitmapDrawable);
                }
            } else {
                infoImage.setImageResource(ImageUtils.getPointMarkerPic(type));
            }
        }
        // The "距我" distance bubble, the scale animation and the custom anchor all need isFirst
        // plus pending distance text. Any other marker hides the bubble and keeps AMap's default
        // anchor.
        if (isFirst && !TextUtils.isEmpty(distanceStore)) {
            longtaitouLayout.setVisibility(View.VISIBLE);
            longinto_dis_text.setText("距我 " + distanceStore);
        } else {
            longtaitouLayout.setVisibility(View.GONE);
        }
        Marker marker = aMap.addMarker(new MarkerOptions().
                position(position).icon(BitmapDescriptorFactory.fromView(infoContent))
                .draggable(false));
        if (isFirst && !TextUtils.isEmpty(distanceStore)) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);//缩放动画
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setFillMode(0);
            anim.setDuration(200);
            marker.setAnimation(anim);
            marker.startAnimation();
            // Anchor x is the half-image-width fraction of the view, as in drawMarkerWithIcon; y
            // of 1 puts the view's bottom edge on the coordinate.
            float Lheight = infoImage.getMeasuredWidth() / 2.0f / infoContent.getMeasuredWidth();
            marker.setAnchor(Lheight, 1f);
        }
        distanceStore = "";
        return marker;
    }

    public void updateStoreDistance(String distanceStore) {
        // Must be called before the marker build that should show the distance, because that build
        // resets the value.
        this.distanceStore = distanceStore;
    }

    @Override
    public Marker drawMarker(LatLng position, Station station) {
        View window = View.inflate(mContext, R.layout.marker_info, null);
        TextView tvTitle = (TextView) window.findViewById(R.id.marker_location);
        // Shows the station's park money after a ¥ sign; the marker keeps AMap's default anchor.
        tvTitle.setText("¥" + station.getPark_money());
        Marker marker = aMap.addMarker(new MarkerOptions().
                position(position).icon(BitmapDescriptorFactory.fromView(window))
                .draggable(false));
        return marker;
    }

    @Override
    public Marker drawMarker(LatLng position, Bitmap bitmap) {
        return aMap.addMarker(new MarkerOptions().
                position(position).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false));
    }

    @Override
    public void clear() {
        // The true argument keeps the my-location overlay while removing every other marker, line
        // and polygon; useCarMarker is nulled so the next drawUseCarMarker creates a new marker.
        aMap.clear(true);
        useCarMarker = null;
    }

    @Override
    public void reDrawMarker(Marker marker, int resourceID) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapIOUtils.readFromRes(mContext, resourceID)));
    }

    @Override
    public void reDrawMarker(Marker marker, Bitmap bitmap) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    public void reDrawMarker(Marker marker, LatLng pos, float angle) {
        // Moves and rotates an existing marker in place without rebuilding its icon.
        marker.setPosition(pos);
        marker.setRotateAngle(angle);
    }

    @Override
    public void fitMapBound(int bottom, int milSec, LatLng... latLngs) {
        if (latLngs != null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }
            CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                    bottom, bottom, bottom + 200, bottom + 500);
            aMap.animateCamera(update, milSec, null);
        }
    }

    /**
     * List version of the animated fitMapBound, with the same padding rule.
     */
    public void fitMapBoundList(int bottom, int milSec, List<LatLng> latLngs) {
        if (latLngs != null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }
            CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                    bottom, bottom, bottom + 200, bottom + 500);
            aMap.animateCamera(update, milSec, null);
        }
    }

    @Override
    public void fitMapBound(int bottom, LatLng... latLngs) {
        if (latLngs != null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }
            // Uses bottom as equal padding on all four sides and jumps without animation.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), bottom);
            aMap.moveCamera(update);
        }

    }

    @Override
    public void scrollBy(float xPixel, float yPixel) {
        // Offsets are screen pixels, and the move is immediate.
        CameraUpdate cameraUpdate = CameraUpdateFactory.scrollBy(xPixel, yPixel);
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * 设置底图样式
     */
    private String setMapCustomStyleFile(String filename, Context ctx) {
        // Copies the asset into the app's internal files directory, replacing any existing copy,
        // and returns the path handed to the style options. The whole asset is read into one
        // buffer sized from available() before it is written. IOExceptions are only printed.
        String dir = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = ctx.getAssets().open(filename);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            dir = ctx.getFilesDir().getAbsolutePath();
            File file = new File(dir + "/" + filename);
            // Deleting first makes each init write the asset bundled in the current APK rather
            // than keep an older copy.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(b);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally so a failed copy still releases them.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dir + "/" + filename;
    }

    /**
     * Exposes the raw map for callers that need AMap features this wrapper does not cover.
     */
    public AMap getAMap() {
        return aMap;
    }

    private int selectIcon(boolean isPoint, int type) {
        // Non-point type 0 gets the default station icon; every point, and every other type, gets
        // the normal point icon.
        if (isPoint) {
            return R.drawable.icon_point_normal;
        }
        if (type == 0) {
            return R.drawable.icon_station_default;
        }
        return R.drawable.icon_point_normal;
    }

    /**
     * One instance is made per search; the outer drawing methods set its private draw and
     * walkTimeListener fields directly. Each result handler uses only the first returned path and
     * writes overlays into the outer class's fields.
     */
    public class MSearchListener implements RouteSearch.OnRouteSearchListener {

        private boolean draw = false;
        private WalkLineListener walkTimeListener;
        /**
         * Holds the latest successful drive result this listener received.
         */
        DriveRouteResult mDriveRouteResult;

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errcode) {
            // On success with at least one path, the first path is optionally drawn and reported
            // as status 0 with distance and duration. A non-null but empty path list does nothing.
            // Other failures show a toast but never call walkTimeListener, unlike the walk and
            // ride handlers.
            if (errcode == AMapException.CODE_AMAP_SUCCESS) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                    if (driveRouteResult.getPaths().size() > 0) {
                        mDriveRouteResult = driveRouteResult;
                        final DrivePath drivePath = mDriveRouteResult.getPaths()
                                .get(0);
                        if (draw) {
                            // The previous drive overlay is removed before the new one replaces
                            // it, so only one drive route is on the map at a time.
                            if (drivingRouteOverlay != null)
                                drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay = new MDrivingRouteOverlay(
                                    mContext, aMap, drivePath,
                                    mDriveRouteResult.getStartPos(),
                                    mDriveRouteResult.getTargetPos(), null);
                            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.addToMap();
                        }
                        if (walkTimeListener != null) {
                            // Distance and duration are truncated to int, so 1234.7 m reports as
                            // 1234.
                            int dis = (int) drivePath.getDistance();
                            int dur = (int) drivePath.getDuration();
                            walkTimeListener.onCalculateFinish(0, dis, dur);
                        }
                    } else if (driveRouteResult != null && driveRouteResult.getPaths() == null) {
                        MToast.makeText(mContext, R.string.no_result, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    MToast.makeText(mContext, R.string.no_result, Toast.LENGTH_SHORT).show();
                }
            } else {
                MToast.makeText(mContext, errcode,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
            // Status passed to walkTimeListener is 0 with the real distance and duration on
            // success. It is 2 when the result or its path list is null, or the SDK error code for
            // a failed search, with distance and duration 0 in both cases. An empty path list
            // sends no callback.
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        final WalkPath walkPath = result.getPaths()
                                .get(0);
                        if (draw) {
                            // Replaces any earlier walk overlay so successive walk searches do not
                            // stack lines.
                            if (mWalkRouteOverlay != null)
                                mWalkRouteOverlay.removeFromMap();
                            mWalkRouteOverlay = new MWalkRouteOverlay(
                                    mContext, aMap, walkPath,
                                    result.getStartPos(),
                                    result.getTargetPos());
                            mWalkRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            mWalkRouteOverlay.addToMap();
                        }
                        if (walkTimeListener != null) {
                            int dis = (int) walkPath.getDistance();
                            int dur = (int) walkPath.getDuration();
                            walkTimeListener.onCalculateFinish(0, dis, dur);
                        }
                    } else if (result != null && result.getPaths() == null) {
                        MLog.e("步行路线搜索失败 path = null");
                        if (walkTimeListener != null) {
                            walkTimeListener.onCalculateFinish(1, 0, 0);
                        }
                    }
                } else {
                    MLog.e("步行路线搜索失败 result = null");
                    if (walkTimeListener != null) {
                        walkTimeListener.onCalculateFinish(2, 0, 0);
                    }
                }
            } else {
                MLog.e("步行路线搜索失败 errorCode:" + rCode);
                if (walkTimeListener != null) {
                    walkTimeListener.onCalculateFinish(rCode, 0, 0);
                }
            }
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int errcode) {
        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int rCode) {
            // Same status scheme as the walk handler: 0 with the first path's distance and
            // duration, 2 when the result or its path list is null, otherwise the SDK error code.
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        final RidePath ridePath = result.getPaths()
                                .get(0);
                        if (draw) {
                            // Replaces any existing ride overlay; clearWalkRoute, clearDriveRoute
                            // and removeRideRoute remove it as well.
                            if (mRideRouteOverlay != null) {
                                mRideRouteOverlay.removeFromMap();
                            }
                            mRideRouteOverlay = new MRideRouteOverlay(
                                    mContext, aMap, ridePath,
                                    result.getStartPos(),
                                    result.getTargetPos());
                            mRideRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            mRideRouteOverlay.addToMap();
                        }
                        if (walkTimeListener != null) {
                            int dis = (int) ridePath.getDistance();
                            int dur = (int) ridePath.getDuration();
                            walkTimeListener.onCalculateFinish(0, dis, dur);
                        }
                    } else if (result != null && result.getPaths() == null) {

                        MLog.e("骑行路线搜索失败 path = null");
                        if (walkTimeListener != null) {
                            walkTimeListener.onCalculateFinish(1, 0, 0);
                        }
                    }
                } else {
                    MLog.e("骑行路线搜索失败 result = null");
                    if (walkTimeListener != null) {
                        walkTimeListener.onCalculateFinish(2, 0, 0);
                    }
                }
            } else {
                MLog.e("骑行路线搜索失败 errorCode:" + rCode);
                if (walkTimeListener != null) {
                    walkTimeListener.onCalculateFinish(rCode, 0, 0);
                }
            }
        }
    }


}
