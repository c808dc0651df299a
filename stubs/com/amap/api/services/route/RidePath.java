// Stand-in for the AMap search SDK's RidePath: a stand-in ride route (see RouteSearch).
package com.amap.api.services.route;

public class RidePath extends Path<RideStep> {
}
