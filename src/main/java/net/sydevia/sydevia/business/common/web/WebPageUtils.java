/*
 * Static helpers for launching CommonWebPage inside NormalActivity with a web_url argument and an
 * optional web_title. There is also an invite entry point and a shared WebView setup. The three
 * open methods do nothing when the URL is null. openWebPage and openWebPageBasic build identical
 * bundles, while openWebPageWithCity launches from a page's activity and may append the city.
 */
package net.sydevia.sydevia.business.common.web;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

public class WebPageUtils {
    public static void openWebPage(final Activity activity, String url, String title) {
        if (url != null) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            // A null title leaves web_title out, so CommonWebPage does not set a title from the
            // arguments.
            if (title != null) {
                bundle.putString("web_title", title);
            }
            ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, CommonWebPage.class, bundle);
        }
    }

    public static void openWebPageWithCity(final BasePage page, String url, String title) {
        if (url != null) {
            // Only URLs containing WEB_URL_HELP_COUNT_MONEY get "&city=" plus the checked city
            // name. The ampersand means the URL is expected to already carry a query string.
            if (url.contains(NetContract.WEB_URL_HELP_COUNT_MONEY)) {
                url = url + "&city=" + User.get().getCheckedCity().getName();
            }
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);

            if (title != null) {
                bundle.putString("web_title", title);
            }
            ActivityLauncher.startActivityWithBundle(page.getActivity(), NormalActivity.class, CommonWebPage.class, bundle);
        }
    }

    public static void openWebPageBasic(final Activity activity, String url, String title) {
        if (url != null) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            if (title != null) {
                bundle.putString("web_title", title);
            }
            ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, CommonWebPage.class, bundle);
        }
    }

    public static void inviteFriends(Activity activity) {
        //如果没有登录
        if (!UserHelper.hasAccessToken()) {
            PageNavigator.dispatchJump(activity, null, false);
        }else{
            WebPageUtils.openWebPage(activity, NetContract.WEB_URL_INVIT, "邀请有奖");
        }
    }

    /**
     * Wide viewport together with overview mode makes pages wider than the screen load zoomed out
     * to fit. The mixed-content setting exists only from Lollipop on, hence the version check.
     */
    public static void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
