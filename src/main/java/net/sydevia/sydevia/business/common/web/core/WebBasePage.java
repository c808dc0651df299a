/*
 * Base page for screens built around a WebView. On a fresh, non-recovered creation it gives the
 * WebView to its presenter and starts loading. The presenter later reports progress through
 * setLoadState, which swaps the loading and failure views. The title-bar back button and the
 * system back key both step back through the WebView's history before leaving the page. Subclasses
 * choose the concrete presenter and view holder types.
 */
package net.sydevia.sydevia.business.common.web.core;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * 承载webview的页面基类：
 * 创建时由presenter绑定webview并加载url，
 * 返回时优先在webview内后退。
 */

public abstract class WebBasePage<T extends WebViewPresenter, V extends WebBasePage.ViewHolder>
        extends CommonBasePage<T, V> {

    /**
     * Non-static so it can find views through the enclosing page's getView() instead of the
     * rootView it receives; the page's view must exist before the holder is built.
     */
    public class ViewHolder extends ViewDelegate.ViewHolder {
        public WebView webView;
        public View navView, rightView;
        public TextView titleText, rightText;
        View loadingView;
        public View backView, reloadView;
        View failView;
        public FrameLayout container;

        public ViewHolder(View rootView) {
            super(rootView);
            webView = WebBasePage.this.getView().findViewById(2131298625);
            loadingView = WebBasePage.this.getView().findViewById(2131298580);
            failView = WebBasePage.this.getView().findViewById(2131298579);
            navView = WebBasePage.this.getView().findViewById(2131297217);
            backView = WebBasePage.this.getView().findViewById(2131297006);
            rightView = WebBasePage.this.getView().findViewById(2131297009);
            titleText = WebBasePage.this.getView().findViewById(2131298140);
            rightText = WebBasePage.this.getView().findViewById(2131298360);
            reloadView = WebBasePage.this.getView().findViewById(2131296861);
            container = WebBasePage.this.getView().findViewById(2131296692);
        }


        /**
         * Null views are skipped, so a layout that lacks one of these views does not throw here.
         */
        void hideView(View view) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        void showView(View view) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.addBackButtonWithClick(new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                AppLogger.debug("=====web base page=====" + getActivity().getSupportFragmentManager().getBackStackEntryCount());
                // Order: WebView history first, then the fragment back stack through the page
                // stack. The activity is finished only when no back-stack entries remain.
                if (getBinding().webView.canGoBack()) {
                    getBinding().webView.goBack();
                } else {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getPageStack().goBack(WebBasePage.this, null);
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 2131493365;
    }


    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isRecover) {
        // Skipped when recovering, so a restored page neither rebinds nor reloads. bindWebView
        // must come first because loadCurrentUrl uses the WebView it stores.
        if (!isRecover) {
            getPresenter().bindWebView(getBinding().webView);
            getPresenter().loadCurrentUrl();
        }
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            // Retry: reloads the presenter's URL and returns true to mark the click handled; every
            // other id returns false.
            case 2131297319:
                getPresenter().loadCurrentUrl();
                return true;
        }
        return false;
    }

    public void setLoadState(LoadState state) {
        // Both indicators are hidden first so at most one is visible, and success shows neither.
        // For example, loading then fail leaves only the failure view showing.
        getBinding().hideView(getBinding().loadingView);
        getBinding().hideView(getBinding().failView);
        switch (state) {
            case loading:
                getBinding().showView(getBinding().loadingView);
                break;
            case fail:
                getBinding().showView(getBinding().failView);
                break;
            default:
                break;
        }
    }

    public enum LoadState {
        loading, fail, success
    }

    @Override
    public boolean handleBackPress() {
        // Returns true to consume the press after a WebView back step; only when the history is
        // exhausted does the superclass decide.
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
            return true;
        }
        return super.handleBackPress();
    }

}
