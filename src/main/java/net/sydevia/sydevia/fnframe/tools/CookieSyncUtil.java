/*
 * Copies the cookie string held by the app's CookieStore into the WebView CookieManager for a URL,
 * then persists it so WebViews can read it.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import net.sydevia.sydevia.app.network.cookie.CookieStore;

public class CookieSyncUtil {
    public static void syncCookies(Context context, String urlString) {
        // Before API 21, CookieSyncManager must exist before CookieManager is used, and it
        // performs the sync at the end. From 21 on, flush replaces it.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieString = CookieStore.getInstance().getCookie();
        cookieManager.setCookie(urlString, "website_token=YOUR_WEBSITE_TOKEN");
        // Logs only whether a cookie exists, never its value.
        AppLogger.debugWithTag("WEBDEBUG", "CookieShncUtil: " + (cookieString != null));
        if (cookieString != null) {
            cookieManager.setCookie(urlString, cookieString);
            cookieManager.setCookie("domain", "carshare.example");
        }
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }
}
