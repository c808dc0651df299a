/*
 * Clips the canvas to a rounded rectangle the size of the view before ImageView draws, so the
 * image is cut to the rounded shape.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: an ImageView whose corners are cut round; setRadius takes dp.
 */
public class RoundImageView extends ImageView {
    /**
     * Reused on every draw and rebuilt from the current size each time.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radiusPx;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radiusDp) {
        // Example: 8 dp at density 3 gives 24 px.
        radiusPx = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0, the default, draws the image unclipped.
        if (radiusPx > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, radiusPx, radiusPx, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
