/*
 * Binds and unbinds the device with the cloud push service: an account, the same string as a phone
 * number, and tags, with the reverse on unbind plus clearing the user's push flag. Every call goes
 * through PushServiceFactory.getCloudPushService(). Each call reports its outcome only by logging
 * from a callback. Callers get no result, and nothing waits for the asynchronous requests to
 * finish.
 */
package net.sydevia.sydevia.business.common.push;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class PushHelper {
    /**
     * Shared callback for the unbind calls. Both outcomes are only written to the log at error
     * level, with code and message joined on failure.
     */
    static class LoggingCallback implements CommonCallback {

        @Override
        public void onFailed(String errorCode, String errorMsg) {
            AppLogger.error("onFailed####=> " + errorCode + "&&&" + errorMsg);
        }

        @Override
        public void onSuccess(String response) {
            AppLogger.error("onSuccess####=> " + response);
        }
    }

    /**
     * Passes the same string both as the push account and as the phone number. The two requests
     * are issued back to back without waiting for each other, and each anonymous callback only
     * logs its own outcome.
     */
    public static void bindAccount2(String account) {
        PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                AppLogger.error("绑定账号失败==》" + errorCode + "&&&" + errorMsg);
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.error("绑定账号成功==》" + response);
            }
        });
        PushServiceFactory.getCloudPushService().bindPhoneNumber(account, new CommonCallback() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                AppLogger.error("绑定手机号失败==》" + errorCode + "&&&" + errorMsg);
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.error("绑定手机号成功==》" + response);
            }
        });
    }

    /**
     * Rebinds the account first, then binds the tags, passing 1 and an empty string as the first
     * and third arguments. The requests run concurrently, so tag binding does not wait for the
     * account binding to succeed.
     */
    public static void bindTags(String[] tags, String account) {
        bindAccount2(account);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.bindTag(1, tags, "", new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.error("绑定标签成功==》" + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                AppLogger.error("绑定标签失败==》" + errorCode + "###" + errorMsg);
            }
        });
    }

    /**
     * Undoes bindTags: unbinds the account, the given tags (with the same 1 and empty string used
     * when binding) and the phone number. It then clears the push status flag at once, before any
     * callback has reported back.
     */
    public static void unbindAll(String[] tags) {
        PushServiceFactory.getCloudPushService().unbindAccount(new LoggingCallback());
        PushServiceFactory.getCloudPushService().unbindTag(1, tags, "", new LoggingCallback());
        PushServiceFactory.getCloudPushService().unbindPhoneNumber(new LoggingCallback());
        User.get().setJPushStatus(false);
    }
}
