/*
 * Tracks which activity is in front and how many activities are started, so the app can tell when
 * it goes to the background and when it returns. As lifecycle callbacks, it sets ContextHolder's
 * front activity on create and resume and counts starts and stops. The first start from zero sets
 * LocationManagerImpl.firstLocation. The last stop clears that flag, hides the float window and
 * sets CommonConstant.HOME_BACK.
 */
package net.sydevia.sydevia.fnframe.lifeCycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yhao.floatwindow.FloatWindow;

import net.sydevia.sydevia.fnframe.config.CommonConstant;
import net.sydevia.sydevia.fnframe.map.impl.LocationManagerImpl;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;

public class FnActivityLifeCycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Started minus stopped activities; 0 means none is visible, and the platform's
     * start-before-stop order keeps it from going negative.
     */
    private int startAct;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ContextHolder.getInstance().setFrontActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startAct == 0) {
            LocationManagerImpl.firstLocation = true;
        }
        startAct++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ContextHolder.getInstance().setFrontActivity(activity);
        // Any resumed activity shows the float window again, if one has been created.
        if (FloatWindow.get() != null) {
            FloatWindow.get().show();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startAct--;
        if (startAct == 0) {
            if (FloatWindow.get() != null) {
                if (FloatWindow.get().isShowing()) {
                    FloatWindow.get().hide();
                }
            }
            LocationManagerImpl.firstLocation = false;
            CommonConstant.HOME_BACK = true;
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public int getStartAct() {
        return startAct;
    }
}
