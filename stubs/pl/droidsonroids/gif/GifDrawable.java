// Stand-in for gif-drawable's GifDrawable (pl.droidsonroids.gif): there is no GIF decoder here, so it
// shows one frame (the first frame as the platform decodes it, or another drawable it wraps, or
// nothing as a plain placeholder); start/stop pass on to the wrapped drawable when that animates.
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable implements Animatable {
    private final Drawable frame;
    private boolean running;

    public GifDrawable(Drawable frame) {
        this.frame = frame;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame == null) return;
        frame.setBounds(getBounds());
        frame.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame == null ? -1 : frame.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame == null ? -1 : frame.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (frame != null) frame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (frame != null) frame.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return frame == null ? PixelFormat.TRANSPARENT : frame.getOpacity();
    }

    @Override
    public void start() {
        running = true;
        if (frame instanceof Animatable) ((Animatable) frame).start();
    }

    @Override
    public void stop() {
        running = false;
        if (frame instanceof Animatable) ((Animatable) frame).stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
