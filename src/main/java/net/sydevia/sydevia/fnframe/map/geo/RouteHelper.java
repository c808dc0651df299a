/*
 * Measures between two points on AMap: a straight-line distance, and asynchronous walk and drive
 * route queries. Each query method builds its own RouteSearch on the app context from
 * ActivityTracker, starts the query and attaches a listener that handles only its own result type.
 * The result reaches the caller's callback as (0, distance, duration) taken from the first path,
 * or as (-1, -1, -1) when no path comes back.
 */
package net.sydevia.sydevia.fnframe.map.geo;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.fnframe.map.MapManager;

public class RouteHelper {
    /**
     * Returns 0 for a null endpoint, so a 0 may mean missing input as well as identical points.
     * Otherwise it is the straight-line distance from AMapUtils, widened from float.
     */
    public static double calculateDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        return AMapUtils.calculateLineDistance(from, to);
    }


    public static void calculateWalkRoute(LatLng latLng1, LatLng latLng2, MapManager.WalkRouteCallback callback) {
        // With a null endpoint the callback runs at once, on the caller's thread, before any
        // search is made.
        if (latLng1 == null || latLng2 == null) {
            callback.onRouteResult(-1, -1, -1);
            return;
        }
        RouteSearch mRouteSearch = new RouteSearch(ActivityTracker.getInstance().getAppContext());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(latLng1.latitude,
                latLng1.longitude),
                new LatLonPoint(latLng2.latitude, latLng2.longitude));
        // The 0 passed here is the walk mode argument of WalkRouteQuery.
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo,
                0);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行模式
        mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int i) {

            }

            // Success is judged only by a non-null first path, and the int argument is not read.
            // The float distance is cut to an int, so 1234.7 becomes 1234. The long duration is
            // narrowed with an int cast.
            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int i) {
                if (result != null && result.getPaths() != null) {
                    if (!result.getPaths().isEmpty() && result.getPaths().get(0) != null) {
                        long time = result.getPaths().get(0).getDuration();
                        float distance = result.getPaths().get(0).getDistance();
                        callback.onRouteResult(0, (int) distance, (int) time);
                    }else {
                        callback.onRouteResult(-1, -1, -1);
                    }
                }else {
                    callback.onRouteResult(-1, -1, -1);
                }

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
    }

    /**
     * latLonPoints are the query's via points and are passed to DriveRouteQuery as they are.
     */
    public static void calculateDriveRoute(LatLng latLng1, LatLng latLng2, List<LatLonPoint> latLonPoints,MapManager.DriveRouteCallback callback) {
        // Unlike calculateWalkRoute, a null endpoint returns without calling the callback, so a
        // caller waiting for a result gets none.
        if (latLng1 == null || latLng2 == null) {
            return;
        }
        RouteSearch mRouteSearch = new RouteSearch(ActivityTracker.getInstance().getAppContext());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(latLng1.latitude,
                latLng1.longitude),
                new LatLonPoint(latLng2.latitude, latLng2.longitude));
        // The drive strategy is 0, with no avoid areas.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                0,latLonPoints, null,"");//出行点，路线规划策略，途径点，避让区域，避让道路）
        mRouteSearch.calculateDriveRouteAsyn(query);
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int i) {
                // Uses the same first-path rule as the walk query: 0 with the int-cast distance
                // and duration, otherwise -1 for all three.
                if (result != null && result.getPaths() != null) {
                    if (!result.getPaths().isEmpty() && result.getPaths().get(0) != null) {
                        long time = result.getPaths().get(0).getDuration();
                        float distance = result.getPaths().get(0).getDistance();
                        callback.onRouteResult(0, (int) distance, (int) time);
                    }else {
                        callback.onRouteResult(-1, -1, -1);
                    }
                }else {
                    callback.onRouteResult(-1, -1, -1);
                }

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
    }

}
