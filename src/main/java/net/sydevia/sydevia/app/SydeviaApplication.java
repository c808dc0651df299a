package net.sydevia.sydevia.app;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.network.cookie.CookieStore;
import net.sydevia.sydevia.fnframe.execption.CrashHandler;
import net.sydevia.sydevia.fnframe.lifeCycle.ActivityLifecycleMonitor;

/**
 * The application: hands its context to ActivityTracker, which the app reads everywhere, and to
 * FileDownloader, whose save path FNPageConstant reads when it loads; it sets up CookieStore's request
 * queue, which every request goes through (no WebView cookie domains: the hosts come from NetContract,
 * which must not load before the server setting is read), and registers the crash handler and the
 * monitor that follows the current activity.
 */
public class SydeviaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.getInstance().setAppContext(this);
        FileDownloader.setup(this);
        CookieStore.getInstance().init(null);
        CrashHandler.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleMonitor());
    }
}
