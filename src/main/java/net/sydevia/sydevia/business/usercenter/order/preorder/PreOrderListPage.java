/*
 * Lists reservation orders in a RecyclerView and handles the actions on each row. On first
 * creation the page sets the empty-state image and text and attaches a vertical list with
 * OrderListAdapter, which other code fills through getOrderAdapter. Each start asks the presenter
 * to init. Each row binds one Order and tags its detail, pay and remark buttons with the row
 * position. The adapter's single onClick uses that tag and the button ID to cancel, open payment
 * or edit a memo through the presenter. The confirm dialog field is shared and replaced on every
 * showConfirmDialog call.
 */
package net.sydevia.sydevia.business.usercenter.order.preorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class PreOrderListPage extends BaseDataPage<PreOrderListPresenter, BaseDataPage.PageViews> {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private OrderListAdapter adapter;
    /**
     * Holds the most recent dialog built by showConfirmDialog; each call overwrites it.
     */
    ConfirmDialog dialog;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("预约订单");
        // When the page is opened with from_main set, it uses a black back icon; otherwise it uses
        // the default back button.
        if (getArguments() != null && getArguments().getBoolean("from_main")) {
            titleBar.addBackButtonWithIcon(this, R.drawable.icon_back_black);
        } else {
            titleBar.addDefaultBackButton(this);
        }
    }

    public OrderListAdapter getOrderAdapter() {
        return adapter;
    }

    @Override
    public PreOrderListPresenter createPresenter() {
        return new PreOrderListPresenter(this);
    }

    @Override
    public BaseDataPage.PageViews createViewHolder(View rootView) {
        return new PageViews(rootView);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean reCreate) {
        // Skipped on recreation, so the list is not rebuilt and the adapter is not replaced.
        if (!reCreate) {
            setEmptyImageResource(R.drawable.default_img_6);
            showBottomText("暂无预约订单");
            recyclerView = (RecyclerView) getView().findViewById(R.id.order_list);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new OrderListAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean doClick(View v) {
        return super.doClick(v);
    }

    @Override
    public void onStart2() {
        // Runs on every start, not only the first, so returning to the page triggers init again.
        getPresenter2().init();
    }


    @Override
    public int getLayoutId() {
        return R.layout.business_order_layout;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    /**
     * Serves as the click listener for the detail, pay and remark buttons of each row, so one
     * onClick handles all rows.
     */
    public class OrderListAdapter
            extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder>
            implements View.OnClickListener {
        /**
         * Stays null until the first addOrders call; getItemCount reports 0 meanwhile.
         */
        private List<Order> orders;
        private Context context;
        private LayoutInflater inflater;

        public OrderListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Appends rather than replaces, so replacing the contents takes a clearOrders call first;
         * a null list argument would throw from addAll.
         */
        public void addOrders(List<Order> orders) {
            if (this.orders == null) {
                this.orders = new ArrayList<>();
            }
            this.orders.addAll(orders);
            this.notifyDataSetChanged();
        }

        /**
         * Empties the list without notifying the adapter, so the rows on screen stay until a later
         * notification, such as the one in addOrders.
         */
        public void clearOrders() {
            if (orders != null) {
                orders.clear();
            }
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            if (holder instanceof OrderViewHolder) {
                holder.bind(orders.get(position), position);
            }
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.order_item_layout, parent, false);
            return new OrderViewHolder(itemView);
        }


        /**
         * Builds a new confirm dialog with the given message; its cancel-button listener cancels
         * the order and closes the dialog. The second argument to cancelOrder is true only when
         * pos is above 0: pos 0 gives false and pos 2 gives true.
         */
        public void showConfirmDialog(Order order, String text, int pos) {
            dialog = new ConfirmDialog(getContext(), R.layout.dialog_transparent);
            TextView contentTv = (TextView) dialog.findViewById(R.id.text_contect);
            contentTv.setText(text);
            dialog.bindConfirmDismiss();
            dialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    getPresenter2().cancelOrder(order, pos > 0);
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

        @Override
        public int getItemCount() {
            return orders != null ? orders.size() : 0;
        }

        @Override
        public void onClick(View v) {
            // The tag is the holder position set in bind, so it indexes the same orders list the
            // row was bound from.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.created_order:
                    // Records an analytics point before asking the presenter to cancel this
                    // order's charge.
                    UmengConstant.umPoint(getContext(), "A271");
                    getPresenter2().cancelOrderCharge(orders.get(position));
                    break;
                case R.id.pay_order:                                     //支付
                    // A global alert blocks payment: the notice is shown and nothing else happens.
                    if (orders.get(position).getOrderInfo().getGlobal_alert() != null) {
                        DialogHelper.showNoticeDialog(orders.get(position).getOrderInfo().getGlobal_alert());
                    } else {
                        // Before the cost page opens, the order info, a new Order wrapping it and
                        // its pay ID are stored on the current User.
                        User.get().setPreDayOrder(orders.get(position).getOrderInfo());
                        Order o = new Order(null, orders.get(position).getOrderInfo());
                        User.get().setCurOrder(o);
                        User.get().setPayId(
                                orders.get(position).getOrderInfo().getPay_id());
                        Bundle costBundle = new Bundle();
                        // The type flag is set only for a numeric use_day from 1 to 29: "7" adds
                        // type 1, while "30" or "0" adds none; a non-numeric value makes parseInt
                        // throw.
                        if (!TextUtils.isEmpty(
                                orders.get(position).getOrderInfo().getUse_day())) {
                            int useDay =
                                    Integer.parseInt(
                                            orders.get(position).getOrderInfo().getUse_day());
                            if (useDay > 0 && useDay < 30) {
                                costBundle.putInt("type", 1);
                            }
                        }
                        costBundle.putBoolean("isPrePay", true);
                        PageNavHelper.openOrderCost(getPresenter2().getPresenter3(), costBundle);
                    }
                    break;
                case R.id.btn_remark:
                    OrderInfo orderInfo = orders.get(position).getOrderInfo();
                    String orderId = orderInfo.getOrder_id();
                    // An existing memo opens the dialog in edit mode prefilled with it; otherwise
                    // the dialog opens empty for adding one.
                    if (!TextUtils.isEmpty(orderInfo.getUse_memo())) {
                        getPresenter2().showMemoDialog("修改备注", orderInfo.getUse_memo(), orderId);
                    } else {
                        getPresenter2().showMemoDialog("添加备注", "", orderId);
                    }
                    break;
            }
        }

        /**
         * Holds the views of one order row; bind fills them from an Order.
         */
        public class OrderViewHolder extends PageListRecyclerView.ViewHolder {
            TextView brandText;
            LinearLayout featureContainer;
            TextView useLocationText;
            TextView useTimeText;
            TextView createTimeText;
            TextView priceText;
            TextView adjustText;
            TextView detailButton;
            ImageView carImage;
            TextView payButton;
            TextView priceTypeText;
            TextView remarkButton;
            TextView remarkText;

            public OrderViewHolder(View itemView) {
                super(itemView);
                brandText = itemView.findViewById(R.id.car_brand);
                LinearLayout contentLayout = itemView.findViewById(R.id.ll_order_content);
                featureContainer = itemView.findViewById(R.id.all_back);
                useLocationText = itemView.findViewById(R.id.use_location);
                useTimeText = itemView.findViewById(R.id.use_time);
                createTimeText = itemView.findViewById(R.id.created_time);
                priceText = itemView.findViewById(R.id.price_text);
                adjustText = itemView.findViewById(R.id.adjust_info);
                detailButton = itemView.findViewById(R.id.created_order);
                carImage = itemView.findViewById(R.id.order_car);
                payButton = itemView.findViewById(R.id.pay_order);
                priceTypeText = itemView.findViewById(R.id.price_type_text);
                remarkButton = itemView.findViewById(R.id.btn_remark);
                remarkText = itemView.findViewById(R.id.tv_remark);
                brandListText = (TextView) itemView.findViewById(R.id.order_brand_list_text);
            }

            /**
             * An empty remark hides the remark text and labels the button for adding; otherwise
             * the text is shown and the button reads as edit.
             */
            private void updateRemark(String remark) {
                if (TextUtils.isEmpty(remark)) {
                    remarkText.setVisibility(View.GONE);
                    remarkButton.setText("加备注");
                } else {
                    remarkText.setVisibility(View.VISIBLE);
                    remarkText.setText(remark);
                    remarkButton.setText("修改");
                }
            }

            TextView brandListText;

            /**
             * Called from onBindViewHolder with the order at this position.
             */
            public void bind(Order order, int position) {
                useLocationText.setText(order.getUseCarLocation());
                useTimeText.setText(order.getUseTime());
                createTimeText.setText(order.getCreateTimeNew());
                // The pay button appears only when the order has a pay ID.
                if (!TextUtils.isEmpty(order.getOrderInfo().getPay_id())) {
                    payButton.setVisibility(View.VISIBLE);
                } else {
                    payButton.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(order.getAdjustInfo())) {
                    adjustText.setVisibility(View.GONE);
                } else {
                    adjustText.setVisibility(View.VISIBLE);
                    adjustText.setText(order.getAdjustInfo());
                }
                OrderInfo orderInfo = order.getOrderInfo();
                if (orderInfo != null) {
                    updateRemark(orderInfo.getUse_memo());
                    // The rental type label comes from a status resolved from three type fields;
                    // use_time_type 4 overrides it with a whole-rental reservation label.
                    int status =
                            StatusTexts.resolveStatus(
                                    orderInfo.getGet_car_type(),
                                    orderInfo.getUse_car_type(),
                                    orderInfo.getUse_time_type());
                    priceTypeText.setText(StatusTexts.getRentalTypeName(status));
                    if (orderInfo.getUse_time_type() == 4) {
                        priceTypeText.setText("预约整租");
                    }
                    ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), carImage, orderInfo.getCar_image());
                    // Prefers the brand category and falls back to the car brand when the category
                    // is empty.
                    if (!TextUtils.isEmpty(orderInfo.getBrand_cate())) {
                        brandText.setText(orderInfo.getBrand_cate());
                    }else{
                        brandText.setText(orderInfo.getCar_brand());
                    }
                    // Status 3 shows a daily price times days. The day price is parsed as a float
                    // and formatted with the order_price template, then " * " plus use_day and 天
                    // are appended: use_day "3" ends the text with " * 3天".
                    if (status == 3) {
                        priceText.setText(
                                String.format(
                                        OrderListAdapter.this.context.getResources().getString(R.string.order_price),
                                        Float.parseFloat(orderInfo.getDay_price()))
                                        + " * "
                                        + order.getOrderInfo().getUse_day()+"天");
                    } else {
                        // Other statuses show the driving and parked prices, each formatted with
                        // the same template and followed by a grey label, joined by " + ". The
                        // movement method lets any clickable spans in the text respond to touches.
                        CharSequence priceTextSequence =
                                SpannableUtils.plain(
                                        String.format(
                                                OrderListAdapter.this.context.getResources().getString(R.string.rent_car_time_price),
                                                orderInfo.getPower_on_price()),
                                        SpannableUtils.foregroundColor(
                                                Color.parseColor("#333333"), "(行驶)"),
                                        " + ",
                                        String.format(
                                                OrderListAdapter.this.context.getResources().getString(R.string.rent_car_time_price),
                                                orderInfo.getPower_off_price()),
                                        SpannableUtils.foregroundColor(
                                                Color.parseColor("#333333"), "(临停)"));
                        priceText.setText(priceTextSequence);
                        priceText.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                // The tags record this holder's position for the shared onClick, and all three
                // buttons use the adapter as their listener.
                detailButton.setTag(getPosition());
                detailButton.setOnClickListener(OrderListAdapter.this);
                payButton.setTag(getPosition());
                payButton.setOnClickListener(OrderListAdapter.this);
                remarkButton.setTag(getPosition());
                remarkButton.setOnClickListener(OrderListAdapter.this);
                // The brand list row appears only when first_brand has entries.
                if (order.getOrderInfo() != null && order.getOrderInfo().getFirst_brand() != null && order.getOrderInfo().getFirst_brand().size() > 0) {

                    String brandListStr = "";
                    int tag = 1;
                    featureContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < order.getOrderInfo().getFirst_brand().size(); i++) {
                        // Numbers each brand and ends it with a full-width comma, then cuts off
                        // the last comma: ["A", "B"] becomes "1.A，2.B".
                        brandListStr = brandListStr + (tag++) + "."
                                + order.getOrderInfo().getFirst_brand().get(i) + "，";
                    }
                    brandListText.setText(brandListStr.substring(0, brandListStr.length() - 1));
                } else {
                    featureContainer.setVisibility(View.GONE);
                }
            }

        }
    }
}
