/*
 * Shows a selectable list of receipt records and builds the invoice request from the user's picks.
 * The fragment creates its views and the PageListAdapter in onCreate2, and onStart2 then hands
 * control to ReceiptListPresenter, which loads the data and wires up the select-all box and
 * refresh listeners. Tapping a row toggles it in the adapter's position-keyed selectedItems map.
 * updateTotal then recomputes totalAmount and orderIds from that map and updates the summary line
 * and the submit button background. The presenter later reads totalAmount and orderIds to build
 * the invoice request.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.sydevia.sydevia.R;

import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.receipt.ReceiptBean;
import net.sydevia.sydevia.business.main.page.receipt.receipt_history.ReceiptHistoryPage;
import net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage.SmartTabBaseFragment;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.ClickDebouncer;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatter;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class ReceiptListFragment extends SmartTabBaseFragment<ReceiptListPresenter, BaseDataPage.PageViews> {
    /**
     * List variant read from the "type" argument; 0 shows start and return stores, any other value
     * shows the payment channel.
     */
    int type;
    VoidCallback selectListener;
    /**
     * Sum of the selected items' amounts, recomputed from scratch on every updateTotal call.
     */
    public float totalAmount = 0;
    /**
     * Comma-joined order ids of the selected items without a trailing comma, e.g. "A,B"; empty
     * when nothing with an id is selected.
     */
    public String orderIds = "";
    private LinearLayoutManager layoutManager;
    private PageListRecyclerView recyclerView;
    private PageListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView totalText;
    public CheckBox selectAllBox;
    public TextView submitButton;
    public TextView ruleText;
    public View listContainer;
    public View dismissButton;
    public View tipView;
    public View emptyLayout;

    /**
     * Stores the position under "type" in the arguments; onCreate2 reads it back, so instances
     * must be created here for getArguments() to be non-null.
     */
    public static ReceiptListFragment newInstance(int position) {
        ReceiptListFragment fragment = new ReceiptListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("开发票");
        titleBar.addDefaultBackButton(this);
        // The right button records an event code through UmengConstant.umPoint and then opens the
        // invoice history page in a NormalActivity.
        titleBar.addRightButton("开票历史", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                UmengConstant.umPoint(ReceiptListFragment.this.getContext(), "A122a");
                ActivityLauncher.startActivity(ReceiptListFragment.this.getActivity(), NormalActivity.class, ReceiptHistoryPage.class);
            }
        });
    }

    public PageListAdapter getAdapter() {
        return adapter;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public ReceiptListPresenter createPresenter() {
        return new ReceiptListPresenter(this);
    }

    @Override
    public BaseDataPage<ReceiptListPresenter, BaseDataPage.PageViews>.PageViews createViewHolder(View view) {
        return new PageViews(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.receipt_list_fragment;
    }

    public void setSelectListener(VoidCallback listener) {
        this.selectListener = listener;
    }

    /**
     * Rebuilds both totals from the whole map rather than adjusting them by one item. Two items
     * with amounts "12.5" and "8" and order ids "A" and "B" give totalAmount 20.5 and orderIds
     * "A,B" or "B,A", following the HashMap's iteration order. An amount that Float.parseFloat
     * cannot read throws NumberFormatException out of this method. isSelectAll tells whether the
     * call came from the select-all listener.
     */
    public void updateTotal(Map<Integer, ReceiptBean> items, boolean isSelectAll) {
        totalAmount = 0;
        orderIds = "";
        for (ReceiptBean receipt : items.values()) {
            totalAmount += Float.parseFloat(receipt.getAmount());
            AppLogger.debugWithTag("orderTicket", "order init ggaga: " + receipt.getOrder_id());
            if (!TextUtils.isEmpty(receipt.getOrder_id())) {
                orderIds += receipt.getOrder_id() + ",";
            }
        }
        // With no order id collected, the submit button gets the gray background; otherwise the
        // trailing comma is cut and it turns black.
        if (TextUtils.isEmpty(orderIds) || orderIds.length() <= 0) {
            submitButton.setBackgroundResource(R.drawable.bg_gray_button);
        } else {
            // Drop the trailing comma
            orderIds = orderIds.substring(0, orderIds.length() - 1);
            submitButton.setBackgroundResource(R.drawable.bg_black_button);
        }
        AppLogger.debugWithTag("orderTicket", "order init: " + orderIds);
        String money = StringFormatter.formatFloatSecond(getContext(), totalAmount);
        // Summary text: the item count and the formatted total, each in the highlight color,
        // joined by fixed text.
        CharSequence totalText = SpannableUtils.plain(SpannableUtils.foregroundColor(Color.parseColor("#F60F0F"), items.size() + ""), "个行程，共计", SpannableUtils.foregroundColor(Color.parseColor("#F60F0F"), money), "元");
        this.totalText.setText(totalText);
        // Tick the select-all box once every item has been picked by hand
        if (!isSelectAll && getAdapter().getData() != null && items.size() == getAdapter().getData().size()) {
            selectAllBox.setChecked(true);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstCreate) {
        type = getArguments().getInt("type");
        refreshLayout = getView().findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Turns off the swipe gesture; the presenter still toggles the spinner through
        // setRefreshing.
        refreshLayout.setEnabled(false);

        recyclerView = (PageListRecyclerView) getView().findViewById(R.id.page_list);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PageListAdapter(getContext(), type);
        // Tells the adapter from the start that there are no more pages to fetch.
        adapter.setHasMore(false);
        recyclerView.setAdapter(adapter);
        totalText = getView().findViewById(R.id.tv_total);
        selectAllBox = getView().findViewById(R.id.checkbox);
        submitButton = getView().findViewById(R.id.tv_submit);
        dismissButton = getView().findViewById(R.id.imgv_tips_close);
        tipView = getView().findViewById(R.id.tips);
        emptyLayout = getView().findViewById(R.id.layout_empty);
        listContainer = getView().findViewById(R.id.container);

        // The empty layout and the tip start out visible; the presenter hides listContainer when
        // the first page comes back empty.
        emptyLayout.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        dismissButton.setOnClickListener(view -> {
            hideTipView(view);
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that the debouncer treats as too fast is dropped, so the same invoice
                // request is not sent twice.
                if (ClickDebouncer.isFastClickSynchronized()) {
                    return;
                }
                getPresenter2().requestInvoice();
            }
        });
        // Initial summary reads as zero items and 0.0 before any selection.
        CharSequence totalText = SpannableUtils.plain(SpannableUtils.foregroundColor(Color.parseColor("#F60F0F"), "0"), "个行程，共计", SpannableUtils.foregroundColor(Color.parseColor("#F60F0F"), "0.0"), "元");
        this.totalText.setText(totalText);
        ruleText = getView().findViewById(R.id.tv_rule);
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengConstant.umPoint(getContext(), "A122b");
                WebPageUtils.openWebPageWithCity(ReceiptListFragment.this, NetContract.WEB_URL_RECEIPT_RULE, "开票规则");
            }
        });
    }

    @Override
    public boolean doClick(View v) {
        // Handles the submit id through the same debounce and request path as the listener set in
        // onCreate2; returns false in every case.
        if (v.getId() == R.id.tv_submit && !ClickDebouncer.isFastClickSynchronized()) {
            getPresenter2().requestInvoice();
        }
        return false;
    }

    @Override
    public void onStart2() {
        // Runs on every start, so the presenter clears the list, registers its listeners again and
        // reloads the first page each time.
        getPresenter2().init(type);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    private void hideTipView(View v) {
        tipView.setVisibility(View.GONE);
    }

    /**
     * Binds ReceiptBean rows and tracks the selection in selectedItems, keyed by adapter position
     * with the bean as value.
     */
    public class PageListAdapter extends PageListRecyclerView.Adapter<ReceiptBean> {
        private Context context;
        private int type;
        public Map<Integer, ReceiptBean> selectedItems;
        private LayoutInflater inflater;

        public PageListAdapter(Context context, int type) {
            this.context = context;
            this.type = type;
            selectedItems = new HashMap<>();
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
            // Only item holders are bound here; footer holders are skipped.
            if (holder instanceof PageViewHolder) {
                if (type == 0) {
                    ((PageViewHolder) holder).channelText.setVisibility(View.GONE);
                    ((PageViewHolder) holder).startStoreText.setVisibility(View.VISIBLE);
                    ((PageViewHolder) holder).returnStoreText.setVisibility(View.VISIBLE);
                    ((PageViewHolder) holder).startStoreText.setText(data.get(position).getStart_store());
                    ((PageViewHolder) holder).returnStoreText.setText(data.get(position).getReturn_store());
                    ((PageViewHolder) holder).dateText.setText(DateUtils.formatDate(data.get(position).getOrder_create_time(), DateUtils.DATE_FORMAT_YMDHM));
                } else {
                    ((PageViewHolder) holder).channelText.setVisibility(View.VISIBLE);
                    ((PageViewHolder) holder).startStoreText.setVisibility(View.GONE);
                    ((PageViewHolder) holder).returnStoreText.setVisibility(View.GONE);
                    ((PageViewHolder) holder).dateText.setText(DateUtils.formatDate(data.get(position).getPay_time(), DateUtils.DATE_FORMAT_YMDHM));
                    ((PageViewHolder) holder).channelText.setText(getChannelName(data.get(position).getChannel()));
                }
                ((PageViewHolder) holder).amountText.setText(data.get(position).getAmount());
                ((PageViewHolder) holder).checkBox.setChecked((selectedItems.get(position) != null));
                ((PageViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the position at bind time. Unchecking removes that
                        // key and checking stores data.get(position), so the map mirrors the
                        // visible checkboxes.
                        if (((PageViewHolder) holder).checkBox.isChecked()) {
                            ((PageViewHolder) holder).checkBox.setChecked(false);
                            selectedItems.remove(position);
                        } else {
                            ((PageViewHolder) holder).checkBox.setChecked(true);
                            selectedItems.put(position, data.get(position));
                        }
                        // Passing false lets updateTotal tick select-all once every row has been
                        // picked by hand.
                        getOuterFragment().updateTotal(selectedItems, false);
                    }
                });
            }

        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.receipt_list_item, parent, false);
            return new PageViewHolder(view);
        }

        @Override
        public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.ts_animation_footer, parent, false);
            return new FootView(view);
        }

        public class PageViewHolder extends PageListRecyclerView.ViewHolder {
            TextView dateText;
            TextView channelText;
            TextView startStoreText;
            TextView returnStoreText;
            TextView amountText;
            CheckBox checkBox;

            public PageViewHolder(View itemView) {
                super(itemView);
                dateText = itemView.findViewById(R.id.tv_date);
                startStoreText = itemView.findViewById(R.id.tv_start);
                returnStoreText = itemView.findViewById(R.id.tv_end);
                amountText = itemView.findViewById(R.id.tv_amount);
                channelText = itemView.findViewById(R.id.tv_channel);
                checkBox = itemView.findViewById(R.id.checkbox);
            }
        }

        /**
         * Gives the adapter's anonymous listeners a reference to the enclosing fragment.
         */
        final ReceiptListFragment getOuterFragment() {
            return ReceiptListFragment.this;
        }

        /**
         * Channel 0 maps to one fixed label and every other value to the second label.
         */
        public String getChannelName(int channel) {
            String payType;
            if (channel != 0) {
                payType = "支付宝";
            } else {
                payType = "微信";
            }
            return payType;
        }
    }

}
