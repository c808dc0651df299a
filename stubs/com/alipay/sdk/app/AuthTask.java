// Stand-in for the Alipay SDK's AuthTask (pre-authorisation through the Alipay app): there is no
// Alipay here, so nothing is authorised: authV2 answers with the "cancelled" status (6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.unpaid();
    }
}
