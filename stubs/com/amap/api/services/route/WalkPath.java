// Stand-in for the AMap search SDK's WalkPath: a stand-in walk route (see RouteSearch).
package com.amap.api.services.route;

public class WalkPath extends Path<WalkStep> {
}
