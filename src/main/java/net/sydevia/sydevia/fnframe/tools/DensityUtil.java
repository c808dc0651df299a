/*
 * Converts between dp and pixels using the display density, rounding by adding 0.5 before
 * truncating. A null context falls back to the application context.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.content.Context;
import android.content.res.Resources;

import net.sydevia.sydevia.app.component.ActivityTracker;

public class DensityUtil {
    public static int dpToPx(Context mContext, float dpValue){
        Resources r;
        if (mContext == null){
            r = ActivityTracker.getInstance().getAppContext().getResources();
        } else {
            r = mContext.getResources();
        }
        final float scale = r.getDisplayMetrics().density;
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28 px. For negatives, truncation goes toward
        // zero, so −10 dp gives −27.
        return (int)(dpValue*scale+0.5f);
    }

    /** Same as dpToPx. */
    public static int dip2px(Context mContext, float dpValue) {
        return dpToPx(mContext, dpValue);
    }

    public static int px2dip(Context mContext, float pxValue) {
        Resources r = mContext == null ? ActivityTracker.getInstance().getAppContext().getResources() : mContext.getResources();
        return (int) (pxValue / r.getDisplayMetrics().density + 0.5f);
    }
}
