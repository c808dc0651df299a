// Stand-in for the AMap search SDK's BusRouteResult; the code never plans a bus route, it only
// receives the type in its listener.
package com.amap.api.services.route;

public class BusRouteResult {
}
