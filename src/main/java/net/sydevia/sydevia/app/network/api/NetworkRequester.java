/*
 * A lazily created singleton sends a request to the path completed by
 * RequestCommonHandler.completeUrl, carrying the given map parameters. It forwards the outcome to
 * a Callback: data to onResult, errors to onFail. With a null callback, every outcome is dropped.
 */
package net.sydevia.sydevia.app.network.api;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class NetworkRequester {


    public interface Callback<T> {
        void onResult(T result);

        void onFail(int code, String msg);
    }

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile NetworkRequester instance;

    public static NetworkRequester getInstance() {
        if (instance == null) {
            synchronized (NetworkRequester.class) {
                if (instance == null) {
                    // The second null check inside the lock stops two threads that both passed the
                    // first check from each creating an instance.
                    instance = new NetworkRequester();
                }
            }
        }
        return instance;
    }

    private NetworkRequester() {
    }

    @SuppressWarnings("unchecked")
    public <T> void sendRequest(final HashMap<String, String> params, final String path, final Callback<T> callback) {
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<T>>() {
        }.getType();
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl(path), type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.onResult(data);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorCode, String message) {
                // Network errors go first to RequestCommonHandler.handleNetError; onFail is called
                // only when that returns false.
                if (!RequestCommonHandler.handleNetError(errorCode, message, false) && callback != null) {
                    callback.onFail(errorCode, message);
                }
            }
        });
        request.addMapParams(params);
        request.send();
    }
}
