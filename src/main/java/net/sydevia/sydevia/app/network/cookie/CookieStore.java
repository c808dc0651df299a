/*
 * Manages session cookies taken from response headers. saveCookies persists them in default
 * SharedPreferences under "Set-Cookie" and "Set-Cookie-Two" and copies them into the WebView
 * CookieManager for each configured domain. addCookieHeader joins them back into a Cookie header
 * for outgoing requests. The instance is a singleton, and init must run before any other method
 * because the context, preferences and Volley request queue are assigned only there.
 */
package net.sydevia.sydevia.app.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.toolbox.Volley;

import com.android.volley.RequestQueue;

import java.util.Map;

import net.sydevia.sydevia.app.component.ActivityTracker;

import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class CookieStore {
    private Context appContext;
    private RequestQueue requestQueue;
    private SharedPreferences prefs;

    private String[] domains;

    public static CookieStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns early when no primary cookie is stored, leaving any "Set-Cookie-Two" value and the
     * WebView cookies untouched.
     */
    public final void clearCookies() {

        if (!prefs.contains("Set-Cookie")) {
            return;
        }
        prefs.edit().remove("Set-Cookie").remove("Set-Cookie-Two").commit();

        // Below API 21, CookieSyncManager has to exist before CookieManager is used.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(appContext);
        }
        // Clears every WebView cookie, not only those for the configured domains.
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Calling init again replaces the context, preferences, domains and request queue with new
     * instances.
     */
    public void init(String domains[]) {
        appContext = ActivityTracker.getInstance().getAppContext();
        requestQueue = Volley.newRequestQueue(appContext);
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        this.domains = domains;
    }

    public String getCookie() {
        return prefs.getString("Set-Cookie", null);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Stored "a=1" and "b=2" produce the header "Cookie: a=1;b=2". An empty second value is
     * skipped, an existing Cookie entry is overwritten, and nothing is added when no primary
     * cookie is stored.
     */
    public final void addCookieHeader(Map<String, String> headers) {
        if (prefs.contains("Set-Cookie")) {
            String cookie = prefs.getString("Set-Cookie", "");

            if (prefs.contains("Set-Cookie-Two")) {
                String cookie2 = prefs.getString("Set-Cookie-Two", "");
                if (!TextUtils.isEmpty(cookie2)) {
                    cookie = cookie + ";" + cookie2;
                }
            }

            headers.put("Cookie", cookie);
        }
    }

    /**
     * Header names must match exactly; each name maps to a single value, so only one cookie per
     * key is kept.
     */
    public final void saveCookies(Map<String, String> headers) {

        if (headers.containsKey("Set-Cookie")) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header values may carry session cookies, so only the names are logged
                AppLogger.debug("=============header==== " + entry.getKey());
            }
            String cookie = headers.get("Set-Cookie");
            // With no domains configured, the cookie is still persisted but not pushed to the
            // WebView.
            if (domains != null) {
                for (String domain : domains) {
                    setCookie(domain, cookie);
                }
            }
            // commit() writes synchronously, so the cookie is on disk before the next request
            // reads it.
            prefs.edit().putString("Set-Cookie", cookie).commit();
        }

        if (headers.containsKey("Set-Cookie-Two")) {
            String cookie = headers.get("Set-Cookie-Two");
            if (domains != null) {
                for (String domain : domains) {
                    setCookie(domain, cookie);
                }

            }
            prefs.edit().putString("Set-Cookie-Two", cookie).commit();
        }
    }

    public boolean setCookie(String domain, String cookieInfo) {


        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(appContext);
        }
        CookieManager cm = CookieManager.getInstance();
        cm.setCookie(domain, cookieInfo);

        // Reports success if CookieManager now returns any cookie for the domain, not necessarily
        // the one just set.
        return !TextUtils.isEmpty(cm.getCookie(domain));
    }

    private static class InstanceHolder {
        static final CookieStore INSTANCE = new CookieStore();
    }
}
