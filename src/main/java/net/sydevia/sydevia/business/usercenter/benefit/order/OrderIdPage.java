/*
 * Shows a titled, paged list of orders driven by OrderIdController and switches between two modes
 * on the boolean is_pre argument. That flag chooses the title and whether emptyLayout2 is visible,
 * and on a first create it is passed to the controller's setupPage, which starts loading.
 * ViewHolder gives the recycler view a LinearLayoutManager and an OrderListAdapter. The adapter
 * inflates one row per order plus a footer view, and each row's detail view sends taps to the
 * controller's onOrderClick. A tap on preOrderText opens the pre-order list through the
 * controller.
 */
package net.sydevia.sydevia.business.usercenter.benefit.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class OrderIdPage extends BaseDataPage<OrderIdController, OrderIdPage.ViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        Bundle arguments = getArguments();
        // is_pre counts only when it is present and true; a missing argument bundle or a missing
        // key gives the second title.
        if (arguments != null && arguments.containsKey("is_pre")
                && arguments.getBoolean("is_pre")) {
            titleBar.setTitle("我的预约");
        } else {
            titleBar.setTitle("我的行程");
        }
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public boolean doClick(View view) {
        // The base class handles the click first; only views it leaves unhandled are checked
        // against preOrderText.
        boolean bHandle = super.doClick(view);
        if (!bHandle) {
            switch (view.getId()) {
                case R.id.preOrderText: {
                    getController().openPreOrderList();
                    bHandle = true;
                }
                break;
            }
        }
        return bHandle;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.order_list_with_title;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean recreate) {
        // Skipped on recreate, so a recreated page does not clear the adapter and restart loading
        // through setupPage.
        if (!recreate) {
            setEmptyImageResource(R.drawable.ic_us_cancellation_page_empty);

            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey("is_pre")
                    && arguments.getBoolean("is_pre")) {
                getController().setupPage(true);
            } else {
                getController().setupPage(false);
            }
        }
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public OrderIdController createPresenter() {
        return new OrderIdController(this);
    }

    @Override
    public ViewHolder createViewHolder(View mainView) {
        return new ViewHolder(mainView);
    }

    public class ViewHolder extends PageViews {
        private PageListRecyclerView recyclerView;
        private OrderListAdapter adapter;
        private LinearLayoutManager layoutManager;

        private View emptyView2;

        public ViewHolder(View mainView) {
            super(mainView);

            emptyView2 = mainView.findViewById(R.id.emptyLayout2);

            recyclerView = (PageListRecyclerView) OrderIdPage.this.getView().findViewById(R.id.recyclerView);
            layoutManager = new LinearLayoutManager(OrderIdPage.this.getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new OrderListAdapter(OrderIdPage.this.getContext());
            recyclerView.setAdapter(adapter);

            // emptyLayout2 is shown only in pre-order mode, and its visibility is set once here,
            // whatever the load later returns.
            Bundle arguments = OrderIdPage.this.getArguments();
            if (arguments != null
                    && arguments.containsKey("is_pre")
                    && arguments.getBoolean("is_pre")) {
                emptyView2.setVisibility(View.VISIBLE);
            } else {
                emptyView2.setVisibility(View.GONE);
            }
        }

        public OrderListAdapter getAdapter() {
            return adapter;
        }

        public PageListRecyclerView getRecyclerView() {
            return recyclerView;
        }

        public class OrderListAdapter extends PageListRecyclerView.Adapter<OrderDetail.OrderInfo> {
            private LayoutInflater inflater;

            public OrderListAdapter(Context context) {
                this.inflater = LayoutInflater.from(context);
            }

            @Override
            public void onBindItemViewHolder(PageListRecyclerView.ViewHolder viewHolder, int position) {
                // The instanceof check skips any holder that is not an order row.
                if (viewHolder instanceof OrderViewHolder) {
                    OrderViewHolder viewHolder2 = (OrderViewHolder) viewHolder;
                    // data is the item list inherited from PageListRecyclerView.Adapter, indexed
                    // by the bound position.
                    OrderDetail.OrderInfo item = this.data.get(position);
                    viewHolder2.bind(item);
                    // A new listener is attached on every bind, so a reused row always reports the
                    // order it shows at that moment.
                    viewHolder2.detailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderIdPage.this.getController().onOrderClick(item);
                        }
                    });
                }
            }

            @Override
            public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
                View view = this.inflater.inflate(R.layout.item_table_order, viewGroup, false);
                return new OrderViewHolder(view);
            }

            @Override
            public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup viewGroup, int viewType) {
                View view = this.inflater.inflate(R.layout.ms_foot_view, viewGroup, false);
                return new FootView(view);
            }

            public class OrderViewHolder extends PageListRecyclerView.ViewHolder {
                View itemView;

                TextView dateTextView;
                TextView timeTextView;
                TextView statusTextView;
                TextView carBrandTextView;
                TextView storeTextView;
                private View detailView;

                public OrderViewHolder(View itemView) {
                    super(itemView);
                    this.itemView = itemView;
                    this.dateTextView = (TextView) itemView.findViewById(R.id.dateTextView);
                    this.timeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
                    this.statusTextView = (TextView) itemView.findViewById(R.id.statusTextView);
                    this.carBrandTextView = (TextView) itemView.findViewById(R.id.carBrandTextView);
                    this.storeTextView = (TextView) itemView.findViewById(R.id.storeTextView);
                    this.detailView = itemView.findViewById(R.id.detailView);
                }

                /**
                 * Returns the space-separated token at index, or an empty string when the input
                 * has no space or too few tokens; e.g. for "A B", index 0 gives "A", 1 gives "B"
                 * and 2 gives "".
                 */
                private String splitDatePart(String s, int index) {
                    String part = "";
                    if (s != "" && s.contains(" ")) {
                        String[] stuff = s.split(" ");
                        if (index < stuff.length) {
                            part = stuff[index];
                        }
                    }
                    return part;
                }

                /**
                 * order_create_time must parse as a long or Long.parseLong throws; the value is
                 * formatted with DATE_FORMAT_YMDHM and split at the space, token 0 going to the
                 * date view and token 1 to the time view.
                 */
                public void bind(OrderDetail.OrderInfo order) {
                    String.valueOf(order.getOrder_id());

                    // 下单时间拆分特殊处理，拆解出日期与时间
                    this.dateTextView.setText(splitDatePart(
                            DateUtils.formatDate(Long.parseLong(order.getOrder_create_time()), DateUtils.DATE_FORMAT_YMDHM),
                            0));
                    // The same timestamp is formatted a second time rather than reusing the first
                    // result.
                    this.timeTextView.setText(splitDatePart(
                            DateUtils.formatDate(Long.parseLong(order.getOrder_create_time()), DateUtils.DATE_FORMAT_YMDHM),
                            1));

                    this.statusTextView.setText(getStatusText(order.getOrder_status()));
                    this.storeTextView.setText(order.getStart_store());
                    this.carBrandTextView.setText(order.getCar_brand());
                }

                /**
                 * Maps status codes 0 to 4, 101 and 103 to fixed labels; any other code gets the
                 * default unknown-status label.
                 */
                private String getStatusText(int status) {
                    String sText;
                    switch (status) {
                        case 0:
                            sText = "新建";
                            break;
                        case 1:
                            sText = "预约中";
                            break;
                        case 2:
                            sText = "进行中";
                            break;

                        case 3:
                            sText = "待支付";
                            break;
                        case 4:
                            sText = "已完成";
                            break;
                        case 101:
                            sText = "还车中";
                            break;
                        case 103:
                            sText = "已取消";
                            break;
                        default:
                            sText = "未知状态";
                    }

                    return sText;
                }
            }
        }
    }
}
