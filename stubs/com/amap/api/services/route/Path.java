// Stand-in for the AMap search SDK's route Path: length (metres), duration (seconds) and, in the
// subclasses, the steps; the stand-in fills it with one straight step per leg between its stops.
package com.amap.api.services.route;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class Path<S extends Step> {
    private float distance;
    private long duration;
    final List<S> steps = new ArrayList<>();

    public float getDistance() { return distance; }
    public long getDuration() { return duration; }
    public List<S> getSteps() { return steps; }

    void fill(List<LatLonPoint> stops, double speed, Supplier<S> newStep, String verb) {
        for (int i = 1; i < stops.size(); i++) {
            LatLonPoint a = stops.get(i - 1), b = stops.get(i);
            float d = AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                    new LatLng(b.getLatitude(), b.getLongitude()));
            long t = Math.round(d / speed);
            S step = newStep.get();
            step.set(Arrays.asList(a, b), verb + Math.round(d) + "米");
            steps.add(step);
            distance += d;
            duration += t;
        }
    }
}
