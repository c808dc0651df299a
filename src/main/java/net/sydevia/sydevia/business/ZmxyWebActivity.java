/*
 * Opens the URL that User.getZmxyUrl returns in a WebView built in code, with JavaScript on and
 * zoom controls off. ZmxyWebViewClient keeps link navigation inside the view and shows the
 * progress bar for each new load. ZmxyWebChromeClient feeds load progress into that bar and hides
 * it at 100. The back key and the back icon both close the page outright, and onDestroy detaches
 * the WebView from its container before destroying it.
 */
package net.sydevia.sydevia.business;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.user.User;

public class ZmxyWebActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView backButton;
    private FrameLayout webContainer;

    @Override
    public void onBackPressed() {
        // Back closes the page at once rather than stepping back through the WebView's history.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_activity);
        backButton = (ImageView) findViewById(R.id.iv_zm_back);
        // Created with this activity's context and added by code, so onDestroy can detach and
        // destroy it separately from the layout.
        webView = new WebView(this);
        webContainer = (FrameLayout) findViewById(R.id.web_content);
        webContainer.addView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_zm);
        progressBar.setMax(100);
        webView.setWebChromeClient(new ZmxyWebChromeClient());
        webView.setWebViewClient(new ZmxyWebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);//不显示webview缩放按钮
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.loadUrl(User.get().getZmxyUrl());

        // The bar starts at 0 and is then driven by ZmxyWebChromeClient as the page loads.
        progressBar.setProgress(0);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before destroy, and any exception from
        // destroy is ignored so teardown still finishes.
        webContainer.removeAllViews();
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 自定义WebViewClient
     */
    private class ZmxyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在页面内打开，而不是调用浏览器
            view.loadUrl(url);
            // Returning true means the WebView handles the load itself. The bar is shown again
            // because the chrome client hid it when the previous load reached 100.
            progressBar.setVisibility(View.VISIBLE);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

    }

    private class ZmxyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar is hidden only at exactly 100 and stays hidden until
            // shouldOverrideUrlLoading shows it for the next navigation.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
