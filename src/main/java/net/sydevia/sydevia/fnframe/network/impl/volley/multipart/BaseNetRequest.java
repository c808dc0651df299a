/*
 * Volley request that carries form parameters and cookies and reports results through an
 * FNResponse callback. Parameters collect in a HashMap that Volley reads through getParams.
 * getHeaders adds the CookieStore cookie header, and parseNetworkResponse stores response cookies
 * before BaseJsonRequest decodes the body. The static listeners turn a decoded FNResponseData into
 * onSuccess or onError by its code, and Volley errors into negative onNetError codes. send queues
 * the request on the CookieStore request queue.
 */
package net.sydevia.sydevia.fnframe.network.impl.volley.multipart;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.app.network.request.RequestParams;
import net.sydevia.sydevia.app.network.cookie.CookieStore;
import net.sydevia.sydevia.fnframe.network.impl.volley.core.BaseJsonRequest;
import net.sydevia.sydevia.fnframe.network.request.BitmapParam;
import net.sydevia.sydevia.fnframe.network.request.FileParam;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class BaseNetRequest<T> extends BaseJsonRequest<FNResponseData<T>> implements RequestParams {

    protected HashMap<String, String> params;

    public BaseNetRequest(String url, Type responseType, FNResponse<T> response) {
        // Method 1 is Volley's POST. The retry policy allows a single attempt (zero retries) with
        // a 30-second timeout, so the backoff multiplier never applies.
        super(1, url,
                responseType,
                createSuccessListener(response, url),
                createErrorListener(response));
        setShouldCache(true);
        setRetryPolicy(new DefaultRetryPolicy(
                30 * 1000, //默认超时时间, 30秒
                0, //默认最大尝试次数
                1f
        ));
    }

    /**
     * Same setup as the other constructor, with the Volley method given explicitly.
     */
    public BaseNetRequest(int method, String url, Type responseType, FNResponse<T> response) {
        super(method, url,
                responseType,
                createSuccessListener(response, url),
                createErrorListener(response));
        setShouldCache(true);
        setRetryPolicy(new DefaultRetryPolicy(
                30 * 1000, //默认超时时间, 30秒
                0, //默认最大尝试次数
                1f
        ));
    }

    /**
     * Maps Volley errors to codes: timeout -3, auth failure -2, server error -5, parse error -4,
     * network error -6, anything else -1. Only -3, -5 and -1 carry a message; the rest send an
     * empty string. Volley's NoConnectionError extends NetworkError and so yields -6.
     */
    private static Response.ErrorListener createErrorListener(final FNResponse response) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.error(error.toString() + " message : " + error.getMessage() + " cause : " + error.getCause() + " error:" + error);
                if (error instanceof TimeoutError) {
                    response.onNetError(-3, "系统繁忙,请稍后再试");
                } else if (error instanceof com.android.volley.AuthFailureError) {
                    response.onNetError(-2, "");
                } else if (error instanceof ServerError) {
                    response.onNetError(-5, "系统繁忙,请稍后再试");
                } else if (error instanceof com.android.volley.ParseError) {
                    response.onNetError(-4, "");
                } else if (error instanceof NetworkError) {
                    response.onNetError(-6, "");
                } else {
                    response.onNetError(-1, "网络开小差了");
                }
            }
        };
    }

    private static <T> Response.Listener<FNResponseData<T>> createSuccessListener(final FNResponse<T> response, final String url) {
        return new Response.Listener<FNResponseData<T>>() {

            @Override
            public void onResponse(FNResponseData<T> responseData) {
                if (response != null && responseData != null) {
                    // Code 0 is success and passes getData() through, which may itself be null.
                    if (responseData.getCode() == 0) {
                        responseData.getData();
                        response.onSuccess(responseData.getData());
                    } else {
                        // For a special code or an order URL, non-null data is re-serialized to a
                        // JSON string and sent as the reason, for parseErrorBean to decode.
                        // Without data, or for other codes, the server message is sent.
                        if (isSpecialErrorCode(responseData.getCode()) || isExcludedUrl(url)) {
                            if (responseData.getData() != null) {
                                Gson gsonHelper = new Gson();
                                response.onError(responseData.getCode(), gsonHelper.toJson(responseData.getData()));
                            } else {
                                response.onError(responseData.getCode(), responseData.getMessage());
                            }
                        } else {
                            response.onError(responseData.getCode(), responseData.getMessage());
                        }
                    }
                } else {
                    // Reached when responseData is null; reported as code -1 with a fixed message.
                    response.onError(-1, "服务端返回数据错误");
                    AppLogger.error("-----错误返回数据：(response|responseData == null)----");
                }
            }
        };
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    protected Response<FNResponseData<T>> parseNetworkResponse(NetworkResponse response) {
        AppLogger.error("Cookies:--------------------------------------------------");
        // Cookies are stored before parsing, so they are kept even when the body fails to decode.
        CookieStore.getInstance().saveCookies(response.headers);
        return super.parseNetworkResponse(response);
    }

    /**
     * File and bitmap-list input is ignored in this class, and addBitmap throws;
     * FileMultipartRequest and BitmapMultipartRequest override the ones they use.
     */
    @Override
    public void addFile(FileParam file) {
    }

    @Override
    public void addFiles(List<FileParam> file) {
    }

    /**
     * Merges into the lazily created map; keys already present take the new values.
     */
    public void addParams(Map<String, String> params) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.putAll(params);
    }

    @Override
    public void addBitmap(BitmapParam bitmap) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addBitmapList(List<BitmapParam> bitmaps) {
    }

    @Override
    public void addMapParams(Map params) {
        // The raw map is passed on as Map<String, String> without a check.
        addParams(params);
    }

    @Override
    public void addParam(String key, String value) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
    }

    @Override
    public void cancelReq() {
        cancel();
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // Volley's default getHeaders returns an immutable empty map, so it is swapped for a
        // HashMap before the cookie header is added.
        Map<String, String> headers = super.getHeaders();
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }
        CookieStore.getInstance().addCookieHeader(headers);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley builds the url-encoded body from this map; a null or empty map gives no body.
        return params;
    }

    @Override
    public void send() {
        AppLogger.error("auto==> " + this.getUrl() + " has send:" + System.currentTimeMillis());
        logParams(params);
        CookieStore.getInstance().getRequestQueue().add(this);
    }

    @Override
    public void setCache(boolean shouldCache) {
        setShouldCache(shouldCache);

    }

    @Override
    public void setNeedCsrf(boolean needCsrf) {
    }

    @Override
    public void setTimeOutMills(int mills) {
        // Replaces the retry policy with the given timeout and, like the constructors, zero
        // retries.
        setRetryPolicy(new DefaultRetryPolicy(
                mills, //超时时间
                0, //默认最大尝试次数
                1f
        ));
    }


}
