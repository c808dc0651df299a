/*
 * Keeps app-wide references in one lazily created instance: the application context, the current
 * page, the current activity and a MainActivity held in a static field. Pages and activities are
 * held through SoftReferences, so their getters can return null after collection. Calling either
 * getter before its setter throws NullPointerException, because the reference field is still null.
 * resolveContext falls back to the current page when it is given no context.
 */
package net.sydevia.sydevia.app.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.SoftReference;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

/**
 * App context
 */
public class ActivityTracker {
    private Context appContext;
    /**
     * A soft reference does not keep the page alive by itself; the collector may clear it under
     * memory pressure, after which get() returns null.
     */
    private SoftReference<BaseActivity> currentPageRef;
    private SoftReference<Activity> currentActivityRef;
    /**
     * Static even though instance methods set and read it, so every caller sees one shared value.
     */
    private static MainActivity mainActivity;

    public static boolean isDebugMode;
    public static boolean isTestMode;


    public Context getAppContext() {
        return appContext;
    }

    public BaseActivity getCurrentPage() {
        return currentPageRef.get();
    }

    public Activity getCurrentActivity() {
        return currentActivityRef.get();
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setAppContext(Context context) {
        appContext = context;
    }

    public void setCurrentPage(BaseActivity activity) {
        currentPageRef = new SoftReference<>(activity);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivityRef = new SoftReference<>(activity);
    }

    public void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }



    /**
     * Returns the given context unchanged. Only for null does it use the current page, and it
     * returns null when no page was ever set or its reference has been cleared.
     */
    public static Context resolveContext(Context context) {
        if (context == null) {
            if (ActivityTracker.getInstance().currentPageRef == null || ActivityTracker.getInstance().getCurrentPage() == null) return null;
            context = ActivityTracker.getInstance().getCurrentPage();
        }
        return context;
    }


    /**
     * Relaunches through the package's launch intent with CLEAR_TOP and NEW_TASK. setAppContext
     * must have run before this.
     */
    public static void restartApplication() {
        AppLogger.error("***restartApplication***");
        Context context = ActivityTracker.getInstance().getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * single instance for the whole application
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        final static ActivityTracker INSTANCE = new ActivityTracker();
    }

    private ActivityTracker() {
    }

    /**
     * The JVM initialises InstanceHolder on its first use, so the tracker is created once, on the
     * first call, without explicit locking.
     */
    public static ActivityTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
