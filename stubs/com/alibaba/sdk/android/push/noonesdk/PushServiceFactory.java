// Stand-in for Aliyun push's PushServiceFactory: there is no push server here, so every binding
// call reports failure ("push service unavailable") to its callback on the main thread.
package com.alibaba.sdk.android.push.noonesdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        // Every binding here ends in onFailed, posted to the main thread, whereas Aliyun's real
        // service reports onSuccess once its push server accepts the call.
        private void fail(final CommonCallback callback) {
            if (callback == null) return;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed("UNAVAILABLE", "push service unavailable");
                }
            });
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            fail(callback);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            fail(callback);
        }

        @Override
        public void bindPhoneNumber(String phoneNumber, CommonCallback callback) {
            fail(callback);
        }

        @Override
        public void unbindPhoneNumber(CommonCallback callback) {
            fail(callback);
        }

        @Override
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            fail(callback);
        }

        @Override
        public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            fail(callback);
        }
    };

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
