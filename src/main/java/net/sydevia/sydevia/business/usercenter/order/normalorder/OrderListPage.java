/*
 * Lists the user's past trips, or their pre-orders when the "is_pre" argument is true, as a paged
 * RecyclerView. The same argument check picks the title, the presenter mode and whether the header
 * is visible. The ViewHolder builds the list and its adapter. OrderListPresenter gets the adapter
 * from the ViewHolder, loads the pages into it and handles item clicks. Each row shows the
 * creation time, a status label, the stores, the plate and a car-type icon.
 */
package net.sydevia.sydevia.business.usercenter.order.normalorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.FootView;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class OrderListPage extends BaseDataPage<OrderListPresenter,OrderListPage.ViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // Pre-order mode needs the key to be present and true; a missing argument bundle or a
        // false value gives the trip title.
        if (getArguments()!=null && getArguments().containsKey("is_pre") && getArguments().getBoolean("is_pre")) {
            titleBar.setTitle("我的预约");
        } else {
            titleBar.setTitle("我的行程");
        }
        titleBar.addDefaultBackButton(this);
        // The right-hand button records analytics point A122 and then opens the receipt list.
        titleBar.addRightButton("开发票", new ThrottledClickListener() {

            @Override
            public void doClick(View view) {
                UmengConstant.umPoint(getContext(), "A122");
                PageNavHelper.openReceiptList(getActivity());
            }
        });
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return 2131493331;
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean hasBundle) {
        // Sets up the empty state and starts the presenter only on a fresh creation, so a restored
        // page does not reload or clear its list.
        if (!hasBundle) {
            setEmptyImageResource(2131231558);
            showBottomText("暂无行程哦，赶快来体验一下吧！");

            if (getArguments()!=null && getArguments().containsKey("is_pre") && getArguments().getBoolean("is_pre")) {
                getPresenter2().init(true);
            } else {
                getPresenter2().init(false);
            }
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
        // The base page gets the click first; the pre-order button is checked only when the base
        // class did not consume the click.
        boolean intercept = super.doClick(v);
        if (!intercept) {
            int viewId = v.getId();
            if (viewId == R.id.btn_pre_order_list) {
                getPresenter2().openPreOrderList();
                intercept = true;
            }
        }
        return intercept;
    }

    public class ViewHolder extends PageViews {

        private OrderListAdapter adapter;
        private PageListRecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private View headerView;

        public ViewHolder(View rootView) {
            super(rootView);

            headerView = rootView.findViewById(R.id.cl_top);
            // The list is found through the page's getView() instead of rootView, so getView()
            // must be non-null when this holder is built.
            recyclerView = OrderListPage.this.getView().findViewById(R.id.recyclerView);
            layoutManager = new LinearLayoutManager(OrderListPage.this.getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new OrderListAdapter(OrderListPage.this.getContext());
            recyclerView.setAdapter(adapter);

            // The header is shown only in pre-order mode, which matches the check in initTitleBar.
            if (OrderListPage.this.getArguments()!=null && OrderListPage.this.getArguments().containsKey("is_pre") && OrderListPage.this.getArguments().getBoolean("is_pre")) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        }

        public OrderListAdapter getAdapter() {
            return adapter;
        }

        public PageListRecyclerView getRecyclerView() {
            return recyclerView;
        }

        public class OrderListAdapter extends PageListRecyclerView.Adapter<OrderDetail.OrderInfo>{

            private LayoutInflater inflater;

            public OrderListAdapter(Context context) {
                inflater = LayoutInflater.from(context);
            }

            @Override
            public void onBindItemViewHolder(PageListRecyclerView.ViewHolder holder, int position) {
                // Only order rows are bound; the footer created by onCreateFootViewHolder is not
                // an OrderViewHolder and is skipped.
                if (holder instanceof OrderViewHolder) {
                    ((OrderViewHolder) holder).bind(data.get(position));

                    //处理间隔
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ((OrderViewHolder) holder).itemView.getLayoutParams();
                    // Items get 5dp side and bottom margins, and only the first item also gets a
                    // top margin, so neighbouring items are 5dp apart instead of 10dp. At a
                    // density of 2, the first item gets 10px on all sides and later items get 0px
                    // on top.
                    int margin = DensityUtil.dpToPx(OrderListPage.this.getContext(), 5);
                    if (position == 0) {
                        params.setMargins(margin,margin,margin,margin);
                    } else {
                        params.setMargins(margin,0,margin,margin);
                    }
                }
            }

            @Override
            public PageListRecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // Inflating against the parent without attaching gives the view RecyclerView
                // layout params, which onBindItemViewHolder casts to set margins.
                View v = inflater.inflate(2131493053,parent,false);
                return new OrderViewHolder(v);
            }

            @Override
            public PageListRecyclerView.ViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
                // The footer is a FootView, which the adapter shows below the order rows.
                View footView = inflater.inflate(2131493011,parent,false);
                return new FootView(footView);
            }

            public class OrderViewHolder extends PageListRecyclerView.ViewHolder {

                View itemView;
                TextView tvOrderTime;
                TextView tvOrderStatus;
                TextView tvStartStore;
                TextView tvReturnStore;
                TextView tvCarPlate;
                ImageView ivCarType;

                public OrderViewHolder(View itemView) {
                    super(itemView);
                    this.itemView = itemView;
                    tvOrderTime = itemView.findViewById(R.id.tv_order_time);
                    tvOrderStatus = itemView.findViewById(R.id.tv_order_status);
                    tvStartStore = itemView.findViewById(R.id.tv_start_store);
                    tvReturnStore = itemView.findViewById(R.id.tv_return_store);
                    tvCarPlate = itemView.findViewById(R.id.tv_car_plate);
                    ivCarType = itemView.findViewById(R.id.iv_car_type);
                }

                public void bind(OrderDetail.OrderInfo orderInfo) {
                    String orderId = String.valueOf(orderInfo.getOrder_id());
                    // order_create_time is a numeric string parsed into a long before formatting;
                    // a value that is not numeric makes Long.parseLong throw.
                    tvOrderTime.setText(DateUtils.formatDate(Long.parseLong(orderInfo.getOrder_create_time()), DateUtils.DATE_FORMAT_YMDHM));
                    tvOrderStatus.setText(getStatusText(orderInfo.getOrder_status()));
                    tvStartStore.setText(orderInfo.getStart_store());
                    tvCarPlate.setText(orderInfo.getCar_plate());
                    tvReturnStore.setText(orderInfo.getReturn_store());
                    // A use_car_type of 0 selects one icon, and every other value selects the
                    // other.
                    if (orderInfo.getUse_car_type() == 0) {
                        ivCarType.setImageResource(2131230949);
                    } else {
                        ivCarType.setImageResource(2131230899);
                    }
                }

                /**
                 * Maps the status codes 0 to 4, 101 and 103 to their labels; any other code, for
                 * example 102, gets the unknown-status label.
                 */
                private String getStatusText(int status) {
                    String tv;
                    switch (status){
                        case 0:
                            tv = "新建";
                            break;
                        case 1:
                            tv = "预约中";
                            break;
                        case 2:
                            tv = "进行中";
                            break;
                        case 3:
                            tv = "待支付";
                            break;
                        case 4:
                            tv = "已完成";
                            break;
                        case 101:
                            tv = "还车中";
                            break;
                        case 103:
                            tv = "已取消";
                            break;
                        default:
                            tv = "未知状态";
                            break;
                    }
                    return tv;
                }
            }
        }
    }
}
