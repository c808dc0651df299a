// Stand-in for the AMap search SDK's DriveStep: one straight leg of a stand-in drive route.
package com.amap.api.services.route;

public class DriveStep extends Step {
}
