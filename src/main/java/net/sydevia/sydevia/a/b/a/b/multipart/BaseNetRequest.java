package net.sydevia.sydevia.a.b.a.b.multipart;

import d.a.a.d_2;
import d.a.a.i_2;
import d.a.a.j;
import d.a.a.p;
import d.a.a.s;
import d.a.a.t;
import d.a.a.u;
import d.e.a.f_2;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.app.network.request.RequestParams;
import net.sydevia.sydevia.app.network.cookie.CookieStore;
import net.sydevia.sydevia.a.b.a.b.core.BaseJsonRequest;
import net.sydevia.sydevia.fnframe.network.request.BitmapParam;
import net.sydevia.sydevia.fnframe.network.request.FileParam;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

/**
 * Wraps responses in FNResponseData and routes them to FNResponse callbacks. The three-argument
 * constructor passes method 1.
 */
public class BaseNetRequest<T> extends BaseJsonRequest<FNResponseData<T>> implements RequestParams {

    protected HashMap<String, String> params;

    public BaseNetRequest(String url, Type responseType, FNResponse<T> response) {
        super(1, url,
                responseType,
                createSuccessListener(response, url),
                createErrorListener(response));
        N(true);
        L(new d_2(
                30 * 1000, //默认超时时间, 30秒
                0, //默认最大尝试次数
                1f
        ));
    }

    public BaseNetRequest(int method, String url, Type responseType, FNResponse<T> response) {
        super(method, url,
                responseType,
                createSuccessListener(response, url),
                createErrorListener(response));
        N(true);
        L(new d_2(
                30 * 1000, //默认超时时间, 30秒
                0, //默认最大尝试次数
                1f
        ));
    }

    private static p.a createErrorListener(final FNResponse response) {
        return new p.a() {
            @Override
            public void a(u error) {
                AppLogger.error(error.toString() + " message : " + error.getMessage() + " cause : " + error.getCause() + " error:" + error);
                // Each error class maps to its own negative code, and anything unmatched becomes
                // -1. Checks run in this order, so if one class extends another, the first match
                // wins. Negative codes tell BaseJsonRequest.parseErrorBean that the message is
                // plain text.
                if (error instanceof t) {
                    response.onNetError(-3, "系统繁忙,请稍后再试");
                } else if (error instanceof d.a.a.a) {
                    response.onNetError(-2, "");
                } else if (error instanceof s) {
                    response.onNetError(-5, "系统繁忙,请稍后再试");
                } else if (error instanceof d.a.a.l) {
                    response.onNetError(-4, "");
                } else if (error instanceof i_2) {
                    response.onNetError(-6, "");
                } else {
                    response.onNetError(-1, "网络开小差了");
                }
            }
        };
    }

    private static <T> p.b_2<FNResponseData<T>> createSuccessListener(final FNResponse<T> response, final String url) {
        return new p.b_2<FNResponseData<T>>() {

            @Override
            public void a(FNResponseData<T> responseData) {
                if (response != null && responseData != null) {
                    // Code 0 is success, and only the data field is passed on.
                    if (responseData.getCode() == 0) {
                        responseData.getData();
                        response.onSuccess(responseData.getData());
                    } else {
                        // For special codes or excluded URLs, the data field is re-serialized to
                        // JSON for onError. The message is used when data is null.
                        if (isSpecialErrorCode(responseData.getCode()) || isExcludedUrl(url)) {
                            if (responseData.getData() != null) {
                                f_2 gsonHelper = new f_2();
                                response.onError(responseData.getCode(), gsonHelper.t(responseData.getData()));
                            } else {
                                response.onError(responseData.getCode(), responseData.getMessage());
                            }
                        } else {
                            response.onError(responseData.getCode(), responseData.getMessage());
                        }
                    }
                } else {
                    response.onError(-1, "服务端返回数据错误");
                    AppLogger.error("-----错误返回数据：(response|responseData == null)----");
                }
            }
        };
    }

    @Override
    public String B() {
        return super.B();
    }

    @Override
    protected p<FNResponseData<T>> H(j response) {
        AppLogger.error("Cookies:--------------------------------------------------");
        // Cookies are saved before parsing, so they are stored even if parsing fails.
        CookieStore.getInstance().saveCookies(response.c);
        return super.H(response);
    }

    /**
     * addFile, addFiles, addBitmapList and setNeedCsrf do nothing here, while addBitmap throws.
     * Multipart subclasses override the file and bitmap methods they support.
     */
    @Override
    public void addFile(FileParam file) {
    }

    @Override
    public void addFiles(List<FileParam> file) {
    }

    public void addParams(HashMap<String, String> params) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        // Merges into the existing map. A key already present takes the new value.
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
    public void addMapParams(HashMap params) {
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
        c();
    }

    @Override
    public Map<String, String> o() {
        Map<String, String> headers = super.o();
        // A null or empty header map is replaced by a new HashMap before the cookie header is
        // added.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }
        CookieStore.getInstance().addCookieHeader(headers);
        return headers;
    }

    @Override
    protected Map<String, String> r() {
        // Returns null when no parameter has been added.
        return params;
    }

    @Override
    public void send() {
        AppLogger.error("auto==> " + this.B() + " has send:" + System.currentTimeMillis());
        // Parameters are logged before the request is queued.
        logParams(params);
        CookieStore.getInstance().getRequestQueue().a(this);
    }

    @Override
    public void setCache(boolean shouldCache) {
        N(shouldCache);

    }

    @Override
    public void setNeedCsrf(boolean needCsrf) {
    }

    @Override
    public void setTimeOutMills(int mills) {
        // Only the timeout changes. Attempts stay at 0 and the multiplier at 1f, as in the
        // constructors.
        L(new d_2(
                mills, //超时时间
                0, //默认最大尝试次数
                1f
        ));
    }


}
