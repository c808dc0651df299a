/*
 * A LinearLayout that passes every touch it receives to a GestureDetector and turns vertical drags
 * into a two-state shrunk flag. A drag of more than 10 px upward sets the flag, and one downward
 * clears it. Each change notifies the registered callback, at most once per touch sequence. While
 * a gesture is in progress, the layout asks its parent not to intercept. Registering a callback
 * first resets the flag and notifies it.
 */
package net.sydevia.sydevia.fnframe.widget.shrink;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ShrinkLayout extends LinearLayout {

    private GestureDetector gestureDetector;
    private boolean shrunk = false;
    private ShrinkCallback callback;
    private Context context;
    /**
     * Limits state changes to one per touch sequence; onDown re-arms it and a successful toggle
     * disarms it.
     */
    private boolean canTrigger = true;
    private boolean disabled = false;

    public ShrinkLayout(Context context) {
        super(context);
        initGesture(context);
    }

    private void initGesture(Context context) {
        this.context = context;
        gestureDetector = new GestureDetector(this.context, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                canTrigger = true;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // e1 is the down event and e2 the current one, so the offset is measured from
                // where the finger landed: a down at y=300 and a current y of 285 give 15 > 10,
                // which shrinks.
                if (e1.getY() - e2.getY() > 10) {
                    if (null != callback && !shrunk && !disabled && canTrigger) {
                        shrunk = true;
                        canTrigger = false;
                        callback.onShrinkChanged(shrunk);
                        Log.e("TAG向上滑", e2.getX() + " " + e2.getY());
                    }
                    return true;
                }
                else if (e2.getY() - e1.getY() > 10) {
                    // Toggles only from the shrunk state, so repeated downward drags do not
                    // re-notify.
                    if (null != callback && shrunk && !disabled && canTrigger) {
                        shrunk = false;
                        canTrigger = false;
                        callback.onShrinkChanged(shrunk);
                        Log.e("TAG向下滑", e2.getX() + " " + e2.getY());
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    /**
     * Clears shrunk and notifies the callback; throws NullPointerException if no
     * callback is set.
     */
    public void resetShrink() {
        shrunk = false;
        callback.onShrinkChanged(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent is allowed to intercept again only on ACTION_UP. Every other action,
        // including down and move, keeps the parent from taking the gesture.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
        }
        else {
            requestDisallowInterceptTouchEvent(true);
        }
        // This layout never intercepts, so children see events first and onTouchEvent only gets
        // what they leave unconsumed.
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true claims the down event, so the following move events reach the detector
        // here.
        return true;
    }

    public void setShrinkCallbcak(ShrinkCallback callback) {
        this.callback = callback;
        // Notifies the new callback with false right away, so it starts in sync with the unshrunk
        // state.
        this.resetShrink();
    }
}
