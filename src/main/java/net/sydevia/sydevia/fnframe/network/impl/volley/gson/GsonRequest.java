package net.sydevia.sydevia.fnframe.network.impl.volley.gson;

import com.android.volley.Response;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.fnframe.network.impl.volley.core.BaseJsonRequest;

/**
 * Gson-parsed Volley request, base of NormalVolleyRequest: BaseJsonRequest under the names this
 * request family uses.
 */
public class GsonRequest<T> extends BaseJsonRequest<T> {

    public GsonRequest(int method, String url, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, type, listener, errorListener);
    }

    /**
     * Codes whose data is handed to onError as JSON (see BaseJsonRequest.isSpecialErrorCode).
     */
    protected static boolean getExtraErrorForData(int code) {
        return isSpecialErrorCode(code);
    }

    /**
     * Order paths whose error data is handed to onError as JSON (see BaseJsonRequest.isExcludedUrl).
     */
    protected static boolean getExtraErrorForURL(String url) {
        return isExcludedUrl(url);
    }

    protected void printParamLog(HashMap<String, String> params) {
        logParams(params);
    }
}
