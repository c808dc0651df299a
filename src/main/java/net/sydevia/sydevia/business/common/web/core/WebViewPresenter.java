/*
 * Presenter that owns one WebView. bindWebView configures its settings, installs the client
 * callbacks and registers an FNJsInterface as FNApp; after that, loadCurrentUrl or loadUrl sync
 * cookies for the target URL and start loading. ClientCallback drives the page's load indicator,
 * showing success at page finish only if no error arrived since the last page start.
 * ChromeCallback forwards non-empty titles over EventBus. bindWebView must run before either load
 * method, since both use the stored WebView.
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

import androidx.annotation.RequiresApi;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.web.constract.FNJsInterface;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CookieSyncUtil;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public abstract class WebViewPresenter<T extends WebBasePage> extends BasePresenter<T> {


    /**
     * Last value taken from getUrl() by loadCurrentUrl; loadUrl leaves it unchanged.
     */
    private String url;
    /**
     * Set true when a page finishes without error, and never reset in this class.
     */
    private boolean finished;
    private WebView webView;

    public WebViewPresenter(T mBasePage) {
        super(mBasePage);
    }

    public abstract String getUrl();

    public void loadCurrentUrl() {
        // getUrl() is re-read on every call, so a subclass can change the target between reloads.
        // A null URL leaves both the WebView and the load state untouched. Cookies are synced
        // before the load begins, and the loading view is shown after the load is requested.
        url = getUrl();
        if (url != null) {
            CookieSyncUtil.syncCookies(getPage().getContext(), url);
            webView.loadUrl(url);
            getPage().setLoadState(WebBasePage.LoadState.loading);
        }
    }

    public void loadUrl(String new_url) {
        // Null or empty URLs are ignored; otherwise this behaves like loadCurrentUrl without
        // touching the url field.
        if (!TextUtils.isEmpty(new_url)) {
            CookieSyncUtil.syncCookies(getPage().getContext(), new_url);
            webView.loadUrl(new_url);
            getPage().setLoadState(WebBasePage.LoadState.loading);
        }
    }


    /**
     * 绑定webview
     */
    public void bindWebView(WebView webView) {
        this.webView = webView;
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setAppCacheEnabled(false);
        setting.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 bytes, an 8 MiB cap for the application cache kept under the app's cache
        // directory.
        setting.setAppCacheMaxSize(8 * 1024 * 1024);
        setting.setAppCachePath(getPage().getContext().getCacheDir().getAbsolutePath());
        setting.setAllowFileAccess(true);
        setting.setAppCacheEnabled(true);

        // setMixedContentMode exists only from Lollipop on. Compatibility mode lets the WebView
        // decide by resource type whether HTTP content may load inside an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new ClientCallback());
        webView.setWebChromeClient(new ChromeCallback());
        // Scripts reach this object as window.FNApp, and injectShareInfo calls through that same
        // name.
        webView.addJavascriptInterface(new FNJsInterface(getPage()), "FNApp");
    }




    /**
     * 注入分享参数到页面中
     */
    private void injectShareInfo(WebView view, String url) {
        // URLs containing share=1 skip the injection. The injected script reads the page's global
        // msg_title, msg_desc and cdn_url_1_1 and hands them to getWXShareInfo on the FNApp
        // interface.
        if (!url.contains("share=1")) {
            if (url.contains("")) {
                AppLogger.error("");
                view.loadUrl("javascript:window.FNApp.getWXShareInfo(msg_title,msg_desc,cdn_url_1_1);");
            }
        }
    }

    public class ClientCallback extends WebViewClient {
        /**
         * Reset at each onPageStarted and set by page-level errors, so onPageFinished can tell a
         * failed load from a good one.
         */
        private boolean loadFailed ;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppLogger.debug("---shouldOverrideUrlLoading----");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.getUrl() != null &&
                    request.getUrl().getHost() != null && request.getUrl().getHost().contains("")) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            AppLogger.debug("---shouldInterceptRequest----");
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            AppLogger.error("---onReceivedError----" + error.getDescription());
            super.onReceivedError(view, request, error);
            // Only main-frame failures switch the page to the failure view; a broken sub-resource
            // such as an image is just logged.
            if (request.isForMainFrame()) {
                loadFailed = true;
                getPage().setLoadState(WebBasePage.LoadState.fail);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书错误时交由默认处理，取消加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            AppLogger.error("--web--onReceivedHttpError---" + errorResponse.getStatusCode() + ":" + errorResponse.getReasonPhrase());
            super.onReceivedHttpError(view, request, errorResponse);
            errorResponse.getStatusCode();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared here so an error from an earlier load does not block success for this one.
            // TAG_INIT_WEB_PAGE is posted at every page start.
            loadFailed = false;
            EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_INIT_WEB_PAGE));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            AppLogger.debug("---shouldOverrideUrlLoading-过滤非星河的网址---url:" + url);
            if (!TextUtils.isEmpty(url) && url.contains("")) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            AppLogger.error("---onReceivedError----" + errorCode + ":" + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This older callback carries no request, so every error it reports is treated as a
            // page failure.
            loadFailed = true;
            getPage().setLoadState(WebBasePage.LoadState.fail);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppLogger.debug("---onPageFinished----url:" + url);
            super.onPageFinished(view, url);
            // Example: start, main-frame error, finish leaves the failure view showing because
            // loadFailed is still true. Start then finish shows success and sets finished.
            // Share-info injection runs in both cases.
            if (!loadFailed) {
                finished = true;
                getPage().setLoadState(WebBasePage.LoadState.success);
            }
            injectShareInfo(view, url);
        }
    }

    public class ChromeCallback extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            AppLogger.error("---onReceivedTitle----" + title);
            //发送事件设置标题
            if (!TextUtils.isEmpty(title)) {
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_GET_TITLE_OK, title));
            }

        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            AppLogger.debug("---onConsoleMessage----" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            AppLogger.debug("---onJsPrompt----" );
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AppLogger.debug("");
            return super.onJsAlert(view, url, message, result);
        }
    }
}
