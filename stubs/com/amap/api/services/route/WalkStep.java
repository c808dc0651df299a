// Stand-in for the AMap search SDK's WalkStep: one straight leg of a stand-in walk route.
package com.amap.api.services.route;

public class WalkStep extends Step {
}
