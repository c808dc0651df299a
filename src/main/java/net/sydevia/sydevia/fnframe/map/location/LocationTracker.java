/*
 * A heading source that is started and paused, and reports each heading change to the listener set
 * on it. FNMapFrameLayout starts it in onResume and pauses it in onPause.
 */
package net.sydevia.sydevia.fnframe.map.location;

public interface LocationTracker {
    void setHeadingListener(HeadingListener listener);

    void start();

    void pause();

    interface HeadingListener {
        void onHeadingChanged(float heading);
    }
}
