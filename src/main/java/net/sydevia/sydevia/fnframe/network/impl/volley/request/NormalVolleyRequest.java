/*
 * Base Volley request that parses a JSON reply through GsonRequest into FNResponseData and turns
 * it into FNResponse callbacks. The constructors fix the HTTP method, the cache flag and a
 * zero-retry timeout policy; callers then add form parameters into mParams and call send, which
 * enqueues the request on the shared VolleyQueue. Session cookies flow through that singleton:
 * parseNetworkResponse stores cookies from each reply, and getHeaders hands every outgoing header
 * map to it. The upload methods of IRequest either do nothing or throw here, and some are
 * overridden by the multipart subclasses.
 */
package net.sydevia.sydevia.fnframe.network.impl.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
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

import net.sydevia.sydevia.fnframe.network.impl.IRequest;
import net.sydevia.sydevia.fnframe.network.impl.volley.VolleyQueue;
import net.sydevia.sydevia.fnframe.network.impl.volley.gson.GsonRequest;
import net.sydevia.sydevia.fnframe.network.request.BitmapUploadBean;
import net.sydevia.sydevia.fnframe.network.request.FileUploadBean;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class NormalVolleyRequest<T> extends GsonRequest<FNResponseData<T>> implements IRequest {

    /**
     * Form parameters; stays null until addParam or addParams runs, and getParams returns it
     * as-is.
     */
    protected HashMap<String, String> mParams;

    public NormalVolleyRequest(String url, Type type, final FNResponse<T> response) {
        // Always POST; Gson parses the reply into the given type, and both listeners close over
        // response so results reach the caller.
        super(Method.POST, url, type, getResponseListener(response, url), getErrorListener(response));
        // Caching is on by default; the policy that follows waits 30000 ms and makes 0 retries, so
        // its 1f backoff multiplier never applies.
        setShouldCache(true);
        //配置请求的超时时间
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));
    }

    public NormalVolleyRequest(int method, String url, Type type, final FNResponse<T> response) {
        super(method, url, type, getResponseListener(response, url), getErrorListener(response));
        // Same cache and timeout settings as the POST constructor, with the HTTP method chosen by
        // the caller.
        setShouldCache(true);
        //配置请求的超时时间
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));
    }

    public NormalVolleyRequest(String url, Type type, final FNResponse<T> response, int timeOutSeconds) {
        super(Method.POST, url, type, getResponseListener(response, url), getErrorListener(response));
        // Caching is off; the timeout is timeOutSeconds * 1000 ms, e.g. 15 becomes 15000, and
        // values above 2147483 overflow int.
        setShouldCache(false);
        //配置请求的超时时间
        setRetryPolicy(new DefaultRetryPolicy(timeOutSeconds * 1000, 0, 1f));
    }

    @Override
    public String getUrl() {
        String baseurl = super.getUrl();
        return baseurl;
    }

    /**
     * Builds the success listener; requestUrl is captured so the URL-based check can run on every
     * reply.
     */
    private static <T> Response.Listener<FNResponseData<T>> getResponseListener(final FNResponse<T> response, final String requestUrl) {
        return new Response.Listener<FNResponseData<T>>() {
            @Override
            public void onResponse(FNResponseData<T> responseData) {
                // A missing callback or missing parsed data ends here: a non-null callback gets
                // code -1 with a fixed error text, and the case is logged either way.
                if (response == null || responseData == null) {
                    if (response != null) {
                        response.onError(-1, "服务端返回数据错误");
                    }
                    MLog.e("-----错误返回数据：(response|responseData == null)----");
                } else {
                    // Code 0 is the only success code; any other value is reported through
                    // onError.
                    if (responseData.getCode() == 0) {
                        T data = responseData.getData();
                        response.onSuccess(responseData.getData());
                    } else {
                        // When either check passes and data is present, the data is serialized
                        // back to JSON with Gson and passed as the error text, so the caller can
                        // read the payload; otherwise the server message is passed.
                        if (getExtraErrorForData(responseData.getCode()) || getExtraErrorForURL(requestUrl)) {
                            if (responseData.getData() == null) {
                                response.onError(responseData.getCode(), responseData.getMessage());
                            } else {
                                response.onError(responseData.getCode(), new Gson().toJson(responseData.getData()));
                            }
                        } else {
                            response.onError(responseData.getCode(), responseData.getMessage());
                        }
                    }
                }
            }
        };
    }

    /**
     * Maps Volley error types to onNetError codes: timeout -3, auth failure -2, server error -5,
     * parse error -4, network error -6, anything else -1. Codes -3 and -5 carry a busy text, -1
     * another fixed text, and the rest an empty string.
     */
    private static Response.ErrorListener getErrorListener(final FNResponse response) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logged before the null check, so an error is recorded even when no callback was
                // given.
                MLog.e(error.toString() + " message : " + error.getMessage() + " cause : " + error.getCause() + " error:" + error);
                if (response == null) {
                    return;
                }
                if (error instanceof TimeoutError) {
                    response.onNetError(-3, "系统繁忙,请稍后再试");
                } else if (error instanceof AuthFailureError) {
                    response.onNetError(-2, "");
                } else if (error instanceof ServerError) {
                    response.onNetError(-5, "系统繁忙,请稍后再试");
                } else if (error instanceof ParseError) {
                    response.onNetError(-4, "");
                } else if (error instanceof NetworkError) {
                    response.onNetError(-6, "");
                } else {
                    response.onNetError(-1, "网络开小差了");
                }

            }
        };
    }

    protected Response<FNResponseData<T>> parseNetworkResponse(NetworkResponse response) {
        // The cookie save runs before the parent parses the body, so cookies from a reply are kept
        // even when parsing it fails.
        MLog.e("Cookies:--------------------------------------------------");
        //保存返回的cookies
        VolleyQueue.getInstance().saveSessionCookie(response.headers);
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // Any empty map is swapped for a writable HashMap so the cookie call can add to it.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        // Each outgoing request passes its header map to the shared queue; this pairs with
        // saveSessionCookie in parseNetworkResponse.
        VolleyQueue.getInstance().getSessionCookie(headers);
        return headers;
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        // Null when no parameter was added; Volley's default getBody then returns null, and the
        // multipart subclasses read this same map.
        return mParams;
    }

    @Override
    public void cancelReq() {
        // Volley cancel; a cancelled request does not deliver to either listener.
        this.cancel();
    }

    @Override
    public void send() {
        MLog.e("auto==> " + getUrl() + " has send:" + System.currentTimeMillis());
        printParamLog(mParams);
        // Adds the request to the shared queue; the listeners above run later with the parsed
        // reply or the error.
        VolleyQueue.getInstance().getQueue().add(this);
    }

    @Override
    public void addBitmap(BitmapUploadBean entity) {
        // Bitmap upload is refused here; among these request classes only MutiEntityVolleyRequest
        // overrides it.
        throw new UnsupportedOperationException();
    }

    /**
     * Does nothing in this class, so a file passed here is dropped; MultiPartFileRequest overrides
     * it.
     */
    @Override
    public void addFile(FileUploadBean entity) {
    }

    /**
     * Does nothing in this class; PartFilesRequest overrides it to queue the list.
     */
    @Override
    public void addFiles(List<FileUploadBean> list) {

    }

    /**
     * Does nothing in this class; MutiEntityVolleyRequest overrides it to replace its bitmap list.
     */
    @Override
    public void addBitmapList(List<BitmapUploadBean> beanList) {
    }

    public void addParams(HashMap<String, String> param) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        // putAll lets later values replace earlier ones for the same key; a null map throws
        // NullPointerException.
        mParams.putAll(param);
    }

    @Override
    public void addParam(String key, String value) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        // Same lazy creation as addParams; an existing key is overwritten.
        mParams.put(key, value);
    }

    @Override
    public void setCache(boolean cache) {
        setShouldCache(cache);
    }

    @Override
    public void setTimeOutMills(int timeOutMills) {
        // Takes milliseconds directly, unlike the seconds constructor, and also sets zero retries.
        setRetryPolicy(new DefaultRetryPolicy(timeOutMills, 0, 1f));
    }

    @Override
    public void addMapParams(HashMap param) {
        // The raw HashMap is passed to addParams through an unchecked conversion.
        addParams(param);
    }

    @Override
    public void setNeedCsrf(boolean b) {

    }
}
