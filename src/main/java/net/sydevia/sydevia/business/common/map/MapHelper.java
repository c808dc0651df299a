/*
 * Static helpers for the AMap map screen that keep no state of their own. They read their inputs
 * from their arguments or from the StationRepository and User singletons. They shift the main map
 * layout, test points against a user scope or a station fence, draw take-station fences and a
 * circle, collect fence points, parse a "lng,lat" string and report the walk to a start point.
 */
package net.sydevia.sydevia.business.common.map;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.common.impl.ResultListener;
import net.sydevia.sydevia.business.common.overlay.base.PositionChecker;
import net.sydevia.sydevia.business.common.map.mappaint.painter.StationScopePainter;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.station.StationRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.tools.MeasureHelper;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;

public class MapHelper {
    public static void showMarkerInfoWindow(Marker marker,String info){
        // The snippet is set before showInfoWindow because the info window adapter reads the
        // marker when it builds the window.
        marker.setSnippet("在这里还车");
        marker.showInfoWindow();
    }


    /**
     * 地图高度
     *
     * @param show
     */
    public static void showMapHeight(Activity activity, boolean show,
                                     int scopeHeight) {
        // Only MainActivity exposes the map layout, so for any other activity mapLayout stays null
        // and nothing changes.
        FNMapFrameLayout mapLayout = null;
        if (activity instanceof MainActivity) {
            mapLayout = ((MainActivity) activity).getmMapLayout();
        }
        if (mapLayout != null) {
            // scopeHeight goes through DensityUtil.dip2px before it is used as a pixel margin.
            int height = DensityUtil.dip2px(ContextHolder.getInstance().getApplicationContext(),
                    scopeHeight);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mapLayout
                    .getLayoutParams();
            if (!show) {
                // Hiding pulls the map up by the full converted height using a negative top
                // margin. Showing resets the top and bottom margins.
                layoutParams.topMargin = -height;
            } else {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
            }
            mapLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 判断点是否在围栏内部
     */
    public static boolean getIsArea(LatLng latLng, PositionChecker outScopeBase) {
        // With no checker given, the current user's scope is used instead. If that is also null,
        // the point counts as outside.
        if (outScopeBase == null) {
            outScopeBase = net.sydevia.sydevia.business.data.user.User.get().getmScope();
        }
        if (outScopeBase == null) return false;
        return outScopeBase.contains(latLng);
    }

    /**
     * 展示运营范围
     */

    public static void showOperateArea(MapManager mapManager) {
        // Draws one polygon per take station from its fence points. The fill string carries an
        // alpha byte so the fill is translucent, while the border string has none and is opaque. A
        // null list draws nothing.
        List<Station> stationList = StationRepository.getInstance().getTakeStations();
        if (stationList != null) {
            for (int i = 0; i < stationList.size(); i++) {
                mapManager.drawPolygon(stationList.get(i).getLatLngFence(),
                        "#1A38BAE6", "#3B8EF0", StationScopePainter.BORDER_WIDTH_AREA);
            }
        }

    }


    public static void getWalkDistanceToStart(LatLng startPoint, ResultListener resultListener) {
        // Straight-line distance from the user's latest position, cut to an int. Above 5000 the
        // listener gets this distance as a string. Otherwise it gets durationID from the
        // walking-route callback, so 6200 yields "6200" while 3000 yields the route's durationID.
        int distance = (int) MeasureHelper.calculateDistance(
                User.get().getLatestLatlng(), startPoint);
        if (distance > 5000) {
            resultListener.result(distance + "");
        } else {
            MeasureHelper.calculateWalkDistance(User.get().getLatestLatlng(), startPoint,
                    new MapManager.WalkLineListener() {

                        @Override
                        public void onCalculateFinish(int startId, int durationID, int distance) {
                            resultListener.result(durationID + "");
                        }
                    });
        }
    }

    /**
     * 由虚拟运营围栏和服务站知道是否在服务区
     */
    public static List<LatLng> getAllPointFence() {
        // Appends every take station's fence points in station order into one flat list, without
        // marking where one fence ends. A null station list gives an empty list, not null.
        List<LatLng> allPoint = new ArrayList<>();
        List<Station> stationList = StationRepository.getInstance().getTakeStations();
        if (stationList != null) {
            for (int i = 0; i < stationList.size(); i++) {
                allPoint.addAll(stationList.get(i).getLatLngFence());
            }
        }
        return allPoint;
    }

    public static Circle drawCircleArea(AMap aMap, LatLng latLng) {
        // Fill and stroke share one RGB, with alpha 25 for a faint fill and 255 for a solid edge.
        // The circle stays on the map until the caller removes the returned Circle.
        Circle circle = aMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(500)
                .fillColor(Color.argb(25, 255, 144, 37))
                .strokeColor(Color.argb(255, 255, 144, 37))
                .strokeWidth(2f));
        return circle;
    }

    public static LatLng getLatlngFromString(String lngLat) {
        // Longitude comes first, so "116.4,39.9" becomes LatLng(39.9, 116.4). Fewer than two parts
        // returns null, parts past the second are ignored, and a non-numeric part throws
        // NumberFormatException.
        String[] s = lngLat.split(",");
        if (s.length > 1) {
            return new LatLng(Double.valueOf(s[1]), Double.valueOf(s[0]));
        }
        return null;
    }

    public static boolean scopeContains(MapControlCenter controlCenter, Station station, LatLng latLng) {
        // A station without a fence never contains the point.
        if (station.getLatLngFence() == null) return false;
        // Requires the map manager to be an AMapController, otherwise the cast throws.
        AMap aMap = ((AMapController) controlCenter.getMapPainterManager()
                .getMapManager()).getAMap();
        // The point is tested through AMap's Polygon.contains. The fence is added as an invisible
        // polygon, tested, then removed right away so nothing is left on the map.
        PolygonOptions polygonOptions = new PolygonOptions();

        for (LatLng point : station.getLatLngFence()
                ) {
            polygonOptions.add(point);
        }
        polygonOptions.visible(false);
        Polygon polygon = aMap.addPolygon(polygonOptions);
        boolean b = polygon.contains(latLng);
        polygon.remove();
        return b;
    }
}
