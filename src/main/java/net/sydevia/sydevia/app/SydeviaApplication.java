package net.sydevia.sydevia.app;

import android.app.Application;

import net.sydevia.sydevia.app.component.ActivityTracker;

/**
 * The application: hands its context to ActivityTracker, which the app reads everywhere.
 */
public class SydeviaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.getInstance().setAppContext(this);
    }
}
