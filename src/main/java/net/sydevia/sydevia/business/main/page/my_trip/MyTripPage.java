/*
 * Shows the user's trips as a tabbed, paged list and sends taps to order detail or invoice pages.
 * Tab selections and scroll-to-end events ask TripPresenter.loadTrips for data, with a type equal
 * to the tab index plus one. That type is kept in tabPosition so load-more requests stay on the
 * current tab. The presenter passes each result to TripViewHolder.updateList, which replaces the
 * list on a refresh and appends on a load-more.
 */
package net.sydevia.sydevia.business.main.page.my_trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListPage;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.data.common.NetContract;

public class MyTripPage extends CommonBasePage<TripPresenter, MyTripPage.TripViewHolder> {

    /**
     * Type sent to the server, set to the tapped tab's index plus one; it starts at 1 so loads
     * made before any tab is tapped use the first tab's type.
     */
    private int tabPosition = 1;

    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.setTitle("我的行程");
        bar.addDefaultBackButton(this);
        // The right text button logs an analytics point, then opens ReceiptListPage inside a
        // NormalActivity; the click arrives through ThrottledClickListener's doClick.
        bar.addRightButton("开发票", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                UmengConstant.umPoint(getContext(), "A122");
                ActivityLauncher.startActivity(MyTripPage.this.getActivity(), NormalActivity.class, ReceiptListPage.class);
            }
        }); //添加文字按钮
        bar.setBackgroundColor(getContext().getResources().getColor(R.color.col_fff8f8f8));
    }

    @Override
    public TripPresenter createPresenter() {
        return new TripPresenter(this);
    }


    @Override
    public TripViewHolder createViewHolder(View rootView) {
        return new TripViewHolder(rootView);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_review;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean rebuild) {
        // A rebuilt page skips the status bar setup, the analytics event and the initial load.
        if (!rebuild) {
            StatusBarUtils.setStatusBarBackground(getActivity(), R.drawable.main_color_grey_bg);
            MobclickAgent.onEvent(getContext(), UmengConstant.delay_use);

            // refresh is true, so the presenter starts from page 1; type 1 matches the starting
            // tabPosition.
            getPresenter2().loadTrips(1, true);
        }
    }

    @Override
    public boolean doClick(View v) {
        // Only btn_confirm_change is tracked; every path returns false.
        switch (v.getId()) {
            case R.id.btn_confirm_change:
                AnalyticsHelper.trackEvent(attachedContext, "btn_confirm_change");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    /**
     * Binds the tabs, trip list and empty view, and turns tab, item and load-more events into
     * presenter calls whose results come back through updateList.
     */
    public class TripViewHolder extends ViewDelegate.ViewHolder {

        private RecyclerView recyclerView;
        private TripListAdapter tripAdapter;
        private TabLayout.Tab selectedTab;
        private TabLayout tabLayout;
        private View emptyView;

        public TripViewHolder(View rootView) {
            super(rootView);

            TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
            tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
            recyclerView = rootView.findViewById(R.id.list);
            emptyView = rootView.findViewById(R.id.empty_view);

            tabLayout.getTabAt(0);
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Example: tapping the third tab (index 2) stores type 3 before the load, so
                    // later load-more requests reuse it.
                    MyTripPage.this.tabPosition = tab.getPosition() + 1;
                    selectedTab = tab;
                    getPresenter2().loadTrips(MyTripPage.this.tabPosition ,true);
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
            tripAdapter = new TripListAdapter(null);
            tripAdapter.bindToRecyclerView(recyclerView);

            tripAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the adapter's own data list, whose items are OrderInfo.
                    OrderDetail.OrderInfo bean = (OrderDetail.OrderInfo) tripAdapter.getData().get(position);
                    // Same test TripListAdapter uses to add the " >" arrow; keep both in step so
                    // only rows with an arrow open a detail page.
                    if (bean.getOrder_status() == NetContract.OrderState.ORDER_STATUS_END || (bean.getOrder_status() == NetContract.OrderState.ORDER_STATUS_CANCLE && bean.getWeiyuejin() > 0)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", String.valueOf(bean.getOrder_id()));
                        bundle.putBoolean("is_pre", false);
                        PageNavHelper.openOrderDetail(getActivity(), bundle);
                    }
                }
            });
            tripAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // refresh is false, so the presenter sends its current page counter and the
                    // rows are appended.
                    getPresenter2().loadTrips(MyTripPage.this.tabPosition ,false);
                }
            }, recyclerView);
        }

        /**
         * Example: a refresh with 5 orders hides the empty view and shows those 5; a load-more
         * with a null or empty list ends paging.
         */
        public void updateList(boolean refresh, List<OrderDetail.OrderInfo> data) {
            if (refresh) {
                if (data != null && data.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tripAdapter.setNewData(data);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                return;
            }

            if (data != null && data.size() > 0) {
                // loadMoreComplete clears the adapter's loading state so reaching the end can
                // request another page; loadMoreEnd instead stops further load-more requests.
                tripAdapter.loadMoreComplete();
                tripAdapter.addData(data);
            } else {
                tripAdapter.loadMoreEnd();
            }
        }
    }
}
