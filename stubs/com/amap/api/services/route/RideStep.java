// Stand-in for the AMap search SDK's RideStep: one straight leg of a stand-in ride route.
package com.amap.api.services.route;

public class RideStep extends Step {
}
