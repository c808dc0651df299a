// Stand-in for the AMap search SDK's RouteSearch, a remote route-planning service: it answers on
// the main looper with one path that runs in straight lines from the start through any via points
// to the end, with its true (great-circle) length and a duration at walking (5 km/h), riding
// (15 km/h) or driving (30 km/h) speed.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.location.StandInSetting;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public static final int WalkDefault = 0, WALK_DEFAULT = 0;
    public static final int DrivingDefault = 0, DRIVING_SINGLE_DEFAULT = 0;
    static final double WALK_SPEED = 5 / 3.6, RIDE_SPEED = 15 / 3.6, DRIVE_SPEED = 30 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    /** The mode is ignored: every stand-in route is a straight line. */
    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) { this.fromAndTo = fromAndTo; }
    }

    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo, int mode) { this.fromAndTo = fromAndTo; }
    }

    /** Passes through the via points in order; mode and the areas and road to avoid are ignored. */
    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {}

    public void setRouteSearchListener(OnRouteSearchListener listener) { this.listener = listener; }

    /** Start, via points and end in travel order. */
    static List<LatLonPoint> stops(FromAndTo ft, List<LatLonPoint> via) {
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(ft.getFrom());
        if (via != null) stops.addAll(via);
        stops.add(ft.getTo());
        return stops;
    }

    WalkRouteResult calculateWalkRoute(WalkRouteQuery q) {
        WalkPath path = new WalkPath();
        path.fill(stops(q.fromAndTo, null), WALK_SPEED, WalkStep::new, "步行");
        return new WalkRouteResult(q.fromAndTo, path);
    }

    RideRouteResult calculateRideRoute(RideRouteQuery q) {
        RidePath path = new RidePath();
        path.fill(stops(q.fromAndTo, null), RIDE_SPEED, RideStep::new, "骑行");
        return new RideRouteResult(q.fromAndTo, path);
    }

    DriveRouteResult calculateDriveRoute(DriveRouteQuery q) {
        DrivePath path = new DrivePath();
        path.fill(stops(q.fromAndTo, q.passedByPoints), DRIVE_SPEED, DriveStep::new, "驾车");
        return new DriveRouteResult(q.fromAndTo, path);
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery q) {
        StandInSetting.post(new Runnable() {
            @Override
            public void run() { if (listener != null) listener.onWalkRouteSearched(calculateWalkRoute(q), AMapException.CODE_AMAP_SUCCESS); }
        });
    }

    public void calculateRideRouteAsyn(final RideRouteQuery q) {
        StandInSetting.post(new Runnable() {
            @Override
            public void run() { if (listener != null) listener.onRideRouteSearched(calculateRideRoute(q), AMapException.CODE_AMAP_SUCCESS); }
        });
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery q) {
        StandInSetting.post(new Runnable() {
            @Override
            public void run() { if (listener != null) listener.onDriveRouteSearched(calculateDriveRoute(q), AMapException.CODE_AMAP_SUCCESS); }
        });
    }
}
