/*
 * Shows a tabbed, paged list of balance deals. On first creation the page asks the presenter for
 * the first page of tab 0. After that, choosing a tab reloads the first page for that tab, and
 * scrolling near the end asks for the next page. The presenter returns each result through
 * showDeals, which either replaces the list or appends to it. selectedTabPosition is shared by the
 * tab listener and the load-more listener, so later pages always belong to the tab that is
 * currently selected.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deal_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.DealDetailBean;

public class DealDetailPage extends CommonBasePage<DealDetailPresenter, DealDetailPage.DealDetailViewHolder> {

    /**
     * Position of the selected tab, sent to the presenter as its tag. It stays 0 until the user
     * picks another tab, which matches the tag used by the first load in onCreate2.
     */
    private int selectedTabPosition = 0;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("余额明细");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public DealDetailPresenter createPresenter() {
        return new DealDetailPresenter(this);
    }

    @Override
    public DealDetailViewHolder createViewHolder(View root) {
        return new DealDetailViewHolder(root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_deal_detail;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        // On recreation the initial load is skipped, so the list is requested only when the page
        // is first built.
        if (!isRecreate) {
            getPresenter2().loadDeals(0, true);
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {

        }
        return false;
    }

    public class DealDetailViewHolder extends ViewDelegate.ViewHolder {

        private TabLayout tabLayout;
        private TabLayout.Tab selectedTab;
        private RecyclerView recyclerView;
        private View emptyView;
        private DealListAdapter adapter;

        public DealDetailViewHolder(View root) {
            super(root);
            tabLayout = root.findViewById(R.id.tab_layout);
            recyclerView = root.findViewById(R.id.recycler_view);
            emptyView = root.findViewById(R.id.empty_view);

            tabLayout.getTabAt(0);
            // Choosing a tab records its position and reloads from the first page. Reselecting the
            // current tab has an empty handler, so it does not refresh.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectedTabPosition = tab.getPosition();
                    selectedTab = tab;
                    getPresenter2().loadDeals(selectedTabPosition, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(attachedContext));
            // The adapter starts with no data; rows arrive only through showDeals.
            adapter = new DealListAdapter(null);
            adapter.bindToRecyclerView(recyclerView);
            // Near the end of the list the adapter asks for more rows. The presenter then
            // continues paging the tab stored in selectedTabPosition instead of restarting at page
            // one.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    getPresenter2().loadDeals(selectedTabPosition, false);
                }
            }, recyclerView);
        }

        /**
         * Called by the presenter only after a successful load; isFirstPage decides whether the
         * rows replace the list or are appended.
         */
        public void showDeals(boolean isFirstPage, List<DealDetailBean> deals) {
            if (isFirstPage) {
                // A null or empty first page hides the list and shows the empty view. Otherwise
                // the adapter's data is replaced, so switching tabs drops the previous tab's rows.
                if (deals == null || deals.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setNewData(deals);
                }
            } else {
                // A non-empty later page ends the loading state and appends its rows. A null or
                // empty one marks the end of the data in the adapter.
                if (deals != null && deals.size() > 0) {
                    adapter.loadMoreComplete();
                    adapter.addData(deals);
                } else {
                    adapter.loadMoreEnd();
                }

            }


        }
    }
}
