/*
 * Sends fire-and-forget POST requests through NetUploadUtils.postCached. Only loadPushNotice uses
 * its response, passing any non-empty notice text to the given BleDataSink. The two report calls
 * send no parameters and ignore both results and errors. postDelayedStartup schedules the privacy
 * dialog shortly after it is called.
 */
package net.sydevia.sydevia.business.common.helper;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import net.sydevia.sydevia.business.common.ble.listener.BleDataSink;
import net.sydevia.sydevia.business.data.bean.PushNoticeBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;

public class PushNoticeHelper {

    public static void loadPushNotice(BleDataSink sink, boolean is_make_order_after) {
        HashMap<String, String> params = new HashMap<>();
        // The boolean is sent as "1" or "0".
        params.put("is_make_order_after", is_make_order_after ? "1" : "0");
        NetUploadUtils.postCached(params, "/app/open-push-notice", new TypeToken<FNResponseData<PushNoticeBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<PushNoticeBean>() {

            @Override
            public void onDataLoaded(PushNoticeBean pushNoticeBean) {
                // The sink is called only for a non-null bean with non-empty notice text, so an
                // empty notice produces no message.
                if (pushNoticeBean != null && !TextUtils.isEmpty(pushNoticeBean.getNotice())) {
                    sink.onMessage(pushNoticeBean.getNotice());
                }
            }

            // Errors are dropped, and the sink receives nothing on failure.
            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    public static void reportStartupTime() {
        NetUploadUtils.postCached(null, "/app/app-startup-time", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {

            @Override
            public void onDataLoaded(Object pushNoticeBean) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    public static void reportNoNoticePush() {
        NetUploadUtils.postCached(null, "/app/no-notice-push", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {

            @Override
            public void onDataLoaded(Object pushNoticeBean) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    public static void postDelayedStartup() {
        // A Handler built with no arguments binds to the calling thread's Looper, so this must be
        // called on a thread that has one, such as the main thread. The privacy dialog is shown
        // about 1000 ms later, with a null first argument.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showPrivacyDialog(null, true);
            }
        }, 1000);
    }
}
