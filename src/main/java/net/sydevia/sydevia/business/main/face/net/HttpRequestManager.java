/*
 * Adapts FaceSignRequester's UploadCallback to HttpRequestCallBack. verify passes every argument
 * through unchanged, hands a success's response text to onSuccess, and turns onData into onFailure
 * with the same code and bytes. In FaceSignRequester these are the HTTP status and body, or -1 and
 * an empty array when no response came back.
 */
package net.sydevia.sydevia.business.main.face.net;

import android.content.Context;

import net.sydevia.sydevia.business.main.face.request.FaceSignRequester;
import net.sydevia.sydevia.business.main.face.request.UploadCallback;

/**
 * LivenessHelper's name for {@link FaceSignRequester}.
 */
public class HttpRequestManager {
    /**
     * Created once when the class loads; it holds no state, so every caller shares it.
     */
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public void verify(Context context, String url, String sign, String signVersion, String bizToken,
                       byte[] megliveData, final HttpRequestCallBack callBack) {
        // callBack is only used inside these callbacks, so a null one fails only when the request
        // finishes.
        FaceSignRequester.getInstance().request(context, url, sign, signVersion, bizToken, megliveData, new UploadCallback() {
            @Override
            public void onSuccess(String responseString) {
                callBack.onSuccess(responseString);
            }

            @Override
            public void onData(int retcode, byte[] data) {
                // FaceSignRequester calls onData only from its error listener, so here it always
                // means a failure.
                callBack.onFailure(retcode, data);
            }
        });
    }
}
