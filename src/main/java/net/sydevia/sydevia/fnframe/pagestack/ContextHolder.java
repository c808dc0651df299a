/*
 * Process-wide access point for the app context and the front, main and current activities, plus
 * static helpers that relaunch the app, open StartActivity, or fall back to the current activity
 * when a context is missing. The single instance comes from a nested holder class. The static
 * helpers read the application context through that instance, so setApplicationContext must have
 * run before they are called.
 */
package net.sydevia.sydevia.fnframe.pagestack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.SoftReference;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.StartActivity;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.MLog;

/**
 * 维护context的上下文和当前Activity
 *
 * The same holder as ActivityTracker under another name: every getter and setter below reads and
 * writes ActivityTracker's state, so the app context set once there is seen here too.
 */

public class ContextHolder {

    private Context context;
    private SoftReference<Activity> frontActivity;
    private SoftReference<BaseActivity> currentActivity;
    private static MainActivity mainActivity;
    /**
     * Public mutable flags shared across the process; nothing in this class resets them.
     */
    public static boolean hasShowPushNotice = false;
    public static boolean hasShowAD = false;

    /**
     * Initialization-on-demand holder: the JVM creates CONTEXT_HOLDER on the first getInstance
     * call, thread-safely and without explicit locking.
     */
    private static class Holder {
        static final ContextHolder CONTEXT_HOLDER = new ContextHolder();
    }

    public static ContextHolder getInstance() {
        return Holder.CONTEXT_HOLDER;
    }

    private ContextHolder() {
    }

    public Activity getFrontActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    public void setFrontActivity(Activity activity) {
        ActivityTracker.getInstance().setCurrentActivity(activity);
    }

    public MainActivity getMainActivity() {
        return ActivityTracker.getInstance().getMainActivity();
    }

    public void setMainActivity(MainActivity mainActivity) {
        ActivityTracker.getInstance().setMainActivity(mainActivity);
    }

    public Context getApplicationContext() {
        return ActivityTracker.getInstance().getAppContext();
    }

    /**
     * getAppContext and getContext are plain aliases of getApplicationContext and return the same
     * context.
     */
    public Context getAppContext() {
        return getApplicationContext();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public void setApplicationContext(Context context) {
        ActivityTracker.getInstance().setAppContext(context);
    }


    public void setCurrentActivity(BaseActivity baseActivity) {
        ActivityTracker.getInstance().setCurrentPage(baseActivity);
    }

    public BaseActivity getCurrentActivity() {
        return ActivityTracker.getInstance().getCurrentPage();
    }


    /**
     * Relaunches by starting the package's launch intent from the application context;
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above the launcher activity if it is already
     * in the task.
     */
    public static void restartApplication() {
        MLog.e("***restartApplication***");
        Context context = ContextHolder.getInstance().getApplicationContext();
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK is needed to start an activity from the application context, and together with
     * CLEAR_TASK it removes every activity in that task first, so StartActivity becomes its only
     * one.
     */
    public static void startSplashActivity() {
        MLog.e("***startSplashActivity***");
        Context context = ContextHolder.getInstance().getApplicationContext();
        Intent intent = new Intent(context, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * A non-null context is returned unchanged; a null one falls back to the current BaseActivity.
     * For example, checkNullContext(null) with no current page recorded returns null, so callers
     * must still null-check.
     */
    public static Context checkNullContext(Context context) {
        if (context == null) {
            if (ContextHolder.getInstance().getCurrentActivity() != null) {
                context = ContextHolder.getInstance().getCurrentActivity();
            } else {
                return null;
            }
        }
        return context;
    }
}
