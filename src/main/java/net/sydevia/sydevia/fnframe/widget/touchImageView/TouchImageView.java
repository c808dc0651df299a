/*
 * Lets the user pinch-zoom the image between 1x and 4x and drag it while zoomed. Every touch event
 * goes first to the ScaleGestureDetector, whose onScale clamps the running scale and applies the
 * clamped step to imageMatrix around the pinch centre. Single-finger moves translate the same
 * matrix, but only when zoomed and no pinch is in progress. Lifting the last finger at 1x hands
 * the image back to FIT_CENTER, and the next pinch copies the fitted matrix again.
 */
package net.sydevia.sydevia.fnframe.widget.touchImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView the user can pinch to zoom (1x to 4x) and drag; lifting all fingers at 1x resets it.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * Upper bound on the accumulated zoom; the lower bound of 1 is fixed in onScale.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Owned here and changed in place by both the pinch and the drag paths, then pushed to the
     * view with setImageMatrix.
     */
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The raw step is clamped on the total, not the factor. For example, scale 3.5 and
                // factor 1.5 give 5.25, which is clamped to 4, so the applied factor becomes 4 /
                // 3.5 ≈ 1.143 and the matrix never exceeds 4x.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = next / scale;
                scale = next;
                // Before the first pinch, the view's current fitted matrix is copied in. Scaling
                // from an identity matrix instead would make the image jump.
                useMatrix();
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    private void useMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            imageMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed before the switch so that isInProgress below already reflects this
        // event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(imageMatrix);
                }
                // The reference point moves on every MOVE, even when no drag is applied, so the
                // next delta starts from the finger's current spot and not an old one.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The scale can only be exactly 1 here after a pinch has been clamped back down.
                // Switching the scale type resets the display, and useMatrix re-copies the fitted
                // matrix on the next pinch.
                if (scale <= 1f && getScaleType() == ScaleType.MATRIX) {
                    setScaleType(ScaleType.FIT_CENTER);
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }
}
