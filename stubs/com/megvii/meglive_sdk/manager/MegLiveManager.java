// Stand-in for the Megvii liveness SDK's MegLiveManager (a camera device plus a remote verification
// service under a licence): neither is available here, so preparing and running a detection both
// report failure (never 1000) on the main thread; no face data is produced.
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {
    /** The code reported: liveness detection is not available. */
    public static final int UNAVAILABLE = -1;
    private static final String MESSAGE = "liveness detection unavailable";
    private static final MegLiveManager INSTANCE = new MegLiveManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int verticalDetectionType;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void preDetect(Context context, final String bizToken, String language, String host, String modelPath, final PreCallback callback) {
        if (callback == null) return;
        callback.onPreStart();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreFinish(bizToken, UNAVAILABLE, MESSAGE);
            }
        });
    }

    public void setVerticalDetectionType(int type) {
        verticalDetectionType = type;
    }

    public void startDetect(final DetectCallback callback) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onDetectFinish(null, UNAVAILABLE, MESSAGE, null);
            }
        });
    }
}
