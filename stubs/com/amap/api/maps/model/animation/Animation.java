// Stand-in for the AMap SDK's marker Animation: holds duration, interpolator and fill mode; the
// stand-in map shows markers in their end state, so nothing is played.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    long duration;
    Interpolator interpolator;
    int fillMode;

    public void setDuration(long duration) { this.duration = duration; }
    public void setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; }
    public void setFillMode(int fillMode) { this.fillMode = fillMode; }
    public long getDuration() { return duration; }
}
