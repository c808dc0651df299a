// Stand-in for the Megvii liveness SDK's PreCallback: the outcome of preparing a detection (1000 = ready).
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
