/*
 * Guards calls to the default EventBus so that repeating register or unregister for the same
 * subscriber has no further effect. It can also tie a subscriber's removal to one activity's
 * destruction through application-wide lifecycle callbacks. postEvent clears a sticky copy of an
 * event before delivering it as an ordinary post. register and unregister are plain aliases of the
 * guarded forms.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;

/**
 * Each method calls register, registerSticky or unregister on EventBus.getDefault() only when
 * isRegistered(object) returns false for register or true for unregister.
 */
public class EventBusHelper {

    public static void registerIfNotRegistered(Object object) {
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    public static void registerStickyIfNotRegistered(Object object) {
        if (!EventBus.getDefault().isRegistered(object)) {
            // Unlike register, registerSticky also hands the subscriber the most recent sticky
            // events it handles right away.
            EventBus.getDefault().registerSticky(object);
        }
    }

    public static void postEvent(BaseEventMsg baseEventMsg){
        if (baseEventMsg!=null){
            // Removing first keeps this event from being replayed as a sticky event to later
            // registerSticky subscribers; the post itself is not sticky.
            EventBus.getDefault().removeStickyEvent(baseEventMsg);
            EventBus.getDefault().post(baseEventMsg);
        }
    }

    public static void unregisterIfRegistered(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    /**
     * Unregisters object once activity is destroyed. The returned watcher may be taken off the
     * application sooner by the caller.
     */
    public static Application.ActivityLifecycleCallbacks unregisterOnDestroy(final Activity activity, final Object object) {
        Application.ActivityLifecycleCallbacks watcher = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // These callbacks fire for every activity in the application, so only the watched
                // instance is acted on.
                if (a == activity) {
                    unregisterIfRegistered(object);
                    // The watcher removes itself, so it runs once and the application no longer
                    // holds the captured activity and object.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(watcher);
        // Returned so the caller can pass it to unregisterActivityLifecycleCallbacks before the
        // activity is destroyed.
        return watcher;
    }

    public static void register(Object object) {
        registerIfNotRegistered(object);
    }

    public static void unregister(Object object) {
        unregisterIfRegistered(object);
    }

}
