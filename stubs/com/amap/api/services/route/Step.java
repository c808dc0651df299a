// Stand-in helper for the AMap search SDK's route steps (WalkStep, RideStep, DriveStep): one leg's
// line and instruction.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class Step {
    private List<LatLonPoint> polyline;
    private String instruction;

    void set(List<LatLonPoint> polyline, String instruction) {
        this.polyline = polyline;
        this.instruction = instruction;
    }

    public List<LatLonPoint> getPolyline() { return polyline; }
    public String getInstruction() { return instruction; }
    public String getAction() { return ""; }
    public String getRoad() { return ""; }
}
