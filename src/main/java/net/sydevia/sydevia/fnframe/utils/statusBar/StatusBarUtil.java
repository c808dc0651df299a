package net.sydevia.sydevia.fnframe.utils.statusBar;

import android.app.Activity;

import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;

/**
 * The newer pages' names for {@link StatusBarUtils}.
 */
public class StatusBarUtil {

    /** Status bar in the page's drawable, with dark icons as on the white title bars. */
    public static void initStatusBar(Activity activity, int drawableRes) {
        StatusBarUtils.setStatusBarBackground(activity, drawableRes);
        StatusBarUtils.setStatusBarDarkMode(activity, true);
    }

    /** Only the drawable. */
    public static void initBarColor(Activity activity, int drawableRes) {
        StatusBarUtils.setStatusBarBackground(activity, drawableRes);
    }
}
