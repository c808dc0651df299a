package net.sydevia.sydevia.fnframe.utils.display;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import net.sydevia.sydevia.fnframe.utils.ScreenUtils;

/**
 * 状态栏: the pages give the status bar a drawable (a plain color or a gradient) and pick dark or
 * light icons.
 */
public class StatusBarUtils {

    private static final String BAR_TAG = "status_bar_view";

    /**
     * A plain color goes to the window's status bar; any other drawable is drawn on the layout.
     */
    public static void setStatusBarBackground(Activity activity, int drawableRes) {
        if (activity == null) return;
        Drawable drawable = ContextCompat.getDrawable(activity, drawableRes);
        if (drawable instanceof ColorDrawable) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(((ColorDrawable) drawable).getColor());
            View bar = window.getDecorView().findViewWithTag(BAR_TAG);
            if (bar != null) bar.setBackground(drawable);
        } else {
            applyStatusBarColorOnLayout(activity, drawableRes);
        }
    }

    /**
     * Makes the status bar transparent and draws the drawable in a view of the bar's height at the
     * top of the window's layout.
     */
    public static void applyStatusBarColorOnLayout(Activity activity, int drawableRes) {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) window.getDecorView();
        View bar = decor.findViewWithTag(BAR_TAG);
        if (bar == null) {
            bar = new View(activity);
            bar.setTag(BAR_TAG);
            decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.max(ScreenUtils.getStatusBarHeight(activity), 0)));
        }
        bar.setBackgroundResource(drawableRes);
    }

    /**
     * dark: dark icons and text for a light bar; otherwise light ones.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
