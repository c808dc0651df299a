// Stand-in for the Alipay SDK's PayTask (billing through the Alipay app): there is no Alipay here,
// so no order is ever paid: payV2 answers with the "cancelled" status (6001), once the main thread
// has shown the pay screen, as the SDK's answer comes after the caller's current main-thread work.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return unpaid();
    }

    static Map<String, String> unpaid() {
        CountDownLatch screenShown = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(screenShown::countDown);
        try {
            screenShown.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付宝不可用，未支付");
        return result;
    }
}
