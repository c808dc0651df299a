/*
 * Wraps one AMap map behind the MapManager interface. It sets up gestures, the custom style and
 * the my-location layer, builds markers, polygons and polylines, moves the camera, and starts
 * driving and walking route searches. The constructor only captures the map, its UiSettings and
 * the collaborators; init() must run next, because it creates the camera and marker listener lists
 * that the add and remove methods change. Camera and marker events from the map fan out to those
 * lists, while taps on blank map go to a single VoidCallback. Each route search gets its own
 * RouteSearchCallback, which reports through a WalkRouteCallback and, when asked, replaces the
 * overlay field for its travel mode.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.map.location.LocationTracker;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.ImageUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class AMapController implements MapManager {

    private static final String LOCATION_TAG = "location";
    private static final String LOCATION_MY_TAG = "Location";
    /**
     * Both the asset name and the file name of the copy that loadCustomStyle writes under the
     * app's files directory.
     */
    private static final String STYLE_DATA_PATH = "style_extra.data";
    /**
     * Remembered wish for the my-location layer: setLocationEnabled writes it, and enableLocation
     * turns the layer back on only while it is true.
     */
    private boolean locationEnabled = true;
    /**
     * One-shot text for the distance row. Set it just before adding a selected marker;
     * addMarkerWithLabel and addIconMarker show it, then reset it to "" so later markers show no
     * distance.
     */
    private String distanceText;
    /**
     * When true, both marker builders use the default park or car image instead of a
     * per-engine-type icon.
     */
    public boolean useDefaultMarker = false;
    public static boolean isFlowPage = false;

    /**
     * Called on taps on empty map area. setCallback sets it and hideInfoWindow clears it.
     */
    private VoidCallback mapClickListener;

    /**
     * A new instance is made for each query, and the caller sets showOverlay and callback before
     * the search starts, so concurrent queries keep their own settings. The overlays they draw
     * live in the outer class's shared fields, though.
     */
    public class RouteSearchCallback implements RouteSearch.OnRouteSearchListener {
        DriveRouteResult driveResult;
        private boolean showOverlay = false;
        private WalkRouteCallback callback;

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

        }

        /**
         * A success with at least one path optionally draws the route and reports code 0. Failures
         * only show the no-result toast and never call the callback, unlike the walk and ride
         * handlers.
         */
        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getPaths() != null) {
                    // An empty path list gets past the null checks, so it produces neither a toast
                    // nor a callback.
                    if (result.getPaths().size() > 0) {
                        driveResult = result;

                        // Only the first path returned is used, for both the overlay and the
                        // reported figures.
                        DrivePath drivePath = result.getPaths().get(0);
                        // The previous drive overlay is removed before the new one is built, so at
                        // most one drive route is on the map. Route node icons are hidden and the
                        // line is drawn in colours.
                        if (showOverlay) {
                            if (driveRouteOverlay != null) {
                                driveRouteOverlay.removeFromMap();
                            }
                            driveRouteOverlay = new DriveRouteOverlay(context, aMap, drivePath,
                                    driveResult.getStartPos(), driveResult.getTargetPos(), null);
                            driveRouteOverlay.setNodeIconVisible(false);
                            driveRouteOverlay.setColorfulLine(true);
                            driveRouteOverlay.addToMap();
                        }
                        if (callback != null) {
                            // Distance and duration are truncated to int, e.g. 1234.8 becomes
                            // 1234.
                            int distance = (int) drivePath.getDistance();
                            int totalDuration = (int) drivePath.getDuration();
                            callback.onRouteResult(0, distance, totalDuration);
                        }
                    } else if (result != null && result.getPaths() == null) {
                        MToast.makeTextFromResource(context, R.string.no_result, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    MToast.makeTextFromResource(context, R.string.no_result, Toast.LENGTH_SHORT).show();
                }
            } else {
                MToast.makeTextFromResource(context, R.string.no_result, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
            // Reports through the callback in every case: 0 with distance and duration on success,
            // 1 for an empty path list, 2 for a null result or path list, and the SDK error code
            // otherwise. Distance and duration are 0 on every failure.
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        WalkPath walkPath = result.getPaths()
                                .get(0);
                        // Replaces the shared walk overlay, removing the old one first so that
                        // only one walk route is drawn.
                        if (showOverlay) {
                            if (walkRouteOverlay != null) {
                                walkRouteOverlay.removeFromMap();
                            }

                            walkRouteOverlay = new WalkRouteLite(
                                    context, aMap, walkPath,
                                    result.getStartPos(),
                                    result.getTargetPos());
                            walkRouteOverlay.setNodeIconVisible(false);
                            walkRouteOverlay.addToMap();
                        }
                        if (callback != null) {
                            int distance = (int) walkPath.getDistance();
                            int totalDuration = (int) walkPath.getDuration();
                            callback.onRouteResult(0, distance, totalDuration);
                        }
                    } else {
                        AppLogger.error("步行路线搜索失败 path = null");
                        if (callback != null) {
                            callback.onRouteResult(1, 0, 0);
                        }
                    }
                } else {
                    AppLogger.error("步行路线搜索失败 result = null");
                    if (callback != null) {
                        callback.onRouteResult(2, 0, 0);
                    }
                }
            } else {
                AppLogger.error("步行路线搜索失败 errorCode:" + errorCode);
                if (callback != null) {
                    callback.onRouteResult(errorCode, 0, 0);
                }
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int errorCode) {
            // Uses the same result codes as the walk handler (0, 1, 2 or the SDK error code), but
            // keeps a separate ride overlay, which is drawn with showOnMap.
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        RidePath ridePath = result.getPaths()
                                .get(0);
                        if (showOverlay) {
                            if (rideRouteOverlay != null) {
                                rideRouteOverlay.removeFromMap();
                            }

                            rideRouteOverlay = new RideRouteLite(
                                    context, aMap, ridePath,
                                    result.getStartPos(),
                                    result.getTargetPos());
                            rideRouteOverlay.setNodeIconVisible(false);
                            rideRouteOverlay.showOnMap();
                        }
                        if (callback != null) {
                            int distance = (int) ridePath.getDistance();
                            int totalDuration = (int) ridePath.getDuration();
                            callback.onRouteResult(0, distance, totalDuration);
                        }
                    } else {
                        AppLogger.error("骑行路线搜索失败 path = null");
                        if (callback != null) {
                            callback.onRouteResult(1, 0, 0);
                        }
                    }
                } else {
                    AppLogger.error("骑行路线搜索失败 result = null");
                    if (callback != null) {
                        callback.onRouteResult(2, 0, 0);
                    }
                }
            } else {
                AppLogger.error("骑行路线搜索失败 errorCode:" + errorCode);
                if (callback != null) {
                    callback.onRouteResult(errorCode, 0, 0);
                }
            }
        }
    }

    /**
     * Taken from the MapView once in the constructor; every map operation here goes through it.
     */
    private AMap aMap;
    /**
     * Started only after the map has loaded; its headings rotate the my-location icon.
     */
    private LocationTracker orientationSensor;
    /**
     * At most one overlay per travel mode. Route callbacks replace them; zoomIn, lockMap and
     * clearRideRoute remove them.
     */
    private DriveRouteOverlay driveRouteOverlay;
    private WalkRouteLite walkRouteOverlay;
    private RideRouteLite rideRouteOverlay;
    private UiSettings uiSettings;
    private LocationProvider locationProvider;
    private LocationProvider.LocationListener locationListener;
    /**
     * Null until setupCameraListener (via init) creates it, so addCameraListener must not be
     * called before init.
     */
    private List<CameraChangeListener> cameraListeners;
    /**
     * Null until setupMarkerAndMapClick creates it; setMarkerClickListener and setMarkerListener
     * need init to have run.
     */
    private List<MarkerClickListener> markerClickListeners;
    private Context context;
    /**
     * Zoom level at the last finished camera change. It is compared with the next one to tell zoom
     * in, zoom out and pan apart.
     */
    private float lastZoom;
    ScreenLocationPicker screenLocationPicker;

    /**
     * Uses the application context from ActivityTracker rather than the view's context. No
     * listeners are wired here; init() does that.
     */
    public AMapController(MapView mapView, ScreenLocationPicker screenLocationPicker,
                          LocationProvider locationProvider,
                          LocationTracker orientationSensor) {
        context = ActivityTracker.getInstance().getAppContext();
        this.locationProvider = locationProvider;
        this.orientationSensor = orientationSensor;
        this.screenLocationPicker = screenLocationPicker;
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
    }

    /**
     * 根据给定的经纬度构造一个地图显示范围
     *
     * @param points 经纬度的集合
     * @return 地图显示范围
     */
    private LatLngBounds buildBounds(List<LatLng> points) {
        // Grows a bounds box to cover every point. Its only caller, zoomToPoints, passes only
        // non-empty lists.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < points.size(); i++) {
            b.include(points.get(i));
        }
        return b.build();
    }

    /**
     * 设置用户当前位置
     */
    private void setupMyLocation() {
        // The custom location source is installed before the layer is enabled at the end, so
        // enabling can activate it through the provider.
        setupLocationSource();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        // The fill colour 0x000000 has alpha zero, so the accuracy circle has no fill and only the
        // blue stroke shows.
        aMap.setMyLocationStyle(myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeResource(context, R.drawable.icon_location)))
                .radiusFillColor(0x000000)
                .strokeColor(Color.parseColor("#4694d1")));
        locationEnabled = true;
        aMap.setMyLocationEnabled(true);

        // Heading updates start only once the map has loaded; each heading is applied as the
        // rotation angle of the location icon.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                AppLogger.debug("------------onMapLoaded------------------");

                orientationSensor.setHeadingListener(new LocationTracker.HeadingListener() {
                    @Override
                    public void onHeadingChanged(float heading) {
                        aMap.setMyLocationRotateAngle(heading);
                    }
                });
                orientationSensor.start();
            }
        });
    }

    /**
     * 设置地图UI控件
     */
    private void setupUiSettings() {
        // The style file has to be copied to disk and its path set before custom styling is
        // switched on.
        loadCustomStyle(context);
        aMap.setMapCustomEnable(true);
        // Rotation is off, like tilt, and every camera position built here uses bearing 0, so the
        // map stays north-up; direction is shown through the rotated location icon instead.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);//支持缩放手势
        uiSettings.setTiltGesturesEnabled(false);//禁止地图倾斜
        uiSettings.setGestureScaleByMapCenter(true);//支持缩放手势中心在地图中心
        uiSettings.setZoomControlsEnabled(false);//缩放按钮
        uiSettings.setScaleControlsEnabled(false);//比例尺按钮
        uiSettings.setCompassEnabled(false);//指南针
        uiSettings.setMyLocationButtonEnabled(false);//是否显示定位按钮
    }

    /**
     * 设置ImageView大小，单位dp
     */
    private void setViewSize(ImageView imageView, int height, int width) {
        // Arguments are height then width in dp, converted to pixels. For example, setViewSize(iv,
        // 48, 38) gives an icon 48 dp tall and 38 dp wide.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = DensityUtil.dpToPx(context, height);
        layoutParams.width = DensityUtil.dpToPx(context, width);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Fixes the icon at 22 x 22 dp and shifts the label 25 dp to the right. The label's layout
     * params are cast to LinearLayout.LayoutParams, so the TextView must sit in a LinearLayout.
     */
    private void setIconLayout(ImageView imageView, TextView textView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = DensityUtil.dpToPx(context, 22);
        layoutParams.width = DensityUtil.dpToPx(context, 22);
        imageView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams1.setMargins(DensityUtil.dpToPx(context, 25), 0, 0, 0);
        textView.setLayoutParams(layoutParams1);
    }

    /**
     * 加载自定义地图样式
     */
    private void loadCustomStyle(Context context) {
        // Reads the whole asset into a buffer sized by available(), replaces any earlier copy in
        // the files directory with it, then points the map at that copy. An IOException is only
        // printed, and the style path is still set afterwards.
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String styleDir = null;
        try {
            inputStream = context.getAssets().open(STYLE_DATA_PATH);
            byte[] styleData = new byte[inputStream.available()];
            inputStream.read(styleData);
            styleDir = context.getFilesDir().getAbsolutePath();
            File styleFile = new File(styleDir + "/" + STYLE_DATA_PATH);
            if (styleFile.exists()) {
                styleFile.delete();
            }
            styleFile.createNewFile();
            outputStream = new FileOutputStream(styleFile);
            outputStream.write(styleData);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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

        aMap.setCustomMapStylePath(styleDir + "/" + STYLE_DATA_PATH);
    }

    /**
     * Non-empty text is always set. For end markers it is shown only when selected. Empty text
     * always hides the view. For example, ("A", false, true) sets "A" but hides it, and ("A",
     * false, false) leaves the view's visibility as inflated.
     */
    private void setTextOrHide(TextView textView, String text, boolean selected, boolean isEndMarker) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            if (isEndMarker) {
                textView.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void zoomToPoints(List<LatLng> latLngs) {
        // Null or empty lists leave the camera alone. A single padding of 400 pixels is applied to
        // every side of the bounds, and the camera jumps without animation.
        if (latLngs != null && latLngs.size() > 0) {
            if (aMap == null)
                return;
            LatLngBounds bounds = buildBounds(latLngs);
            int leftPadding = 400;
            aMap.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, leftPadding));
        }
    }

    @Override
    public void drawWalkRoute(LatLng start, LatLng to, boolean showOverlay, WalkRouteCallback callback) {
        // Builds a driving query with DrivingDefault and no waypoints, so its result arrives in
        // onDriveRouteSearched and reports as a drive path.
        RouteSearch routeSearch = new RouteSearch(context);
        LatLonPoint startPoint = new LatLonPoint(start.latitude, start.longitude);
        LatLonPoint endPoint = new LatLonPoint(to.latitude, to.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);

        RouteSearchCallback routeSearchCallback = new RouteSearchCallback();
        routeSearchCallback.showOverlay = showOverlay;
        routeSearchCallback.callback = callback;
        routeSearch.setRouteSearchListener(routeSearchCallback);
        RouteSearch.DriveRouteQuery routeQuery = new RouteSearch.DriveRouteQuery(fromAndTo,
                RouteSearch.DrivingDefault, null, null, "");
        routeSearch.calculateDriveRouteAsyn(routeQuery);
    }

    /**
     * The marker is the fixed vehicle info layout, centred on the point; the text argument is not
     * put into the view.
     */
    public Marker addTextMarker(LatLng latlon, String text) {
        View infoWindow = View.inflate(context, R.layout.map_default_info_window_vehicle, null);
        MarkerOptions markerOption = new MarkerOptions()
                .position(latlon)
                .icon(BitmapDescriptorFactory.fromView(infoWindow)).draggable(false);
        Marker marker = aMap.addMarker(markerOption);
        marker.setAnchor(0.5f, 0.5f);
        return marker;
    }

    /**
     * Same driving query as drawWalkRoute, except the given waypoint list is passed through so the
     * route goes through them.
     */
    public void searchDriveRouteWithWaypoints(LatLng start, LatLng to, boolean showOverlay, List<LatLonPoint> waypointList, WalkRouteCallback callback) {
        RouteSearch routeSearch = new RouteSearch(context);
        LatLonPoint fromPoint = new LatLonPoint(start.latitude, start.longitude);
        LatLonPoint toPoint = new LatLonPoint(to.latitude, to.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                fromPoint, toPoint);
        RouteSearchCallback routeSearchCallback = new RouteSearchCallback();
        routeSearchCallback.showOverlay = showOverlay;
        routeSearchCallback.callback = callback;
        routeSearch.setRouteSearchListener(routeSearchCallback);
        RouteSearch.DriveRouteQuery routeQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault,
                waypointList, null, "");
        routeSearch.calculateDriveRouteAsyn(routeQuery);
    }

    /**
     * Builds a marker from the info-window layout. A non-negative vhcEngineType selects a vehicle
     * icon; a negative one selects a plain point icon. Selection changes the icon size, the
     * visibility of the label and distance row, z-order, animation and anchor. The shared
     * distanceText is consumed at the end.
     */
    public Marker addMarkerWithLabel(LatLng latlon, String text, boolean selected, int vhcEngineType) {

        View infoWindow = View.inflate(context, R.layout.map_info_window, null);
        ImageView carIconIv = (ImageView) infoWindow.findViewById(R.id.map_info_window_img);
        ImageView iconIv = (ImageView) infoWindow.findViewById(R.id.iv_info_window_icon);
        TextView tv = (TextView) infoWindow.findViewById(R.id.map_info_window_txt);
        LinearLayout distanceLayout = infoWindow.findViewById(R.id.layout_distance);
        TextView distanceText = infoWindow.findViewById(R.id.text_distance);
        ImageLoaderHelper.showPointBar(distanceLayout, iconIv);
        // Vehicle markers count as end markers here, so their label shows only when selected.
        setTextOrHide(tv, text, selected, vhcEngineType >= 0);
        if (vhcEngineType >= 0) {
            iconIv.setVisibility(View.VISIBLE);
            if (useDefaultMarker) {
                ImageLoaderHelper.showParkIcon(carIconIv);
            } else {
                ImageLoaderHelper.showCarIcon(carIconIv, vhcEngineType, selected);
                if (selected) {
                    // A selected vehicle icon is enlarged to 48 dp tall by 38 dp wide, unless the
                    // default park icon is in use.
                    setViewSize(carIconIv, 48, 38);
                }
            }
        } else {
            iconIv.setVisibility(View.GONE);
            // Point markers: unselected ones get the 22 dp icon with the label pushed right;
            // selected ones are 43 dp tall by 38 dp wide.
            ImageLoaderHelper.showPointIconBySize(carIconIv, selected);
            if (!selected) {
                setIconLayout(carIconIv, tv);
            } else {
                setViewSize(carIconIv, 43, 38);
            }
        }
        // The distance row shows only for a selected marker when distanceText was set beforehand.
        if (selected && !TextUtils.isEmpty(this.distanceText)) {
            distanceLayout.setVisibility(View.VISIBLE);
            distanceText.setText("距离 " + this.distanceText);
        } else {
            distanceLayout.setVisibility(View.GONE);
        }

        MarkerOptions markerOption = new MarkerOptions()
                .position(latlon)
                .icon(BitmapDescriptorFactory.fromView(infoWindow)).draggable(false);
        Marker marker = aMap.addMarker(markerOption);
        // Raises a selected marker above the others so overlapping markers do not hide it.
        if (selected) {
            marker.setToTop();
        }
        if (selected && !TextUtils.isEmpty(this.distanceText)) {
            // Scales x from 0 to 1 with y fixed at 1, so the marker widens from a line to full
            // size over 200 ms.
            ScaleAnimation animation = new ScaleAnimation(0, 1, 1, 1);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setFillMode(0);
            animation.setDuration(200);
            marker.setAnimation(animation);
            marker.startAnimation();
        }
        // Anchors horizontally on the icon's centre, not the whole view's. For example, an icon 60
        // px wide in a view 240 px wide gives 60 / 2 / 240 = 0.125.
        float anchorX = carIconIv.getMeasuredWidth() / 2f / infoWindow.getMeasuredWidth();
        if (selected) {
            // Selected markers anchor 70% of the way down the view, unselected ones at the bottom
            // edge.
            marker.setAnchor(anchorX, 0.7f);// 选中的icon的anchor位置
        } else {
            marker.setAnchor(anchorX, 1);
        }
        // Resets the one-shot distance so the next marker does not reuse it.
        this.distanceText = "";
        return marker;
    }

    public AMap getAMap() {
        return aMap;
    }

    /**
     * Out-of-area car marker: 61 x 45 dp and on top when normal, else 61 x 28 dp; anchored at the
     * icon's centre.
     */
    public Marker showOutCarMarker(LatLng position, boolean normal) {
        View infoWindow = View.inflate(context, R.layout.marker_info_new, null);
        ImageView imageView = infoWindow.findViewById(R.id.iv_image);
        ImageUtils.setOutCar(imageView, normal);
        // Height stays 61 dp and only the width changes, 45 dp when normal and 28 dp otherwise;
        // the anchor below uses the same half-icon-width fraction as addMarkerWithLabel.
        setViewSize(imageView, 61, normal ? 45 : 28);
        Marker marker = aMap.addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromView(infoWindow)).draggable(false));
        if (normal) {
            marker.setToTop();
        }
        marker.setAnchor(imageView.getMeasuredWidth() / 2f / infoWindow.getMeasuredWidth(), 0.5f);
        return marker;
    }

    @Override
    public void setCallback(VoidCallback callback) {
        this.mapClickListener = callback;
    }

    /**
     * 设置地图镜头监听器
     */
    public void setupCameraListener() {
        // Calling this again replaces the list, which drops every listener added before. lastZoom
        // starts from the current zoom so the first gesture is classified correctly.
        cameraListeners = new ArrayList<>();

        lastZoom = getZoom();
        AMap.OnCameraChangeListener cameraChangeListener =
                new AMap.OnCameraChangeListener() {

                    @Override
                    public void onCameraChange(
                            CameraPosition cameraPosition) {
                        // Forwards every intermediate camera change to each registered listener,
                        // in the order they were added.
                        for (CameraChangeListener cameraListener : cameraListeners) {
                            cameraListener.onCameraChange(cameraPosition);
                        }
                    }

                    @Override
                    public void onCameraChangeFinish(
                            CameraPosition cameraPosition) {
                        AppLogger.errorWithTag(LOCATION_TAG, "onCameraChangeFinish cameraPosition:" + cameraPosition);
                        // Posts the final zoom on the default EventBus under TAG_SCALE_MAP_FIN
                        // before the listeners run.
                        de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_SCALE_MAP_FIN, Float.valueOf(cameraPosition.zoom)));
                        // Equal zoom means a pan and records M003. A lower zoom records M002 and a
                        // higher one records M001. For example, 15 to 14 gives M002.
                        if (lastZoom == cameraPosition.zoom) {
                            // 地图未进行缩放
                            UmengConstant.umPoint(context, "M003");
                        } else {
                            UmengConstant.umPoint(context, lastZoom > cameraPosition.zoom ? "M002" : "M001");
                        }
                        lastZoom = cameraPosition.zoom;

                        // Listeners are notified after lastZoom has been updated.
                        for (CameraChangeListener cameraListener : cameraListeners) {
                            cameraListener.onCameraChangeFinish(cameraPosition);
                        }
                    }
                };

        aMap.setOnCameraChangeListener(cameraChangeListener);
    }

    @Override
    public ScreenLocationPicker getLocationPicker() {
        return screenLocationPicker;
    }

    /**
     * 设置地图上的marker和空白部分点击监听
     */
    public void setupMarkerAndMapClick() {
        // Like setupCameraListener, calling this again starts a fresh, empty listener list.
        markerClickListeners = new ArrayList<>();
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    for (MarkerClickListener markerClickListener : markerClickListeners) {
                        markerClickListener.onMarkerClick(marker);
                    }
                    // Returning true tells the map the click is handled, so its default marker
                    // click handling does not run.
                    return true;
                }
                return false;
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Blank-map taps go to the single callback, if any; marker taps take the other
                // path.
                if (mapClickListener != null) {
                    mapClickListener.onTrigger();
                }
            }
        });
    }

    @Override
    public void addMarkers(int padding, int duration, LatLng... latLngs) {
        if (latLngs != null) {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            for (LatLng item : latLngs) {
                boundsBuilder.include(item);
            }
            LatLngBounds bounds = boundsBuilder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBoundsRect(bounds, padding, padding, padding + 200, padding + 500);
            aMap.animateCamera(cu, duration, null);
        }
    }

    /**
     * 设置定位资源
     */
    public void setupLocationSource() {
        // Bridges the map's my-location layer to LocationProvider: the map calls activate when the
        // layer turns on and deactivate when it turns off.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                AppLogger.errorWithTag(LOCATION_TAG, "activate onLocationChangedListener:" + listener);
                // The listener is created only when none exists, so repeated activations reuse one
                // instance. It only logs fixes where code is 0 and the location and map listener
                // are non-null.
                if (locationListener == null) {
                    locationListener = new LocationProvider.LocationListener() {
                        @Override
                        public void onLocation(int code, Location location) {
                            if (code == 0 && location != null && listener != null) {
                                AppLogger.errorWithTag(LOCATION_TAG, "aMap onLocationChange : " + location.getLatitude() + "," + location.getLongitude());
                            }
                        }
                    };
                }
                // The provider receives both the logging listener and the map's own listener,
                // which feeds positions to the location layer.
                locationProvider.addLocationListener(locationListener);
                locationProvider.setLocationChangedListener(listener);
            }

            @Override
            public void deactivate() {
                // Unregisters the logging listener, calls prepare on the provider, and nulls the
                // field so the next activate builds a new one.
                if (locationListener != null) {
                    locationProvider.removeLocationListener(locationListener);
                }
                AppLogger.debugWithTag(LOCATION_MY_TAG, "remove mLocationListener");
                locationProvider.prepare();
                locationListener = null;
            }
        });
    }

    @Override
    public void clear() {
        // The true argument keeps the my-location layer while removing the other overlays.
        aMap.clear(true);
    }

    @Override
    public void setLocationEnabled(boolean enableLocation) {
        // The flag is stored as well as applied, so a later enableLocation will not re-enable a
        // layer that was turned off here.
        locationEnabled = enableLocation;
        if (enableLocation) {
            aMap.setMyLocationEnabled(true);
        } else {
            aMap.setMyLocationEnabled(false);
        }
    }


    /**
     * Nulls the field after removal so later clears and route callbacks do not remove the same
     * overlay twice.
     */
    public void clearRideRoute() {
        if (rideRouteOverlay != null) {
            rideRouteOverlay.removeFromMap();
            rideRouteOverlay = null;
        }
    }

    @Override
    public void enableLocation() {
        if (locationProvider.getLastLocation() != null) {
            Location location = locationProvider.getLastLocation();
            moveCameraSmooth(new LatLng(location.getLatitude(), location.getLongitude()), 10);
            if (locationEnabled) {
                aMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void setMarkerClickListener(MarkerClickListener markerClickListener) {
        // Requires init to have created the list. Adding the same listener twice makes it fire
        // twice.
        markerClickListeners.add(markerClickListener);
    }

    @Override
    public LatLng getCenter() {
        return aMap.getCameraPosition().target;
    }

    @Override
    public List<Marker> getMarkers() {
        // Returns only the markers currently visible on screen, not every marker added.
        return aMap.getMapScreenMarkers();
    }

    public void setScrollEnabled(boolean enable) {
        uiSettings.setScrollGesturesEnabled(enable);
    }

    @Override
    public void hideInfoWindow() {
        // Only drops the map-tap callback, so blank taps do nothing until setCallback is called
        // again.
        mapClickListener = null;
    }

    public void setZoomEnabled(boolean enable) {
        uiSettings.setZoomGesturesEnabled(enable);
    }

    @Override
    public void init() {
        setupUiSettings();
        setupMyLocation();
        setupCameraListener();
        setupMarkerAndMapClick();
    }

    @Override
    public Marker addBitmapMarker(LatLng latLng, Bitmap bitmap) {
        MarkerOptions markerOption = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).draggable(false);
        return aMap.addMarker(markerOption);
    }

    public void showMarkerInfo(Marker marker, String vhcStatus) {
        if (marker != null) {
            marker.setSnippet(vhcStatus);
            marker.setInfoWindowEnable(true);
            marker.showInfoWindow();
        }
    }

    @Override
    public Polygon addPolygon(List<LatLng> points, String fillColor, String lineColor, int borderWidth) {
        if (points == null) {
            return null;
        }
        return aMap.addPolygon(new PolygonOptions()
                .addAll(points)
                .strokeColor(Color.parseColor(lineColor))
                .fillColor(Color.parseColor(fillColor))
                .strokeWidth(borderWidth));
    }

    @Override
    public void zoomIn() {
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
            walkRouteOverlay = null;
        }
        clearRideRoute();
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    @Override
    public void moveCamera(LatLng latLng, float zoom, int duration) {
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newCameraPosition
                        (new CameraPosition(latLng, zoom, 0, 0));
        aMap.animateCamera(cameraUpdate, duration, null);
    }

    @Override
    public Marker addMarker(LatLng latLng, int drawable) {
        MarkerOptions markerOption = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeResource(context, drawable))).draggable(false);
        Marker endMarker = aMap.addMarker(markerOption);
        endMarker.setAnchor(0.5f, 0.5f);
        return endMarker;
    }

    @Override
    public void moveCameraSmooth(LatLng latLng, int duration) {
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newCameraPosition
                        (new CameraPosition(latLng, 17f, 0, 0));
        aMap.animateCamera(cameraUpdate, duration, null);
    }

    @Override
    public void scrollBy(float xPixel, float yPixel) {
        aMap.moveCamera(CameraUpdateFactory.scrollBy(xPixel, yPixel));
    }

    @Override
    public void lockMap() {
        if (driveRouteOverlay != null) {
            driveRouteOverlay.removeFromMap();
            driveRouteOverlay = null;
        }
        clearRideRoute();
    }

    @Override
    public Polyline addPolyline(List<LatLng> latLngList, String lineColor, int lineWidth, boolean dottedLine) {
        PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngList)
                .color(Color.parseColor(lineColor))
                .width(lineWidth)
                .setDottedLine(dottedLine);
        return aMap.addPolyline(polylineOptions);
    }

    @Override
    public void setMarkerListener(MarkerClickListener markerClickListener) {
        markerClickListeners.remove(markerClickListener);
    }

    @Override
    public void zoomTo(LatLng latLng, float zoom) {
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newCameraPosition
                        (new CameraPosition(latLng, zoom, 0, 0));
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
        if (adapter != null) {
            aMap.setInfoWindowAdapter(adapter);
        }
    }

    @Override
    public float getZoom() {
        return aMap.getCameraPosition().zoom;
    }

    @Override
    public void addCameraListener(CameraChangeListener cameraChangeListener) {
        // Once only: pages add their listener at every start, and one removeCameraListener takes it off.
        if (!cameraListeners.contains(cameraChangeListener)) cameraListeners.add(cameraChangeListener);
    }

    @Override
    public void showMarkers(int padding, LatLng... latLngs) {
        if (latLngs != null) {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            for (LatLng item : latLngs) {
                boundsBuilder.include(item);
            }
            LatLngBounds bounds = boundsBuilder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            aMap.moveCamera(cu);
        }
    }

    @Override
    public void removeCameraListener(CameraChangeListener cameraChangeListener) {
        cameraListeners.remove(cameraChangeListener);
    }

    @Override
    public Marker addTextMarker(LatLng latlon, String text, int layoutId) {
        View infoWindow = View.inflate(context, layoutId, null);
        TextView tv = (TextView) infoWindow.findViewById(R.id.info_window_txt);
        tv.setText(text);
        MarkerOptions markerOption = new MarkerOptions()
                .position(latlon)
                .icon(BitmapDescriptorFactory.fromView(infoWindow)).draggable(false);
        Marker marker = aMap.addMarker(markerOption);
        marker.setAnchor(0.5f, 0f);
        return marker;
    }

    @Override
    public Marker addIconMarker(LatLng latlon, int vhcEngineType, boolean selected) {
        View infoWindow = View.inflate(context, R.layout.map_info_window, null);
        ImageView carIconIv = infoWindow.findViewById(R.id.map_info_window_img);
        LinearLayout distanceLayout = infoWindow.findViewById(R.id.layout_distance);
        TextView distanceText = infoWindow.findViewById(R.id.text_distance);
        if (useDefaultMarker) {
            carIconIv.setImageResource(R.drawable.icon_car_default);
        } else {
            File file = ImageLoaderHelper.getStorePicFile(vhcEngineType);
            if (file != null) {
                Bitmap bm = BitmapUtils.decodeFile(file.getAbsolutePath());
                if (bm != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bm);
                    carIconIv.setImageDrawable(bitmapDrawable);
                }
            } else {
                carIconIv.setImageResource(ImageLoaderHelper.getCarIconRes(vhcEngineType));
            }
        }

        if (selected && !TextUtils.isEmpty(this.distanceText)) {
            distanceLayout.setVisibility(View.VISIBLE);
            distanceText.setText("距我 " + this.distanceText);
        } else {
            distanceLayout.setVisibility(View.GONE);
        }

        MarkerOptions markerOption = new MarkerOptions()
                .position(latlon)
                .icon(BitmapDescriptorFactory.fromView(infoWindow)).draggable(false);
        Marker marker = aMap.addMarker(markerOption);

        // The anchor is computed only in this case; for example, an icon 60 px wide in a view 240
        // px wide gives 0.125 horizontally, with the bottom edge on the point.
        if (selected && !TextUtils.isEmpty(this.distanceText)) {
            ScaleAnimation animation = new ScaleAnimation(0, 1, 1, 1);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setFillMode(0);
            animation.setDuration(200);
            marker.setAnimation(animation);
            marker.startAnimation();
            float anchorX = carIconIv.getMeasuredWidth() / 2f / infoWindow.getMeasuredWidth();
            marker.setAnchor(anchorX, 1f);// 选中的icon的anchor位置
        }

        // Resets the one-shot distance, as addMarkerWithLabel does.
        this.distanceText = "";
        return marker;
    }

    @Override
    public void drawRoute(LatLng start, LatLng to, boolean showOverlay, WalkRouteCallback callback) {
        RouteSearch routeSearch = new RouteSearch(context);
        LatLonPoint startPoint = new LatLonPoint(start.latitude, start.longitude);
        LatLonPoint endPoint = new LatLonPoint(to.latitude, to.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);

        RouteSearchCallback routeSearchCallback = new RouteSearchCallback();
        routeSearchCallback.showOverlay = showOverlay;
        routeSearchCallback.callback = callback;
        routeSearch.setRouteSearchListener(routeSearchCallback);
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault));
    }

    @Override
    public void calculateWalkTime(LatLng start, LatLng to, WalkLineListener listener) {
        // The walking query of drawRoute, measured only: no overlay is drawn.
        RouteSearch routeSearch = new RouteSearch(context);
        RouteSearchCallback routeSearchCallback = new RouteSearchCallback();
        // The method reference adapts the listener to WalkRouteCallback, so it receives what
        // onRouteResult receives: 0 with distance and duration, or a non-zero code with zeros.
        routeSearchCallback.callback = listener::onCalculateFinish;
        routeSearch.setRouteSearchListener(routeSearchCallback);
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(
                new LatLonPoint(start.latitude, start.longitude), new LatLonPoint(to.latitude, to.longitude)), RouteSearch.WalkDefault));
    }
}
