// Stand-in for the AMap search SDK's DrivePath: a stand-in drive route (see RouteSearch).
package com.amap.api.services.route;

public class DrivePath extends Path<DriveStep> {
}
