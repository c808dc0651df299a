/*
 * Uploads the user's last location over and over on a scheduled thread pool, and logs the standard
 * coordinates after each successful upload. Both start methods schedule a fixed-delay task, so
 * each run starts a set time after the previous run ends, not at a fixed rate. Calling a start
 * method twice schedules two separate tasks.
 */
package net.sydevia.sydevia.business.main.service;

import android.util.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.data.user.User;

public class UploadLocationPool extends ScheduledThreadPoolExecutor {


    /**
     * The given size is passed to the executor unchanged as its number of core threads.
     */
    public UploadLocationPool(int corePoolSize) {
        super(corePoolSize);
    }

    public void startUpload() {
        // The first run comes 5 seconds after scheduling, and each later run comes 10 seconds
        // after the previous run ends.
        scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                User.get().uploadLastLocation(1, new User.RequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.i("KIMLocation", User.get().getStandardLatLng());
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }
        }, 5000, 10000, TimeUnit.MILLISECONDS);
    }

    /**
     * 启动上传定位线程
     *
     * @param firstTaskDelay 第一次延迟调用时间
     * @param taskPeriod     周期性调用时间
     * @param callBackListener 每次上传后的回调
     */
    public void startUploadWithTimeCallback(long firstTaskDelay, long taskPeriod, final CallBackListener callBackListener) {
        // Both delays are in milliseconds, the same unit as the fixed 5000 and 10000 in
        // startUpload.
        scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                User.get().uploadLastLocation(1, new User.RequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.i("KIMLocation", User.get().getStandardLatLng());
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
                // Runs once uploadLastLocation returns, whichever listener method is called; if
                // this call or the upload throws, the executor cancels all later runs of this
                // task.
                callBackListener.callBack();
            }
        }, firstTaskDelay, taskPeriod, TimeUnit.MILLISECONDS);
    }
}
