/*
 * Measures the distance between two map points in two ways. AMapUtils gives the straight-line
 * distance at once, and AMap RouteSearch gives a walking or driving route asynchronously. The
 * route methods report through a listener as (code, distance, seconds). A usable first path gives
 * 0 and that path's values, and a missing path gives -1 for all three.
 */
package net.sydevia.sydevia.fnframe.map.tools;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;

public class MeasureHelper {
    /**
     * A null point returns 0, so a result of 0 can't tell a missing point from two identical
     * points.
     */
    public static double calculateDistance(LatLng p1, LatLng p2) {
        if (p1 == null || p2 == null) {
            return 0;
        }
        return AMapUtils.calculateLineDistance(p1, p2);
    }

    /**
     * A null point reports -1, -1, -1 right away. If RouteSearch construction throws, the
     * exception is printed and the method returns without calling the listener.
     */
    public static void calculateWalkDistance(LatLng p1, LatLng p2, MapManager.WalkLineListener walkLineListener) {
        if (p1 == null || p2 == null) {
            walkLineListener.onCalculateFinish(-1, -1, -1);
            return;
        }
        RouteSearch routeSearch = null;
        try {
            routeSearch = new RouteSearch(ContextHolder.getInstance().getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(p1.latitude, p1.longitude), new LatLonPoint(p2.latitude, p2.longitude));
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WALK_DEFAULT);
        if (routeSearch == null) {
            return;
        }
        routeSearch.calculateWalkRouteAsyn(query);
        // Only onWalkRouteSearched does any work, because only a walk query is sent from here.
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int errorCode) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                // errorCode is not checked: success depends only on a non-empty path list whose
                // first entry is non-null. Example: a path of 1234.6 m taking 900 s reports (0,
                // 1234, 900), because the casts truncate.
                if (result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
                    walkLineListener.onCalculateFinish(-1, -1, -1);
                } else {
                    if (result.getPaths().get(0) != null) {
                        long second = result.getPaths().get(0).getDuration();
                        float distance = result.getPaths().get(0).getDistance();
                        walkLineListener.onCalculateFinish(0, (int) distance, (int) second);
                    } else {
                        walkLineListener.onCalculateFinish(-1, -1, -1);
                    }
                }

            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int i) {

            }
        });
    }

    /**
     * Sends a driving route query, with vertexs as the points to pass through, and reports to a
     * DriveLineListener.
     */
    public static void calculateWalkDistanceTemp(LatLng start, LatLng end, List<LatLonPoint> vertexs,
                                                 final MapManager.DriveLineListener driveLineListener) {
        // Null endpoints return here with no callback at all. A failed RouteSearch construction
        // reports -1, -1, -1 below.
        if (start == null || end == null) {
            return;
        }
        RouteSearch routeSearch = null;
        try {
            routeSearch = new RouteSearch(ContextHolder.getInstance().getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(start.latitude, start.longitude), new LatLonPoint(end.latitude, end.longitude));
        // This uses the single-route default driving strategy. The null and empty arguments add no
        // areas or road to avoid.
        RouteSearch.DriveRouteQuery routeQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, vertexs, null, "");

        if (routeSearch == null) {
            driveLineListener.onCalculateFinish(-1, -1, -1);
            return;
        }
        routeSearch.calculateDriveRouteAsyn(routeQuery);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                // Handled like the walk callback: errorCode is ignored, and the first path's
                // distance and duration are truncated to int.
                if (result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
                    driveLineListener.onCalculateFinish(-1, -1, -1);
                } else {
                    if (result.getPaths().get(0) != null) {
                        long second = result.getPaths().get(0).getDuration();
                        float distance = result.getPaths().get(0).getDistance();
                        driveLineListener.onCalculateFinish(0, (int) distance, (int) second);
                    } else {
                        driveLineListener.onCalculateFinish(-1, -1, -1);
                    }
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
    }


}
