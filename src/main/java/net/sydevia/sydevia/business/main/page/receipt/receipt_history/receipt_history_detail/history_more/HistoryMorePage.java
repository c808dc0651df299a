/*
 * Lists the orders or payments covered by one invoice in a recycler list that is not paged
 * further. On a fresh creation, onCreate2 shows a bottom hint, finds the refresh layout and the
 * list, and disables pull-to-refresh. It then installs a linear layout manager and an adapter
 * marked as having no more pages, and only after that calls presenter init, which reads the
 * adapter and refresh layout through the getters here. The adapter picks each row's layout from
 * the presenter's ticketSource: source 0 shows start and return stores with the order time, while
 * any other value shows the payment channel and pay time.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_detail.history_more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.receipt.ReceiptBean;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class HistoryMorePage extends BaseDataPage<HistoryMorePresenter, BaseDataPage.PageViews> {

    /**
     * These fields are assigned in onCreate2 and stay null until then, so getAdapter and
     * getRefreshLayout return null before a fresh creation.
     */
    private PageListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.addDefaultBackButton(this);
        titleBar.setTitle("开票详情");

    }

    public PageListAdapter getAdapter() {
        return adapter;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public HistoryMorePresenter createPresenter() {
        return new HistoryMorePresenter(this);
    }

    @Override
    public BaseDataPage.PageViews createViewHolder(View view) {
        return new PageViews(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReBuild) {
        if (!isReBuild) {
            showBottomText(getResources().getString(R.string.charge_hint));
            refreshLayout = getView().findViewById(R.id.refresh);
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.requestion_load));
            // With the layout disabled, a swipe gesture does not start the refresh listener that
            // the presenter registers.
            refreshLayout.setEnabled(false);
            recyclerView = (PageListRecyclerView) getView().findViewById(2131297592);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PageListAdapter(getContext());
            // Set before the adapter is attached, so the list starts with no further page
            // expected.
            adapter.setHasMore(false);
            recyclerView.setAdapter(adapter);
            // init must come last because it reads adapter and refreshLayout through the getters,
            // which are null until they are set above.
            getCurrentPresenter().init();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_list;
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

    /**
     * Binds ReceiptBean rows. data is the base adapter's list, indexed by the position given to
     * onBindItemViewHolder.
     */
    public class PageListAdapter extends PageListRecyclerView.Adapter<ReceiptBean> {

        private Context mContext;
        private LayoutInflater inflater;

        public PageListAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
            // Foot views created by onCreateFootViewHolder are not PageViewHolder instances, so
            // they skip this binding.
            if (holder instanceof PageViewHolder) {
                // Every bound row logs its bean's text at error level under a fixed tag.
                AppLogger.errorWithTag("fejifosjgs", data.get(position).toString());
                // ticketSource is read from the presenter at bind time, so init must set it before
                // rows are bound. Its default of 0 selects the store layout.
                if (HistoryMorePage.this.getCurrentPresenter().ticketSource == 0) {
                    ((PageViewHolder) holder).channelView.setVisibility(View.GONE);
                    ((PageViewHolder) holder).startStoreView.setVisibility(View.VISIBLE);
                    ((PageViewHolder) holder).returnStoreView.setVisibility(View.VISIBLE);
                    ((PageViewHolder) holder).startStoreView.setText(data.get(position).getStart_store());
                    ((PageViewHolder) holder).returnStoreView.setText(data.get(position).getReturn_store());
                    ((PageViewHolder) holder).timeView.setText(DateUtils.formatDate(data.get(position).getOrder_create_time(), DateUtils.DATE_FORMAT_YMDHM));
                }else{
                    ((PageViewHolder) holder).channelView.setVisibility(View.VISIBLE);
                    ((PageViewHolder) holder).startStoreView.setVisibility(View.GONE);
                    ((PageViewHolder) holder).returnStoreView.setVisibility(View.GONE);
                    ((PageViewHolder) holder).timeView.setText(DateUtils.formatDate(data.get(position).getPay_time(), DateUtils.DATE_FORMAT_YMDHM));
                    ((PageViewHolder) holder).channelView.setText(getChannelName(data.get(position).getChannel()));
                }
                ((PageViewHolder) holder).amountView.setText(StringFormatUtils.formatNumber(data.get(position).getAmount()));
            }
        }


        /**
         * Channel 0 maps to the first label; every other value, including negatives, maps to the
         * second label.
         */
        public String getChannelName(int channel) {
            switch (channel) {
                case 0:
                    return "微信";
                default:
                    return "支付宝";
            }
        }


        @Override
        public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the parent supplying layout params but are not attached,
            // because RecyclerView attaches them itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_ticket_history, parent, false);
            PageViewHolder pageViewHolder = new PageViewHolder(view);
            return pageViewHolder;
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.foot_view, parent, false);
            return new FootView(view);
        }

        /**
         * Caches the row widgets. The checkbox is hidden at construction, so these rows never show
         * a selection box.
         */
        public class PageViewHolder extends PageListRecyclerView.ViewHolder {

            TextView timeView;
            TextView startStoreView;
            TextView returnStoreView;
            TextView amountView;
            TextView channelView;
            CheckBox checkBox;

            public PageViewHolder(View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.item_ticket_history_time);
                startStoreView = itemView.findViewById(R.id.item_ticket_history_start);
                returnStoreView = itemView.findViewById(R.id.item_ticket_history_end);
                amountView = itemView.findViewById(R.id.item_ticket_history_amount);
                channelView = itemView.findViewById(R.id.item_ticket_history_channel);
                checkBox = itemView.findViewById(R.id.checkbox);
                checkBox.setVisibility(View.GONE);

            }
        }


    }
}
