/*
 * WebView that sorts each scroll change into one of three listener callbacks: reached the bottom,
 * at the very top, or anywhere between.
 */
package net.sydevia.sydevia.business.main.page.valuationrule;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {
    private OnScrollChangeListener scrollListener;

    public MyWebView(Context context, AttributeSet atts) {
        super(context, atts);
    }


    public interface OnScrollChangeListener {
        void onScrollMiddle(int l, int t, int oldl, int oldt);

        void onScrollToTop(int l, int t, int oldl, int oldt);

        void onScrollToBottom(int l, int t, int oldl, int oldt);
    }


    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Bottom is tested first: content height times scale, e.g. 1000 × 2.0 = 2000, is compared with
     * view height plus scroll offset, e.g. 800 + 1200 = 2000, and a gap under one pixel counts as
     * bottom. So content short enough to fit the view reports bottom even at t == 0.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // 判断 是否已经滚到底部
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            scrollListener.onScrollToBottom(l, t, oldl, oldt);
        } else if (t == 0) {
            scrollListener.onScrollToTop(l, t, oldl, oldt);
        } else {
            scrollListener.onScrollMiddle(l, t, oldl, oldt);
        }
    }
}
