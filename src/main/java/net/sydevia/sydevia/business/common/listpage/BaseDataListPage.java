/*
 * Abstract list page that adds a pull-to-refresh container wrapping a paging RecyclerView to the
 * data page. onCreate2 finds both widgets in the inflated base_data_list_page layout and gives the
 * list a vertical linear layout manager. Subclasses should read these fields only after that call.
 */
package net.sydevia.sydevia.business.common.listpage;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public abstract class BaseDataListPage<T extends BaseListController, V extends BaseDataPage.PageViews> extends BaseDataPage<T, V> {
    protected SwipeRefreshLayout refreshLayout;
    protected LinearLayoutManager layoutManager;
    protected PageListRecyclerView recyclerView;

    public PageListRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstCreate) {
        // The ids looked up here must exist in the layout returned by getLayoutId, and getView()
        // must already hold that inflated layout.
        this.refreshLayout = (SwipeRefreshLayout) this.getView().findViewById(R.id.refreshLayout);
        // A single colour is given, so the refresh spinner keeps one colour instead of cycling.
        this.refreshLayout.setColorSchemeColors(new int[]{Color.parseColor("#4694d1")});
        this.recyclerView = (PageListRecyclerView) this.getView().findViewById(R.id.compose_list_refresh_recyclerview);
        this.layoutManager = new LinearLayoutManager(this.getContext());
        // The RecyclerView needs a layout manager before it can lay out any item.
        this.recyclerView.setLayoutManager(this.layoutManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_data_list_page;
    }
}
