/*
 * Shows a list of the user's refund history that can be pulled to refresh and loads more pages as
 * the user scrolls. onCreate2 finds the refresh layout and recycler view, attaches a linear layout
 * manager and a new adapter, and sets the empty-state image and texts. It then calls the
 * presenter's initPage, which reads back the adapter, refresh layout and recycler view through the
 * getters here. Each item row shows the refund type, creation time and progress text. A separate
 * foot view handles the load-more footer.
 */
package net.sydevia.sydevia.business.usercenter.benefit.benefit_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.refund.RefundHistoryBean;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class BenefitListPage extends BaseDataPage<BenefitListPresenter, BaseDataPage.PageViews> {
    /**
     * Every view field is null until onCreate2 runs, so the getters return null before then.
     */
    private LinearLayoutManager layoutManager;
    private BenefitHistoryListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private PageListRecyclerView recyclerView;

    /**
     * The presenter uses these getters to reach the adapter, recycler view and refresh layout.
     */
    public BenefitHistoryListAdapter getAdapter() {
        return adapter;
    }

    public PageListRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    protected void initTitleBar(FNTitleBar ifTitleBar) {
        ifTitleBar.setTitleText("历史记录");
        ifTitleBar.initBackButton(this);
    }

    @Override
    public BenefitListPresenter createPresenter() {
        return new BenefitListPresenter(this);
    }

    @Override
    public PageViews createViewHolder(View v) {
        return new PageViews(v);
    }

    @Override
    public int getLayoutId() {
        return 2131493319;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean fromSavedState) {
        // Order matters here: the adapter and refresh layout must exist before initPage runs,
        // because initPage reads them straight away through the getters.
        refreshLayout = getView().findViewById(2131297799);
        refreshLayout.setColorSchemeColors(getResources().getColor(2131099801));
        recyclerView = getView().findViewById(2131297592);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BenefitHistoryListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        loadEmptyImage(getContext(), 2131231555);
        showBottomText("暂无减免记录");
        setTipText(true, getString(2131820632));
        // Starts the first load. The presenter asks for page 1 whatever index it is given, so the
        // argument does not pick the starting page.
        getPresenter2().initPage(1);
    }

    @Override
    public void onStart2() {

    }


    @Override
    public boolean doClick(View view) {
        return false;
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

    /**
     * Holds RefundHistoryBean rows in the data list it gets from the base adapter. The base class
     * decides whether a position is an item or the footer and calls the matching create method.
     */
    public static class BenefitHistoryListAdapter extends PageListRecyclerView.Adapter<RefundHistoryBean> {
        private LayoutInflater inflater;
        private Context context;

        public BenefitHistoryListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
            // The instanceof check skips any holder that is not an item row, such as the footer,
            // so data.get is never called for a footer position.
            if (holder instanceof PeccancyViewHolder) {
                RefundHistoryBean refundHistoryBean = data.get(position);
                ((PeccancyViewHolder) holder).bind(refundHistoryBean);
            }
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(2131493023, parent, false);
            return new PeccancyViewHolder(itemView);
        }

        /**
         * The footer uses its own layout and is wrapped in FootView, which shows the load-more
         * state.
         */
        @Override
        public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(2131493011, parent, false);
            return new FootView(itemView);
        }

        /**
         * Caches the three text views of one row, so each bind only sets text.
         */
        public class PeccancyViewHolder extends PageListRecyclerView.ViewHolder {
            private TextView typeText;
            private TextView timeText;
            private TextView statusText;

            public PeccancyViewHolder(View view) {
                super(view);
                typeText = view.findViewById(2131296394);
                timeText = view.findViewById(2131296393);
                statusText = view.findViewById(2131297287);
            }

            /**
             * The type and progress text come from the same StatusTexts lookups the detail page
             * uses. The time uses the same date pattern, so a list row and its detail page match.
             */
            public void bind(RefundHistoryBean bean) {
                typeText.setText(StatusTexts.getCostItemName(bean.getRefund_type()));
                timeText.setText(DateUtils.formatDate(bean.getCreate_time(), DateUtils.DATE_FORMAT_YMDHM));

                statusText.setText(StatusTexts.getRefundProgressText(bean.getRefund_status()));
            }
        }
    }
}
