/*
 * Shows the cost breakdown of one order: car, use and return times, amounts paid and discounted,
 * time-based charges and a countdown on the lock car button. onCreate2 reads the order id from the
 * arguments and asks OrderHistoryPresenter to load it. OrderHistoryViewHolder.bindOrder and
 * bindPriceDetail fill the views from an OrderDetail. bindOrder also stores the detail and order
 * number on the page, where doClick reads them. The shared title bar is hidden; the layout's
 * toolbar and the back key both finish the activity.
 */
package net.sydevia.sydevia.business.main.page.order_history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.HistoryPriceBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.MoveImage;
import net.sydevia.sydevia.fnframe.widget.OrderPriceLayout;

public class OrderHistoryPage extends CommonBasePage<OrderHistoryPresenter, OrderHistoryPage.OrderHistoryViewHolder> {

    /**
     * From the "id" argument; stays null when the page has no arguments.
     */
    private String orderId;
    /**
     * Set by bindOrder; null until an order with order_info has been bound.
     */
    private String orderNo;
    /**
     * From the "canShowRedPacket" argument, false when absent; decides the red packet image in
     * bindOrder.
     */
    private boolean showRedPacket;
    /**
     * Latest detail passed to bindOrder, null included; the lock car click does nothing while it
     * is null.
     */
    private OrderDetail orderDetail;

