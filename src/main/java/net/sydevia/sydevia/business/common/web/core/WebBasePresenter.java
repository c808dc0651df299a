/*
 * Configures a WebView for a page, loads the address that a subclass supplies, and reports load
 * progress back to the page and over the default EventBus. init must run before load or reLoad,
 * because both use the WebView that init stores. load adds an ads_log query parameter when
 * uploading is allowed, syncs cookies and marks the page as loading. MWebViewClient then moves the
 * page to success or fail, using a per-load error flag so that a failed load is not later marked
 * as success. MWebChromeClient posts each non-empty page title as an event.
 */
package net.sydevia.sydevia.business.common.web.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.business.common.web.constract.FNJsInterface;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.fnframe.config.GlobalConfig;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.CookieSyncUtil;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * Subclasses provide only newUrl; the page of type T is cast to WebBasePage and BasePage wherever
 * its context or load state is needed.
 */
public abstract class WebBasePresenter<T extends WebBasePage> extends IPagePresenter<T> {
    private WebView mWebView;
    private String mUrl;
    /**
     * Set to true on the first error-free page finish; no shown code resets it to false.
     */
    private boolean hasLoadFinish = false;


    public WebBasePresenter(T page) {
        super(page);
    }

    /**
     * Exposes FNJsInterface to page scripts as window.FNApp; the script that checkUrl injects
     * calls through this name.
     */
    public void init(WebView webView) {
        mWebView = webView;
        WebSettings webSetSettings = webView.getSettings();
        webSetSettings.setJavaScriptEnabled(true);                    //支持js
        webSetSettings.setUseWideViewPort(true);
        webSetSettings.setLoadWithOverviewMode(true);
        webSetSettings.setAppCacheEnabled(false);
        webSetSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 bytes is 8 MiB.
        webSetSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = ((WebBasePage) getPage()).getContext().getCacheDir().getAbsolutePath();
        webSetSettings.setAppCachePath(appCachePath);
        //允许访问文件
        webSetSettings.setAllowFileAccess(true);
        //支持缓存，可在线
        webSetSettings.setAppCacheEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new MWebViewClient());
        mWebView.setWebChromeClient(new MWebChromeClient());
        mWebView.addJavascriptInterface(new FNJsInterface((BasePage) getPage()), "FNApp");
    }

    /**
     * When newUrl returns null, nothing is loaded and the page's load state is left unchanged.
     */
    public void load() {
        mUrl = newUrl();
        if (mUrl != null) {
            if (GlobalConfig.getInstance().adLogBean.getCanUpload()) {
                String ads_log_data = GlobalConfig.getInstance().adLogBean.getWebData();
                if (mUrl.contains("?")) {
                    mUrl = mUrl + "&ads_log=" + ads_log_data;
                } else {
                    mUrl = mUrl + "?ads_log=" + ads_log_data;
                }
            }
            // Cookies are synced for the final address before loadUrl, so the first request
            // carries them.
            CookieSyncUtil.syncCookies(((WebBasePage) getPage()).getContext(), mUrl);
            mWebView.loadUrl(mUrl);
            ((WebBasePage) getPage()).setLoadState(WebBasePage.LoadState.loading);
        }
    }

    /**
     * Loads the given address as is: it neither updates mUrl nor adds the ads_log parameter, and
     * it ignores null or empty input.
     */
    public void reLoad(String url) {
        if (!TextUtils.isEmpty(url)) {
            CookieSyncUtil.syncCookies(((WebBasePage) getPage()).getContext(), url);
            mWebView.loadUrl(url);
            ((WebBasePage) getPage()).setLoadState(WebBasePage.LoadState.loading);
        }
    }

    public WebView getmWebView() {
        return mWebView;
    }

    public abstract String newUrl();



    /**
     * Runs after every page finish; for weixin.qq.com addresses without share=1 it runs a script
     * that passes the page's global msg_title, msg_desc and cdn_url_1_1 to the FNApp bridge, so
     * those variables must exist in the page.
     */
    private void checkUrl(WebView view, String url) {
        if (!url.contains("share=1") && url.contains("weixin.qq.com")) {
            MLog.e("##############2222222222");
            view.loadUrl("javascript:window.FNApp.getWXShareInfo(msg_title,msg_desc,cdn_url_1_1);");

        }
    }

    public class MWebViewClient extends WebViewClient {
        /**
         * Cleared in onPageStarted and set only by the onReceivedError overrides; onPageFinished
         * reads it so that a failed load keeps its fail state.
         */
        private boolean isError;

        /**
         * Any address that contains the text h5.kpcx179 anywhere is handed to an external
         * ACTION_VIEW activity, and returning true stops the WebView from loading it; all other
         * addresses get the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MLog.d("---shouldOverrideUrlLoading-过滤非烽鸟的网址---url:" + url);
            if (TextUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else if (url.contains("h5.kpcx179")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        /**
         * Unlike the String overload, this one matches h5.kpcx179 only in the host, so an address
         * with that text in its path or query stays in the WebView here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            MLog.d("---shouldOverrideUrlLoading----");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A missing Uri or host falls through to the default handling instead of being
                // dereferenced.
                if (request.getUrl() == null) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                //过滤非烽鸟的网址
                if (request.getUrl().getHost() != null && request.getUrl().getHost().contains("h5.kpcx179")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    view.getContext().startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            MLog.d("---shouldInterceptRequest----");
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isError = false;
            // Posted on each page start, before any success or fail state is set for that load.
            EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_INIT_WEB_PAGE));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            MLog.d("---onPageFinished----url:" + url);
            super.onPageFinished(view, url);
            // onPageFinished is also called after a failed load, so without this check a failure
            // would be overwritten with success.
            if (!isError) {
                hasLoadFinish = true;
                ((WebBasePage) getPage()).setLoadState(WebBasePage.LoadState.success);
            }
            checkUrl(view, url);
        }

        /**
         * HTTP error responses are only logged; the load state is not changed, so an error page
         * from the server still ends as success.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            MLog.e("--web--onReceivedHttpError---" + errorResponse.getStatusCode() + ":" + errorResponse.getReasonPhrase());
            super.onReceivedHttpError(view, request, errorResponse);
            errorResponse.getStatusCode();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Older overload: any error it reports marks the load as failed.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            MLog.e("---onReceivedError----" + errorCode + ":" + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            ((WebBasePage) getPage()).setLoadState(WebBasePage.LoadState.fail);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            MLog.e("---onReceivedError----" + error.getDescription());
            super.onReceivedError(view, request, error);
            // Only main-frame failures count; a failed image or script request is only logged, and
            // the page can still reach success.
            if (request.isForMainFrame()) {
                isError = true;
                ((WebBasePage) getPage()).setLoadState(WebBasePage.LoadState.fail);
            }
        }
    }

    public class MWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            MLog.d("---onConsoleMessage----" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            MLog.e("---onReceivedTitle----" + title);
            // Null or empty titles are not posted.
            if (!TextUtils.isEmpty(title))
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GET_TITLE_OK, title));
        }

        /**
         * Logs the alert and then keeps the default dialog handling.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            MLog.d("---onJsAlert----");
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * Logs the prompt and then keeps the default prompt handling.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            MLog.d("---onJsPrompt----");
            return 	super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }


}
