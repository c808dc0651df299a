// Stand-in for SmartRefreshLayout 1.x: pull-to-refresh over one scrolling child (the framework's
// SwipeRefreshLayout does the pulling); load-more is asked for when that child can scroll no
// further down, until finishLoadMoreWithNoMoreData.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Load-more is asked for only when a scroll change leaves the content at its bottom, and at most
 * once until finishLoadMore; SmartRefreshLayout also loads when the user pulls up past the footer.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true, loadingMore, noMoreData;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) refreshListener.onRefresh(SmartRefreshLayout.this);
                else setRefreshing(false);
            }
        });
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || !loadMoreEnabled || loadingMore || noMoreData || isRefreshing()) return;
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (!(c instanceof ClassicsFooter) && c.getVisibility() == VISIBLE && c.getClass().getName().indexOf("CircleImageView") < 0) {
                content = c;
                break;
            }
        }
        if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            loadingMore = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    /**
     * The success flag is ignored here; SmartRefreshLayout uses it to show its header's refreshed
     * or failed state.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        setRefreshing(false);
        noMoreData = false;
        return this;
    }

    /**
     * Here too success is ignored, where SmartRefreshLayout's footer would show a failed state for
     * false.
     */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loadingMore = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loadingMore = false;
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }
}
