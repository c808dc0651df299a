/*
 * Supplies easing curves for an "in" and an "out" progress value, plus a scale factor derived from
 * them. fromId maps 0 and 1 to the two shared instances. Linear passes values through unchanged
 * and keeps the base scale of 1. AccelerateDecelerate accelerates "in" and decelerates "out".
 */
package net.sydevia.sydevia.fnframe.widget.smartTabLayout;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class TabInterpolator {

    /**
     * Shared instances; fromId returns these same objects rather than new ones.
     */
    public static final TabInterpolator accelerateDecelerate = new AccelerateDecelerate();
    public static final TabInterpolator linear = new Linear();

    public static TabInterpolator fromId(int id) {
        switch (id) {
            case 0:
                return accelerateDecelerate;
            case 1:
                return linear;
            default:
                // Any id other than 0 or 1 is rejected.
                throw new IllegalArgumentException("Unknown id: " + id);
        }
    }

    public abstract float interpolateIn(float in);

    public abstract float interpolateOut(float in);

    /**
     * Base scale of 1 means no size change; Linear inherits this.
     */
    public float getScale(float val) {
        return 1;
    }

    public static class Linear extends TabInterpolator {
        @Override
        public float interpolateIn(float in) {
            return in;
        }

        @Override
        public float interpolateOut(float in) {
            return in;
        }
    }

    public static class AccelerateDecelerate extends TabInterpolator {

        private final Interpolator accelerator;
        private final Interpolator decelerator;

        public AccelerateDecelerate() {
            // 加速因子
            this(3f);
        }

        /**
         * The same factor drives both curves: in = t^(2f) and out = 1 - (1-t)^(2f).
         */
        public AccelerateDecelerate(float accelerateFactor) {
            accelerator = new AccelerateInterpolator(accelerateFactor);
            decelerator = new DecelerateInterpolator(accelerateFactor);
        }

        @Override
        public float interpolateIn(float in) {
            return accelerator.getInterpolation(in);
        }

        @Override
        public float interpolateOut(float in) {
            return decelerator.getInterpolation(in);
        }

        @Override
        public float getScale(float val) {
            // This equals 1 at t=0 and t=1 and dips in between: with factor 3 at t=0.5,
            // in=0.015625 and out=0.984375, so the scale is 1/1.96875 ≈ 0.508.
            return 1 / (1 - interpolateIn(val) + interpolateOut(val));
        }
    }
}
