/*
 * Shows one tab's list of receipt history records. newInstance stores a type in the arguments, and
 * onCreate2 reads it back. onCreate2 then wires the swipe layout and the recycler to a fresh
 * PageListAdapter and calls the presenter's init with that type. The presenter loads the records
 * into the adapter and drives the page state. It reaches back through getAdapter and
 * getRefreshLayout, so both must be set before init runs. Tapping a row puts that record on the
 * shared User object and opens the detail page.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_fragment;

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

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.receipt.receipt_history.ReceiptHistoryBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_detail.HistoryDetailPage;
import net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage.SmartTabBaseFragment;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatter;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

/**
 * List tab for one record type, with ReceiptHistoryPresenter doing the loading and
 * BaseDataPage.PageViews as the view holder.
 */
public class ReceiptHistoryFragment extends SmartTabBaseFragment<ReceiptHistoryPresenter, BaseDataPage.PageViews> {
    /**
     * Created in onCreate2 and read by the presenter through getRefreshLayout to start and stop
     * the refresh spinner.
     */
    private SwipeRefreshLayout refreshLayout;
    private PageListRecyclerView recyclerView;
    /**
     * Created in onCreate2 and handed to the presenter through getAdapter, which adds and clears
     * rows on it.
     */
    private PageListAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * The type goes into the arguments under "type", so onCreate2 can read it back and pass it to
     * the adapter and to the presenter's init.
     */
    public static ReceiptHistoryFragment newInstance(int type) {
        ReceiptHistoryFragment fragment = new ReceiptHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initTitleBar(FNTitleBar titlebar) {
        titlebar.setTitle("开票历史");
        titlebar.addDefaultBackButton(this);
    }

    /**
     * Read by ReceiptHistoryPresenter.init; it is null until onCreate2 has run.
     */
    public PageListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Used by the presenter to stop the spinner after a refresh or a failed first load.
     */
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public ReceiptHistoryPresenter createPresenter() {
        return new ReceiptHistoryPresenter(this);
    }

    @Override
    public BaseDataPage<ReceiptHistoryPresenter, BaseDataPage.PageViews>.PageViews createViewHolder(View view) {
        return new BaseDataPage.PageViews(view);
    }

    @Override
    public int getLayoutId() {
        // The list reuses the shared page_explore layout, which must contain the refresh and
        // recyclerView ids looked up in onCreate2.
        return R.layout.page_explore;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstCreate) {
        // getArguments() is non-null only when the fragment was built through newInstance.
        int type = getArguments().getInt("type");
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        // The pull gesture starts out off, so the refresh listener that the presenter installs
        // only fires if the layout is enabled again.
        refreshLayout.setEnabled(false);
        recyclerView = (PageListRecyclerView) getView().findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PageListAdapter(getContext(), type);
        // Set before the adapter is attached, so the list starts with no pending further page.
        adapter.setHasMore(false);
        recyclerView.setAdapter(adapter);
        // This must stay last, because init fetches the adapter and refresh layout through the
        // getters and then starts the first load.
        getPresenter2().init(type);
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {

        }
        return false;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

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
     * Binds ReceiptHistoryBean records from the inherited data list into item_history rows, and
     * uses a separate foot view for the list end.
     */
    public class PageListAdapter extends PageListRecyclerView.Adapter<ReceiptHistoryBean> {
        private Context context;
        private LayoutInflater inflater;

        /**
         * The type argument is accepted but not stored.
         */
        public PageListAdapter(Context context, int type) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PageViewHolder) {
                PageViewHolder pageViewHolder = (PageViewHolder) holder;
                // create_time is formatted with the year-month-day-hour-minute pattern from
                // DateUtils.
                pageViewHolder.timeText.setText(DateUtils.formatDate(data.get(position).getCreate_time(), DateUtils.DATE_FORMAT_YMDHM));
                pageViewHolder.statusText.setText(getStatusText(data.get(position).getStatus()));
                pageViewHolder.invoiceText.setText("电子发票");
                // The money string is parsed as a float before formatting, so a non-numeric value
                // throws NumberFormatException during binding.
                pageViewHolder.moneyText.setText(StringFormatter.formatFloatFirst(ReceiptHistoryFragment.this.getContext(), Float.parseFloat(data.get(position).getMoney())));

                pageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked record is stored on the User singleton rather than in the
                        // intent. NormalActivity is then launched hosting HistoryDetailPage.
                        User.get().setHistoryDetail(data.get(position));
                        ActivityLauncher.startActivity(ReceiptHistoryFragment.this.getActivity(),
                                NormalActivity.class, HistoryDetailPage.class);
                    }
                });
            }
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
            return new PageViewHolder(itemView);
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            // The foot row uses the inflater cached in the constructor, while item rows inflate
            // from the context.
            View footView = inflater.inflate(R.layout.item_foot_view, parent, false);
            FootView footViews = new FootView(footView);
            return footViews;
        }

        /**
         * Caches the four text views of an item_history row so each bind skips the lookups.
         */
        public class PageViewHolder extends PageListRecyclerView.ViewHolder {
            private TextView timeText;
            private TextView invoiceText;
            private TextView statusText;
            private TextView moneyText;

            public PageViewHolder(View itemView) {
                super(itemView);
                timeText = (TextView) itemView.findViewById(R.id.text);
                invoiceText = (TextView) itemView.findViewById(R.id.invoice_type);
                statusText = (TextView) itemView.findViewById(R.id.status);
                moneyText = (TextView) itemView.findViewById(R.id.money);
            }
        }

        /**
         * A status of 1 maps to the issued text, and any other value, including 0 or negative
         * ones, maps to the applied text.
         */
        public String getStatusText(int isReceipt) {
            if (isReceipt == 1) {
                return "已开票";
            }
            return "已申请";
        }
    }
}
