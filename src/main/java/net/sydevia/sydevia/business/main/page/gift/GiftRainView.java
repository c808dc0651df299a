/*
 * Animates DROP_COUNT falling bitmaps. setImages decodes the pictures, and start fills parallel
 * per-drop arrays of column, height, speed and picture index. Each onDraw then draws every drop,
 * moves it down by its speed and recycles it once it passes the bottom edge, and asks for the next
 * frame. Call setImages before start, and start after layout, because start and reset read the
 * view's width and height. Detaching clears running, which ends the frame loop.
 */
package net.sydevia.sydevia.business.main.page.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Full-size view on the gift page: the given drop images fall from the top at random columns and
 * speeds until the view is detached.
 */
public class GiftRainView extends View {
    private static final int DROP_COUNT = 24;
    private final List<Bitmap> images = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Parallel arrays: index i is one drop in each of them, and start allocates them all together.
     */
    private float[] x, y, speed;
    private int[] image;
    private boolean running;

    public GiftRainView(Context context) {
        super(context);
    }

    public GiftRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(int... resIds) {
        images.clear();
        for (int id : resIds) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
            // Resources that do not decode are skipped, so images can be shorter than resIds.
            if (bitmap != null) {
                images.add(bitmap);
            }
        }
    }

    public void start() {
        // With no pictures the arrays stay unallocated and running stays false, so onDraw draws
        // nothing.
        if (images.isEmpty()) {
            return;
        }
        x = new float[DROP_COUNT];
        y = new float[DROP_COUNT];
        speed = new float[DROP_COUNT];
        image = new int[DROP_COUNT];
        for (int i = 0; i < DROP_COUNT; i++) {
            reset(i);
            // Overrides reset's y so the first drops are spread above the top edge. For example, a
            // height of 800 gives nextInt(801), so y falls in -800..0 and the drops enter at
            // different times.
            y[i] = -random.nextInt(Math.max(1, getHeight()) + 1);
        }
        running = true;
        invalidate();
    }

    private void reset(int i) {
        image[i] = random.nextInt(images.size());
        x[i] = random.nextInt(Math.max(1, getWidth()));
        // Places the drop just above the top edge, so it slides in rather than appearing suddenly.
        y[i] = -images.get(image[i]).getHeight();
        // Speed is 6 to 17 pixels per frame.
        speed[i] = 6 + random.nextInt(12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        for (int i = 0; i < DROP_COUNT; i++) {
            canvas.drawBitmap(images.get(image[i]), x[i], y[i], null);
            y[i] += speed[i];
            // Once the drop's top edge is below the view it is recycled with a new picture, column
            // and speed.
            if (y[i] > getHeight()) {
                reset(i);
            }
        }
        // Each frame schedules the next; when running is false the early return skips this, so the
        // loop stops.
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }
}
