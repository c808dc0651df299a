/*
 * Schedules repeated uploads of the user's last location on this executor's own threads. Each run
 * calls User.get().uploadLastLocation(1, ...), logs the standard lat/lng string on success and
 * ignores failures. One variant uses fixed timings; the other takes the caller's timings and fires
 * a callback after every run.
 */
package net.sydevia.sydevia.business.core.flow;

import android.util.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.data.user.User;

public class LocationUploader extends ScheduledThreadPoolExecutor {

    public LocationUploader(int corePoolSize) {
        super(corePoolSize);
    }

    /**
     * The first run comes after 5000 ms, then 10000 ms pass between the end of one run and the
     * start of the next, until the executor is shut down.
     */
    public void startUploadTask() {
        scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                User.get().uploadLastLocation(1, new User.RequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.i("KIMLocation", User.get().getStandardLatLng());

                    }

                    @Override
                    public void onFail(int statusCode, String msg) {

                    }
                });
            }
        }, 5000, 10 * 1000, TimeUnit.MILLISECONDS);
    }

    public void startUploadTaskWithCallback(long initialDelay, long delay, VoidCallback callback) {
        scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                User.get().uploadLastLocation(1, new User.RequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.i("KIMLocation", User.get().getStandardLatLng());

                    }

                    @Override
                    public void onFail(int statusCode, String msg) {

                    }
                });
                // onTrigger runs right after uploadLastLocation returns, whichever listener method
                // is called; if it throws, scheduleWithFixedDelay suppresses every later run.
                callback.onTrigger();
            }
        }, initialDelay, delay, TimeUnit.MILLISECONDS);
    }
}
