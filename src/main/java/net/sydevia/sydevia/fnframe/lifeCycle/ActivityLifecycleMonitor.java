/*
 * Counts the activities that are started but not yet stopped, to tell when the app comes to the
 * foreground and when it leaves it. Going from 0 to 1 marks an initial location as pending. Going
 * from 1 back to 0 hides the floating window, clears that flag and sets ConfigFlags.mockServer to
 * true. Every create and resume also records the activity in ActivityTracker as the current one.
 */
package net.sydevia.sydevia.fnframe.lifeCycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yhao.floatwindow.FloatWindow;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.fnframe.config.ConfigFlags;
import net.sydevia.sydevia.fnframe.map.impl.AMapLocationProvider;

public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Goes up on each start and down on each stop, so 0 means no activity is visible. During a
     * switch from A to B it passes 1, 2, 1, because B starts before A stops.
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityTracker.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the 0 to 1 step, the app coming to the foreground, sets the flag. Starting a second
        // activity does not.
        if(startedCount == 0) {
            AMapLocationProvider.initialLocationPending = true;
        }
        startedCount ++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityTracker.getInstance().setCurrentActivity(activity);
        // Shows the floating window again on every resume, which undoes the hide made when the app
        // went to the background.
        if (FloatWindow.get() != null) {
            FloatWindow.get().show();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount --;
        // This is reached only when the last visible activity stops, so moving between activities
        // inside the app does not hide the window or change the flags.
        if(startedCount == 0) {
            if (FloatWindow.get() != null && FloatWindow.get().isShowing()) {
                FloatWindow.get().hide();
            }
            AMapLocationProvider.initialLocationPending = false;
            ConfigFlags.mockServer = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
