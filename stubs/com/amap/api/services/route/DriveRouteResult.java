// Stand-in for the AMap search SDK's DriveRouteResult: the start, the end and the one path found.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class DriveRouteResult {
    private final RouteSearch.FromAndTo fromAndTo;
    private final List<DrivePath> paths;

    DriveRouteResult(RouteSearch.FromAndTo fromAndTo, DrivePath path) {
        this.fromAndTo = fromAndTo;
        this.paths = Collections.singletonList(path);
    }

    public LatLonPoint getStartPos() { return fromAndTo.getFrom(); }
    public LatLonPoint getTargetPos() { return fromAndTo.getTo(); }
    public List<DrivePath> getPaths() { return paths; }
}
