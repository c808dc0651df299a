/*
 * Opens in-app web pages by putting a URL and an optional title into a Bundle under "web_url" and
 * "web_title", then asking ActivitySwitcher to start NormalActivity hosting CommonWebPage with it.
 * The BasePage variant adds the checked city's name to billing-help URLs, while the Activity
 * variants pass the URL unchanged. initWeb applies shared WebView settings. The invite and VIP
 * entry points send the user to login instead when nobody is logged in.
 */
package net.sydevia.sydevia.business.common.web;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;

/**
 * 描述 ：web的帮助类
 */
public class WebHelper {

    public static void loadWebPage(BasePage activity, String url, String title) {

        // A null url opens nothing and returns silently, so callers get no error.
        if (url != null) {
            Bundle bundle = new Bundle();
            // This is a substring match, so any URL containing the billing-help path gets "&city="
            // appended, whatever else the URL holds.
            if (url.contains(NetContract.WEB_URL_HELP_COUNT_MONEY)) {
                // 计费页面附加当前城市参数
                url += "&city=" + User.get().getCheckedCity().getName();
            }
            bundle.putString("web_url", url);
            // When title is null the key is left out of the bundle entirely.
            if (title != null) {
                bundle.putString("web_title", title);
            }
            ActivitySwitcher.switchAcitivity(activity.getActivity(), NormalActivity.class, CommonWebPage.class, bundle);
        }

    }

    /** Same as loadWebPage(BasePage, ..) (PriceRulePage). */
    public static void openWebPage(BasePage page, String url, String title) {
        loadWebPage(page, url, title);
    }

    public static void loadWebPage(Activity activity, String url, String title) {
        if (url != null) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            if (title != null) {
                bundle.putString("web_title", title);
            }
            ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, CommonWebPage.class, bundle);
        }

    }

    /**
     * This builds exactly the same bundle as loadWebPage(Activity, ..), with no extra keys.
     */
    public static void loadWebPageExtra(Activity activity, String url, String title) {
        if (url != null) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            if (title != null) {
                bundle.putString("web_title", title);
            }
            ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, CommonWebPage.class, bundle);
        }

    }

    /**
     * 通用的初始化配置
     *
     * @param mWebView
     */
    public static void initWeb(WebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        // 禁用本地缓存
        settings.setAppCacheEnabled(false);
        // 允许https页面加载http图片等资源（不加载http脚本）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This call only exists from Lollipop on, so older devices keep the WebView's default
            // mixed-content handling.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }


    public static void goInviteWeb(Activity activity) {
        if (UserHelper.hasLogin()) {
            loadWebPage(activity, NetContract.WEB_URL_INVIT, "邀请有奖");
        } else {
            // Login is opened with no target, so the invite page is not opened after a successful
            // login.
            ToggleHelper.gotoLogin(activity, null, false);
        }
    }


    public static void goVipStore(Activity activity) {
        if (UserHelper.hasLogin()) {
            // The empty title is non-null, so "web_title" is still stored as an empty string.
            loadWebPage(activity, NetContract.WEB_VIP + "?city=" + User.get().getCheckedCity().getName(), "");
        } else {
            ToggleHelper.gotoLogin(activity, null, false);
        }
    }
}