    @Override
    protected void initTitleBar(FNTitleBar bar) {
        bar.setTitle("费用明细");
        // The shared title bar is hidden; the layout's own toolbar takes its place and is wired up
        // in onCreate2.
        bar.setVisibility(View.GONE);
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), R.drawable.main_color_green);
    }

    @Override
    public OrderHistoryPresenter createPresenter() {
        return new OrderHistoryPresenter(this);
    }

    @Override
    public OrderHistoryViewHolder createViewHolder(View rootView) {
        return new OrderHistoryViewHolder(rootView);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart2() {
        CommonUtils.setAdjustResize(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_order_history;
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean rebuild) {
        // A rebuilt page neither reloads the order nor rewires the toolbar.
        if (!rebuild) {
            UmengConstant.umPoint(getContext(), "A407");
            if (getArguments() != null) {
                orderId = getArguments().getString("id");
                showRedPacket = getArguments().getBoolean("canShowRedPacket");
            }
            // loadOrder is called even when orderId is null. The toolbar's navigation button
            // finishes the whole activity, as onBackPressed does.
            getPresenter2().loadOrder(orderId);
            ((OrderHistoryViewHolder) getBinding()).toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {

            // Ignored until bindOrder has stored a detail.
            case R.id.btn_lock_car:
                if (orderDetail != null) {
                    getPresenter2().lockCarWithDetail(orderDetail);
                }
                break;
            case R.id.tv_user_photos:
                MobclickAgent.onEvent(getContext(), "A121d");
                // Uses the presenter's orderId field, not this page's.
                PageNavHelper.openUserPhotos(getActivity(), getPresenter2().orderId);

                break;
            case R.id.iv_share_redpacket:
                getPresenter2().shareRedPacket();

                break;

            case R.id.iv_customer_share:
                getPresenter2().shareOrder();
                break;

            // orderNo is still null here if no order has been bound yet.
            case R.id.tv_benefit: {
                UmengConstant.umPoint(getContext(), "A121b");
                Bundle bundle = new Bundle();
                bundle.putString("bundle_order_id", orderId);
                bundle.putString("bundle_order_NO", orderNo);
                bundle.putBoolean("booleanData", true);
                ActivityLauncher.startActivityWithBundle(this.getActivity(), NormalActivity.class, BenefitPage.class, bundle);
            }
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

    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        // Returning true reports the back press as handled after the activity is finished.
        return true;
    }

    /**
     * Holds the cost views and the bind methods that fill them; the page reads its toolbar field
     * in onCreate2.
     */
    public class OrderHistoryViewHolder extends ViewDelegate.ViewHolder {

        private Toolbar toolbar;
        private ImageView carImage;
        private TextView carBrand;
        private TextView carPlate;
        private TextView reliefAmount;
        private TextView payAmount;
        private TextView useCarTime;
        private TextView returnCarTime;
        private TextView discountText;
        private MoveImage moveImage;
        private View countdownView;
        private OrderPriceLayout priceLayout;
        private TextView leastMoneyText;
        private View warningLayout;
        private View priceWarningLayout;
        private TextView runTime;
        private TextView stopTime;
        private TextView activeReliefAmount;
        private View rizuLayout;
        private TextView rizuLable;
        private TextView rizuAmount;
        private View shizuLayout;
        private TextView shizuTime;
        private TextView shizuAmount;

        public OrderHistoryViewHolder(View rootView) {
            super(rootView);

            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            carImage = (ImageView) rootView.findViewById(R.id.cd_img);
            carBrand = (TextView) rootView.findViewById(R.id.tv_car_brand);
            carPlate = (TextView) rootView.findViewById(R.id.tv_car_plate);
            reliefAmount = (TextView) rootView.findViewById(R.id.relief_amount);
            useCarTime = (TextView) rootView.findViewById(R.id.tv_use_car_time);
            activeReliefAmount = (TextView) rootView.findViewById(R.id.active_relief_amount);
            payAmount = (TextView) rootView.findViewById(R.id.pay_amount);
            TextView moneyIntervalTime = (TextView) rootView.findViewById(R.id.money_interval_time);
            TextView returnCarTitleText = (TextView) rootView.findViewById(R.id.tv_return_car_time_title);
            TextView useCarTitleText = (TextView) rootView.findViewById(R.id.tv_use_car_time_title);
            TextView payTitleText = (TextView) rootView.findViewById(R.id.tv_pay_title);
            TextView rizuTitleText = (TextView) rootView.findViewById(R.id.tv_rizu_title);
            returnCarTime = (TextView) rootView.findViewById(R.id.tv_return_car_time);
            priceLayout = (OrderPriceLayout) rootView.findViewById(R.id.order_price_layout);
            discountText = (TextView) rootView.findViewById(R.id.tv_discount);
            moveImage = rootView.findViewById(R.id.iv_share_redpacket);
            countdownView = rootView.findViewById(R.id.btn_lock_car);
            rizuLable = (TextView) rootView.findViewById(R.id.label_rizu_time); // 日租说明
            rizuAmount = (TextView) rootView.findViewById(R.id.rizu_amount); // 日租费用
            rizuLayout = rootView.findViewById(R.id.rizu_layout); // 日租布局
            shizuLayout = rootView.findViewById(R.id.shizu_layout); // 时租布局
            shizuTime = (TextView) rootView.findViewById(R.id.label_shizu_time); //  时间标签
            shizuAmount = (TextView) rootView.findViewById(R.id.shizu_amount);  // 时租金额

            // 最低消费提示
            priceWarningLayout = rootView.findViewById(R.id.price_warning_layout);
            // bindPriceDetail shows both warning layouts together when the trip costs less than
            // the least money.
            warningLayout = rootView.findViewById(R.id.price_warning_layout_gray);
            leastMoneyText = (TextView) rootView.findViewById(R.id.text_least_money);
            runTime = (TextView) rootView.findViewById(R.id.tv_run_time);
            stopTime = (TextView) rootView.findViewById(R.id.tv_stop_time);
        }

        /**
         * A total of zero or below is replaced by 1 before formatting; positive totals pass to
         * DateUtils.formatDuration unchanged.
         */
        private void bindTimeAccount(HistoryPriceBean timeAccount) {
            int powerOff = timeAccount.getPower_off_time_total() > 0 ? timeAccount.getPower_off_time_total() : 1;
            stopTime.setText("临停时长(" + DateUtils.formatDuration(powerOff, false) + ")");
            int powerOn = timeAccount.getPower_on_time_total() > 0 ? timeAccount.getPower_on_time_total() : 1;
            runTime.setText("行驶时长(" + DateUtils.formatDuration(powerOn, false) + ")");
        }

        public void bindPriceDetail(OrderDetail orderDetail) {
            // orderDetail and its order_info must be non-null, as both are read before any check.
            // When use_time_type is 0 and times_amount is below least_money, the least-money
            // warning shows, plus durations if time_account_log exists. Example: times_amount 8
            // and least_money 10 show "10元". Otherwise the shizu list and day and hour rent rows
            // are filled.
            if (orderDetail.getOrder_info().getUse_time_type() == 0 &&
                    orderDetail.getOrder_info().getTimes_amount() <
                            orderDetail.getOrder_info().getLeast_money()) {
                priceWarningLayout.setVisibility(View.VISIBLE);
                warningLayout.setVisibility(View.VISIBLE);
                leastMoneyText.setText(orderDetail.getOrder_info().getLeast_money() + "元");
                if (orderDetail.getTime_account_log() != null) {
                    bindTimeAccount(orderDetail.getTime_account_log());
                }
            } else {
                if (orderDetail != null) {
                    HistoryPriceBean timeAccount = orderDetail.getTime_account_log();
                    if (timeAccount != null) {
                        if (timeAccount.getShizu_list() != null && timeAccount.getShizu_list().size() > 0) {
                            priceLayout.setShizuList(timeAccount.getShizu_list());
                        }
                        // Example: rizudays 2 and rizu_account 150 show "日租(2天)" and "+150元".
                        // These rows are only made visible here, never hidden, so their starting
                        // visibility comes from the layout.
                        if (timeAccount.getRizudays() > 0) {
                            rizuLayout.setVisibility(View.VISIBLE);
                            rizuLable.setText("日租(" + timeAccount.getRizudays() + "天)");
                            rizuAmount.setText("+" + timeAccount.getRizu_account() + "元");
                        }
                        // The hour rent row follows the same rule, keyed on shizu_time_long.
                        if (timeAccount.getShizu_time_long() > 0) {
                            shizuLayout.setVisibility(View.VISIBLE);
                            shizuTime.setText("时租(" + DateUtils.formatDuration(timeAccount.getShizu_time_long(), false) + ")");
                            shizuAmount.setText("+" + timeAccount.getShizu_account() + "元");
                        }
                    }
                }
            }
        }

        /**
         * The detail is stored on the page first, even when null, so doClick always acts on the
         * latest bind.
         */
        public void bindOrder(OrderDetail orderDetail) {
            OrderHistoryPage.this.orderDetail = orderDetail;
            if (orderDetail != null && orderDetail.getOrder_info() != null) {
                OrderDetail.OrderInfo orderInfo = orderDetail.getOrder_info();
                orderNo = orderInfo.getOrder_no();
                priceLayout.setOrderDetail(orderDetail);

                // The car image is loaded only when car_info exists and the order's car_image is
                // non-empty.
                if (orderDetail.getCar_info() != null && !TextUtils.isEmpty(orderDetail.getOrder_info().getCar_image())) {
                    ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), carImage, orderDetail.getOrder_info().getCar_image());
                }
                carBrand.setText(orderInfo.getCar_brand());
                carPlate.setText(orderInfo.getCar_plate());
                // Start and end times arrive as numeric strings; Long.parseLong throws
                // NumberFormatException on anything else, null included.
                useCarTime.setText(DateUtils.formatDate(Long.parseLong(orderInfo.getOrder_start_time()), DateUtils.DATE_FORMAT_YMDHM));
                returnCarTime.setText(DateUtils.formatDate(Long.parseLong(orderInfo.getOrder_end_time()), DateUtils.DATE_FORMAT_YMDHM));
            }
            // Both relief texts go back to the normal colour on every bind, so a discount colour
            // from an earlier bind does not carry over.
            reliefAmount.setTextColor(getContext().getResources().getColor(R.color.c4D4D4D));
            activeReliefAmount.setTextColor(getContext().getResources().getColor(R.color.c4D4D4D));
            // use_time_type 0 takes every amount from order_info. Any other type takes the paid
            // and relief amounts from pay_record_total, but still tests order_info's relief values
            // for being above zero. A relief above zero shows "-", the amount and "元" in the
            // discount colour.
            if (orderDetail != null && orderDetail.getOrder_info() != null && orderDetail.getOrder_info().getUse_time_type() == 0) {
                payAmount.setText(StringFormatUtils.formatFloatResource(getContext(), orderDetail.getOrder_info().getPay_amount()));
                if (orderDetail.getOrder_info() != null) {
                    if (orderDetail.getOrder_info().getRelief_amount() > 0) {
                        reliefAmount.setText("-" + orderDetail.getOrder_info().getRelief_amount() + "元");
                        reliefAmount.setTextColor(getContext().getResources().getColor(R.color.c_discount));
                    } else {
                        reliefAmount.setText("未使用优惠券");
                    }

                    if (orderDetail.getOrder_info().getActive_relief_amount() > 0) {
                        activeReliefAmount.setText("-" + orderDetail.getOrder_info().getActive_relief_amount() + "元");
                        activeReliefAmount.setTextColor(getContext().getResources().getColor(R.color.c_discount));
                    } else {
                        activeReliefAmount.setText("无优惠活动");
                    }
                }
            } else if (orderDetail != null && orderDetail.getOrder_info() != null) {
                // Without pay_record_total, the pay and relief views keep whatever text they had.
                if (orderDetail.getPay_record_total() != null) {
                    // pay_amount is a string here and goes through Float.parseFloat, which throws
                    // on non-numeric text.
                    payAmount.setText(StringFormatUtils.formatFloatResource(getContext(), Float.parseFloat(orderDetail.getPay_record_total().getPay_amount())));
                    if (orderDetail.getOrder_info().getRelief_amount() > 0) {
                        reliefAmount.setText("-" + orderDetail.getPay_record_total().getRelief_amount() + "元");
                        reliefAmount.setTextColor(getContext().getResources().getColor(R.color.c_discount));
                    } else {
                        reliefAmount.setText("未使用优惠券");
                    }

                    if (orderDetail.getOrder_info().getActive_relief_amount() > 0) {
                        activeReliefAmount.setText("-" + orderDetail.getPay_record_total().getActive_relief_amount() + "元");
                        activeReliefAmount.setTextColor(getContext().getResources().getColor(R.color.c_discount));
                    } else {
                        activeReliefAmount.setText("无优惠活动");
                    }
                }
            }

            // The countdown starts only when car_info is present as well as order_info.
            if (orderDetail != null && orderDetail.getCar_info() != null && orderDetail.getOrder_info() != null) {
                // Example: an order_end_time of 1,000 seconds becomes 1,000,000 ms, plus 600,000
                // ms (10 minutes), giving a deadline of 1,600,000 ms, passed to showCountdown with
                // the current time.
                long returnCarTime = Long.parseLong(orderDetail.getOrder_info().getOrder_end_time()) * 1000;
                // 结束时间(秒)转为毫秒后再加10分钟
                returnCarTime = returnCarTime + 10 * 60 * 1000;
                getPresenter2().showCountdown(countdownView, System.currentTimeMillis(), returnCarTime);
            }
            // Shown only for a non-empty total_amount_of_discount and hidden otherwise, so a
            // rebind without a discount clears it.
            if (orderDetail != null && orderDetail.getOrder_info() != null && !TextUtils.isEmpty(orderDetail.getOrder_info().getTotal_amount_of_discount())) {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText("已优惠" + orderDetail.getOrder_info().getTotal_amount_of_discount() + "元");
            } else {
                discountText.setVisibility(View.GONE);
            }
            // Follows the argument read in onCreate2, whatever the order contains.
            moveImage.setVisibility(showRedPacket? View.VISIBLE : View.GONE);
        }
    }
}
