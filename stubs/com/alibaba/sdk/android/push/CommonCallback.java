// Stand-in for Aliyun push's CommonCallback: the outcome of a push-service call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMsg);
}
