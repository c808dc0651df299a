/*
 * Sends a business request whose response is parsed into a typed payload and reported to a
 * listener, with no page events attached. getInstance lazily creates one shared instance under
 * double-checked locking. request completes the url through RequestCommonHandler, builds a
 * volley-backed FNRequest with an FNResponse adapter, attaches the parameter map and sends it.
 * Server errors reach onFail; network errors reach it only when RequestCommonHandler does not
 * handle them itself.
 */
package net.sydevia.sydevia.fnframe.network.other;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

/**
 * 业务网络接口，自动解析，无任何页面事件的通用接口
 * 依赖 net.sydevia.sydevia.business.data.common.RequestCommonHandler
 *
 */
public class CommonRequest {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CommonRequest instance;

    private CommonRequest() {
    }

    public static CommonRequest getInstance() {
        if (instance == null) {
            synchronized (CommonRequest.class) {
                if (instance == null) {
                    instance = new CommonRequest();
                }
            }
        }
        return instance;
    }

    public <T> void request(HashMap<String, String> paramsMap, String url, final RequestListener<T> callback) {
        // The anonymous TypeToken captures FNResponseData<T> here, where T is the method's type
        // variable, so the captured type holds T as a variable rather than the caller's concrete
        // class.
        Type type = new TypeToken<FNResponseData<T>>() {
        }.getType();
        FNRequest request = FNRequest.Creator.createVolleyRequest(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null)
                    callback.onResult(data);
            }

            @Override
            public void onError(int statusCode, String message) {
                if (callback != null)
                    callback.onFail(statusCode, message);
            }

            @Override
            public void onNetError(int statusCode, String message) {
                // When handleNetError returns true the error counts as handled there and the
                // callback is not told at all.
                if (RequestCommonHandler.handleNetError(statusCode, message, false)) {
                } else if (callback != null) {
                    callback.onFail(statusCode, message);
                }
            }
        });
        // Parameters must be attached before send so they go out with this request.
        request.addMapParams(paramsMap);
        request.send();
    }

    public interface RequestListener<T> {
        void onResult(T data);

        void onFail(int statusCode, String message);
    }
}
