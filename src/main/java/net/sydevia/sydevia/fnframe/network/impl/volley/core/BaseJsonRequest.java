/*
 * Volley request that decodes the response body with Gson and hands the result to its success
 * listener. parseNetworkResponse turns the bytes into a string, logs it, passes it to
 * DialogHelper.showGlobalAlert and then deserializes it. When elementClass is set it is used in
 * preference to responseType. BaseNetRequest uses the static helpers to decide how non-zero
 * business codes are reported and to turn an error string back into an ErrorDataBean.
 */
package net.sydevia.sydevia.fnframe.network.impl.volley.core;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.data.bean.ErrorDataBean;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class BaseJsonRequest<T> extends Request<T> {
    protected Gson gson = new Gson();
    protected Response.Listener<T> listener;
    protected Type responseType;
    protected Class<T> elementClass;


    public BaseJsonRequest(int method, String url, Type responseType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseType = responseType;
        this.listener = listener;
    }

    /**
     * 这些错误码的返回数据以JSON形式交给onError
     */
    public static boolean isSpecialErrorCode(int code) {
        // Plain equality tests; every other code, 0 included, returns false.
        if (code == 60001 || code == 60002 || code == 60005 || code == 60006 || code == 60007 || code == 60009 || code == 10021) {
            return true;
        }
        return false;
    }

    /**
     * 这些订单接口出错时，返回数据以JSON形式交给onError
     */
    public static boolean isExcludedUrl(String url) {
        // Substring matching, so any URL containing one of these segments, with a query string or
        // longer path, also matches.
        if (url.contains("/order/control") || url.contains("/order/free-finish") || url.contains("/order/finish-order-v3") || url.contains("/order/finish-order-calc")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Dropping the listener after finish makes deliverResponse skip any later delivery and
        // releases the callback.
        listener = null;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String jsonString =
                null;
        try {
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            AppLogger.info("REQUEST==> " + getUrl());
            int length = jsonString.length();
            // Bodies over 3000 chars are logged in 3000-char slices; a 7000-char body logs
            // [0,3000), [3000,6000) and [6000,7000).
            if (length > 3000) {
                for (int i = 0; i < length; i = i + 3000) {
                    if (i + 3000 < length) {
                        AppLogger.info(jsonString.substring(i, i + 3000));
                    } else {
                        AppLogger.info(jsonString.substring(i, jsonString.length()));
                    }
                }
            } else {
                AppLogger.info(jsonString);
            }
            DialogHelper.showGlobalAlert(jsonString);
            Class<T> clazz = this.elementClass;
            // parseCacheHeaders builds Volley's cache entry from the headers. Only the charset
            // failure becomes a ParseError here; Gson exceptions are not caught.
            return Response.success(clazz != null ? gson.fromJson(jsonString, clazz) : gson.fromJson(jsonString, responseType), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new com.android.volley.ParseError(e));
        }
    }

    public void logParams(HashMap<String, String> params) {
        // Nothing is built when logging is off. Output keeps a trailing '&', e.g. a=1&b=2&, and is
        // empty for null params.
        if (AppLogger.enabled) {
            StringBuilder paramBuilder = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    paramBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
            AppLogger.errorWithTag("REQUEST-PARAM", paramBuilder.toString());
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Null once onFinish has run.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * A negative netcode means error_info is already a plain message, as BaseNetRequest sends with
     * its codes -1 to -6, so it fills both fields. Otherwise it is parsed as ErrorDataBean JSON.
     * Any exception yields a new empty bean.
     */
    public static ErrorDataBean parseErrorBean(int netcode, String error_info) {
        try {
            if (netcode < 0) {
                ErrorDataBean errorDataBean = new ErrorDataBean();
                errorDataBean.setError_info(error_info);
                errorDataBean.setMessage(error_info);
                return errorDataBean;
            } else {
                return new Gson().fromJson(error_info,
                        ErrorDataBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ErrorDataBean();
        }
    }
}
