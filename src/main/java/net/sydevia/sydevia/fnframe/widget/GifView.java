/*
 * Plays an animated GIF taken from the view's android:src raw resource. The constructor decodes
 * the stream once into a Movie. onDraw then picks the frame from the uptime elapsed since the
 * first draw, wrapped by the movie's duration, and calls invalidate so drawing repeats and the
 * animation keeps running.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.sydevia.sydevia.fnframe.file.tools.IOUtils;

import java.io.InputStream;

public class GifView extends ImageView {
    private Movie mMovie;
    /**
     * Zero means no frame has been drawn yet, and the first onDraw records its time here.
     */
    private long mMovieStart = 0;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        InputStream is = getResources().openRawResource(id);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        if (mMovie != null) {
            int dur = mMovie.duration();
            // A zero duration is treated as one second so the modulo below never divides by zero.
            if (dur == 0) {
                dur = 1000;
            }
            // For example, a start of 1000, a now of 3500 and a duration of 1000 give frame time
            // 500.
            int relTime = (int) ((now - mMovieStart) % dur);
            mMovie.setTime(relTime);
            mMovie.draw(canvas, 0, 0);
            invalidate();
        }
    }
}
