/*
 * Callback a request reports to: onSuccess with the typed result, onError for an error reply, and
 * onNetError for a network failure.
 */
package net.sydevia.sydevia.fnframe.network.response;

import androidx.annotation.Keep;

/**
 * 请求回调函数接口
 */
@Keep
public interface FNResponse<T> {
    void onSuccess(T response);

    /**
     * 错误返回
     */
    void onError(int code, String message);

    /**
     * 网络错误
     */
    void onNetError(int code, String message);

}
