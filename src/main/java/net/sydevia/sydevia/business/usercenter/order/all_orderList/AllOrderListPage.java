/*
 * Displays the user's order history as a paged list of rows, each showing car brand, creation
 * time, pickup and return stores, and a status label. On first creation the page sets its
 * empty-state image, hides the tip view and hands off to the presenter's setupList, which wires
 * the adapter and starts loading. The nested ViewHolder builds the recycler view and its adapter
 * once, and the presenter reaches them through getBinding() to add data and change load states.
 * The adapter's OrderViewHolder creates and binds item rows, and the adapter produces the footer
 * row separately as a FootView.
 */
package net.sydevia.sydevia.business.usercenter.order.all_orderList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.order.order_v3.OrderHistory;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class AllOrderListPage extends BaseDataPage<AllOrderListPresenter, AllOrderListPage.ViewHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.user_order_manager));
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public AllOrderListPresenter createPresenter() {
        return new AllOrderListPresenter(this);
    }

    @Override
    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReturn) {
        // On a return to this page the list, adapter and listeners already exist, so setup and the
        // first load are skipped.
        if (!isReturn) {
            setEmptyImageResource(R.drawable.img_no_order);
            // The tip stays hidden until the presenter's first page arrives with data.
            getBinding().tipView2.setVisibility(View.GONE);
            presenter().setupList();
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_all_order;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {

    }

    public class ViewHolder extends PageViews {
        private OrderListAdapter adapter;
        private LinearLayoutManager layoutManager;
        private PageListRecyclerView recyclerView;
        private View emptyView3;
        public TextView tipView2;

        public ViewHolder(View mRootView) {
            super(mRootView);
            emptyView3 = mRootView.findViewById(R.id.empty_view3);
            tipView2 = (TextView) mRootView.findViewById(R.id.tip_view2);
            // The list is looked up through the page's own view rather than mRootView, so that
            // view must already exist when createViewHolder runs.
            recyclerView = (PageListRecyclerView) AllOrderListPage.this.getView().findViewById(R.id.order_history_list);
            // A vertical linear manager and one adapter are created per holder; the presenter
            // later takes this same adapter through getAdapter.
            layoutManager = new LinearLayoutManager(AllOrderListPage.this.getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new OrderListAdapter(AllOrderListPage.this.getContext());
            recyclerView.setAdapter(adapter);
        }

        public OrderListAdapter getAdapter() {
            return adapter;
        }

        public PageListRecyclerView getRecyclerView() {
            return recyclerView;
        }

        //订单列表适配器
        public class OrderListAdapter extends PageListRecyclerView.Adapter<OrderHistory> {

            /**
             * Created from the page context in the constructor and reused for every item and
             * footer inflation.
             */
            private LayoutInflater inflater;

            public OrderListAdapter(Context mContext) {
                inflater = LayoutInflater.from(mContext);
            }

            @Override
            public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
                // Only item rows are bound; footer holders from onCreateFootViewHolder are not
                // OrderViewHolder instances and are left as created.
                if (holder instanceof OrderViewHolder) {
                    OrderViewHolder orderHolder = (OrderViewHolder) holder;
                    // data is the list inherited from the base adapter.
                    OrderHistory info = data.get(position);
                    orderHolder.bind(info);

                }
            }

            @Override
            public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // Inflating with attachToRoot false leaves it to the RecyclerView to attach the
                // row.
                View inflate = inflater.inflate(R.layout.holder_all_order, parent, false);
                return new OrderViewHolder(inflate);
            }

            @Override
            public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
                View inflate = inflater.inflate(R.layout.layout_foot, parent, false);
                return new FootView(inflate);
            }

            //订单列表子项内部类
            public class OrderViewHolder extends PageListRecyclerView.ViewHolder {
                TextView carBrand;
                TextView createTime;
                TextView startStore;
                TextView returnStore;
                TextView orderStatus;

                public OrderViewHolder(View itemView) {
                    super(itemView);
                    carBrand = (TextView) itemView.findViewById(R.id.car_brand);
                    createTime = (TextView) itemView.findViewById(R.id.create_time);
                    startStore = (TextView) itemView.findViewById(R.id.start_store);
                    returnStore = (TextView) itemView.findViewById(R.id.return_store);
                    orderStatus = (TextView) itemView.findViewById(R.id.order_status);
                }

                public void bind(OrderHistory orderHistory) {
                    carBrand.setText(orderHistory.getCar_brand());
                    // The creation time is formatted with the DATE_FORMAT_YMDHM pattern.
                    createTime.setText(DateUtils.formatDate(orderHistory.getOrder_create_time(), DateUtils.DATE_FORMAT_YMDHM));
                    // Empty or null store names fall back to a fixed placeholder label instead of
                    // a blank field.
                    startStore.setText(TextUtils.isEmpty(orderHistory.getStart_store()) ? "未知" : orderHistory.getStart_store());
                    returnStore.setText(TextUtils.isEmpty(orderHistory.getReturn_store()) ? "未知" : orderHistory.getReturn_store());
                    orderStatus.setText(statusText(orderHistory.getOrder_status()));
                }

                /**
                 * Maps the numeric order status to a label: codes 0, 2, 3, 4 and 103 each have
                 * their own text, and any other code, such as 1, gets the default unknown-status
                 * label.
                 */
                private String statusText(int status) {
                    switch (status) {
                        case 0:
                            return "新建";
                        case 103:
                            return "已取消";
                        case 2:
                            return "进行中";
                        case 3:
                            return "待支付";
                        case 4:
                            return "已完成";
                        default:
                            return "未知状态";
                    }

                }
            }
        }
    }
}
