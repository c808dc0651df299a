// Stand-in for gif-drawable's GifImageView (pl.droidsonroids.gif): an ImageView whose drawable is
// always a GifDrawable (see there: one frame, or an empty placeholder when it has no image).
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView extends AppCompatImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable == null || drawable instanceof GifDrawable ? drawable : new GifDrawable(drawable));
    }

    @Override
    public Drawable getDrawable() {
        Drawable d = super.getDrawable();
        if (d == null) {
            d = new GifDrawable(null);
            super.setImageDrawable(d);
        }
        return d;
    }
}
