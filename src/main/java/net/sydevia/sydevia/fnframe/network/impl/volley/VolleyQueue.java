package net.sydevia.sydevia.fnframe.network.impl.volley;

import com.android.volley.RequestQueue;

import net.sydevia.sydevia.app.network.cookie.CookieStore;

import java.util.Map;

/**
 * The older request classes' name for {@link CookieStore}: one Volley queue and one session
 * cookie for the whole app.
 */
public class VolleyQueue {
    private static final VolleyQueue INSTANCE = new VolleyQueue();

    public static VolleyQueue getInstance() {
        return INSTANCE;
    }

    public RequestQueue getQueue() {
        return CookieStore.getInstance().getRequestQueue();
    }

    /** Puts the saved session cookie into the request headers. */
    public void getSessionCookie(Map<String, String> headers) {
        CookieStore.getInstance().addCookieHeader(headers);
    }

    /** Keeps the cookie the server set in the response headers. */
    public void saveSessionCookie(Map<String, String> headers) {
        CookieStore.getInstance().saveCookies(headers);
    }

    public String getCookie() {
        return CookieStore.getInstance().getCookie();
    }
}
