/*
 * Sends form-encoded POST requests and turns every result into a call on the given listener: the
 * response text on success, or a status code plus bytes on failure. A single shared instance comes
 * from a(). The four-argument entry builds the "biz_token" and "data" fields and a User-Agent
 * header, then hands off to the general sender. The sender wraps the maps in a StringRequest that
 * returns them from getParams and getHeaders, and passes it to ag.a(context).a.
 */
package com.megvii.meglive_sdk.d;

import android.content.Context;

import com.megvii.meglive_sdk.g.af;
import com.megvii.meglive_sdk.g.ag;
import com.megvii.meglive_sdk.g.o;
import com.megvii.meglive_sdk.g.w;
import com.megvii.meglive_sdk.volley.NetworkError;
import com.megvii.meglive_sdk.volley.ParseError;
import com.megvii.meglive_sdk.volley.Request;
import com.megvii.meglive_sdk.volley.Response;
import com.megvii.meglive_sdk.volley.ServerError;
import com.megvii.meglive_sdk.volley.TimeoutError;
import com.megvii.meglive_sdk.volley.VolleyError;
import com.megvii.meglive_sdk.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {
    private static b_2 a;

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static b_2 a() {
        if (a == null) {
            a = new b_2();
        }
        return a;
    }

    public final void a(Context context, String url, String bizToken, String sign,
                         com.megvii.meglive_sdk.listener.b_2 httpListener) {
        // The token itself never goes to o.a; only "null" or a mask is passed.
        o.a("grantAccess", "bizToken = " + (bizToken == null ? "null" : "***"));
        o.a("grantAccess", "data = " + sign);
        o.a("grantAccess", "URL = " + af.a(url));
        HashMap<String, String> params = new HashMap<>();
        params.put("biz_token", bizToken);
        params.put("data", sign);

        HashMap<String, String> headers = new HashMap<>();
        w userAgentProvider = new w(context);
        // The header value comes from w.c(), built fresh from the context on each call.
        headers.put("User-Agent", userAgentProvider.c());
        // Passes af.a(url), the same form handed to o.a above, as the request URL.
        a(context, af.a(url), params, headers, httpListener);
    }

    /**
     * Both maps are captured by reference and read only when the request asks for its params and
     * headers, so changes made to them before then are sent. A null listener means results are
     * dropped.
     */
    public final void a(Context context, String url, final Map<String, String> params,
                        final Map<String, String> headers, final com.megvii.meglive_sdk.listener.b_2 httpListener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public final void onResponse(String response) {
                        o.a("response " + "Suc", "" + response.toString());
                        if (httpListener != null) {
                            httpListener.a(response);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public final void onErrorResponse(VolleyError volleyError) {
                // The checks run in order. A response carrying an HTTP body reports its real
                // status code and data, even for the error types tested further down.
                if (volleyError == null) {
                    o.a("volleyError", "in null");
                    if (httpListener != null) {
                        // Synthetic codes run from -1000 for a null error through -1005 for an
                        // unmatched type, each paired with its own name as bytes.
                        httpListener.a(-1000, "error is null".getBytes());
                    }
                } else if (volleyError.networkResponse != null) {
                    o.a("volleyError", "code: " + volleyError.networkResponse.statusCode + " data: "
                            + new String(volleyError.networkResponse.data));
                    if (httpListener != null) {
                        httpListener.a(volleyError.networkResponse.statusCode,
                                volleyError.networkResponse.data);
                    }
                } else if (volleyError instanceof TimeoutError) {
                    o.a("volleyError", "TimeoutError");
                    if (httpListener != null) {
                        httpListener.a(-1001, "TimeoutError".getBytes());
                    }
                } else if (volleyError instanceof ServerError) {
                    o.a("volleyError", "ServerError");
                    if (httpListener != null) {
                        httpListener.a(-1002, "ServerError".getBytes());
                    }
                } else if (volleyError instanceof NetworkError) {
                    o.a("volleyError", "NetworkError");
                    if (httpListener != null) {
                        httpListener.a(-1003, "NetworkError".getBytes());
                    }
                } else if (volleyError instanceof ParseError) {
                    o.a("volleyError", "ParseError");
                    if (httpListener != null) {
                        httpListener.a(-1004, "ParseError".getBytes());
                    }
                } else {
                    o.a("volleyError", "otherError");
                    if (httpListener != null) {
                        httpListener.a(-1005, "otherError".getBytes());
                    }
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                return params;
            }

            @Override
            public final Map<String, String> getHeaders() {
                return headers;
            }
        };

        // The request is only queued here; both listener paths run later, when the request
        // completes.
        ag.a(context).a(stringRequest);

    }
}
