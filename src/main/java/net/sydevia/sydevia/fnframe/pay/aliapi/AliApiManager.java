/*
 * Runs Alipay payment and pre-authorization requests and turns each SDK result into a
 * PayResultEvent posted on EventBus's default bus. Both public methods build a Runnable, start it
 * on a new Thread and return at once, so callers learn the outcome only by subscribing to
 * PayResultEvent. The payment path maps the result status to SUCCESS, CANCELED, FAIL or UNKOWN;
 * the authorization path knows only SUCCESS and FAIL.
 */
package net.sydevia.sydevia.fnframe.pay.aliapi;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import de.greenrobot.event.EventBus;

import java.util.Map;

import net.sydevia.sydevia.business.data.order.bean.AliPayParameters;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;

public class AliApiManager {

    private AliApiManager() {

    }

    /**
     * Holder is initialized by the JVM on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    public static AliApiManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final AliApiManager INSTANCE = new AliApiManager();
    }

    //阿里付款回调码
    private static final String STATUS_OK = "9000";//付款成功
    private static final String STATUS_UNKOWN = "8000";  //正在处理中
    private static final String STATUS_FAIL = "4000";//付款失败 操作失败
    private static final String STATUS_CANCEL = "6001";//付款取消
    private static final String STATUS_NET_ERROR = "6002";//网络异常
    private static final String STATUS_ORHTER = "6004";//支付结果未知
    //阿里用户授权回调码
    private static final String STATUS_AUTH_SUCCESS = "200";


    /**
     * payV2 blocks until the user leaves the Alipay flow, which is why it runs on its own thread;
     * the event is posted from that thread, so subscribers that update views must choose a
     * main-thread delivery mode.
     */
    public void sendPayRequest(final AliPayParameters parameters, final Activity activity) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // A null activity is reported as an UNKOWN event rather than thrown, still posted
                // from the worker thread.
                if (null == activity) {
                    PayResultEvent event = new PayResultEvent(PayResultEvent.Status.UNKOWN, "调起支付失败，请重试");
                    EventBus.getDefault().post(event);
                    return;
                }
                PayTask payTask = new PayTask(activity);
                String params = parameters.getUrlParams();
                Map<String, String> result = payTask.payV2(parameters.getUrlParams(), false);
                AliPayResult aliPayResult = new AliPayResult(result);
                String resultCodeStr = aliPayResult.getResultStatus();
                // Example: STATUS_NET_ERROR gives FAIL with "支付失败"; STATUS_UNKOWN, STATUS_ORHTER
                // or a null status match none of the checks and fall to the UNKOWN branch.
                if (TextUtils.equals(resultCodeStr, STATUS_OK)) {
                    PayResultEvent event = new PayResultEvent(PayResultEvent.Status.SUCCESS, "支付成功");
                    EventBus.getDefault().post(event);
                } else if (TextUtils.equals(resultCodeStr, STATUS_CANCEL)) {
                    // Cancellation carries a null message, so subscribers must handle a missing
                    // text.
                    PayResultEvent event = new PayResultEvent(PayResultEvent.Status.CANCELED, null);
                    EventBus.getDefault().post(event);
                } else if (TextUtils.equals(resultCodeStr, STATUS_FAIL) || TextUtils.equals(resultCodeStr, STATUS_NET_ERROR)) {
                    PayResultEvent event = new PayResultEvent(PayResultEvent.Status.FAIL, "支付失败");
                    EventBus.getDefault().post(event);
                } else {
                    PayResultEvent event = new PayResultEvent(PayResultEvent.Status.UNKOWN, "支付出现异常，请重试或联系客服");
                    EventBus.getDefault().post(event);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * Same threading and null-activity handling as sendPayRequest, but passes the order string to
     * AuthTask.authV2 instead of the URL params to payV2.
     */
    public void sendPreAuthRequest(final AliPayParameters parameters, final Activity activity) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                if (null == activity) {
                    PayResultEvent event = new PayResultEvent(PayResultEvent.Status.UNKOWN, "调起授权失败，请重试");
                    EventBus.getDefault().post(event);
                    return;
                }
                AuthTask task = new AuthTask(activity);
                String params = parameters.getOrderStr();

                Map<String, String> result = task.authV2(params, true);
                AuthResult authResult = new AuthResult(result, true);
                String resultStatus = authResult.getResultStatus();
                // resultStatus 为“9000”则视为授权成功
                if (TextUtils.equals(resultStatus, STATUS_OK)) {
                    PayResultEvent event = new PayResultEvent(PayResultEvent.Status.SUCCESS, "授权成功");
                    EventBus.getDefault().post(event);
                } else {
                    // Every status other than STATUS_OK, cancellation included, is reported as
                    // FAIL with "授权失败".
                    PayResultEvent event = new PayResultEvent(PayResultEvent.Status.FAIL, "授权失败");
                    EventBus.getDefault().post(event);
                }

            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
