// Stand-in for the Megvii liveness SDK's DetectCallback: the outcome of a detection (1000 = passed).
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
