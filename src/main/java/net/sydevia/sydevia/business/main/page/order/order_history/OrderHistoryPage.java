/*
 * Shows the fee breakdown of one finished order. onCreated reads the order id and a red-packet
 * flag from the arguments and hands the id to the presenter. Once updateOrderInfo is called with
 * the loaded OrderDetail, it stores the order and order number in page fields. It then fills the
 * car, time, coupon, activity and discount views, and showPriceInfo chooses between the
 * minimum-charge rows and the daily and hourly rental rows. Clicks go to the presenter (share, red
 * packet, lock again) or open the photos or benefit pages, using the ids captured earlier.
 */
package net.sydevia.sydevia.business.main.page.order.order_history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.HistoryPriceBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.fnframe.pagestack.IView;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.fnframe.tools.ImageUtils;
import net.sydevia.sydevia.fnframe.tools.TimeUtil;
import net.sydevia.sydevia.fnframe.tools.Utils;
import net.sydevia.sydevia.fnframe.utils.StringUtils;
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil;
import net.sydevia.sydevia.fnframe.widget.MoveImage;
import net.sydevia.sydevia.fnframe.widget.OrderPriceLayout;

public class OrderHistoryPage extends CommonBasePage<OrderHistoryPresenter, OrderHistoryPage.ViewHolder> {

    /**
     * Taken from the "id" argument. It is passed to the presenter and to the benefit page, and
     * stays null when there are no arguments.
     */
    private String orderID;
    /**
     * Set by updateOrderInfo. Until then it is null, so a lock-again click does nothing.
     */
    private OrderDetail mOrderDetail;
    /**
     * Only decides whether the draggable red packet is visible after the order is shown.
     */
    private boolean canShowRedPacket;
    /**
     * Order number from the loaded order info. The benefit page receives null if it is opened
     * before the data arrives.
     */
    private String orderNum;

    @Override
    public OrderHistoryPresenter newPresenter() {
        return new OrderHistoryPresenter(this);
    }

    @Override
    public OrderHistoryPage.ViewHolder newViewHolder(View view) {
        return new OrderHistoryPage.ViewHolder(view);
    }

    /**
     * The title is set but the bar is hidden. The layout's own toolbar gives back navigation
     * through the listener added in onCreated.
     */
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("费用明细");
        titleBar.setVisibility(View.GONE);
        StatusBarUtil.initBarColor(getActivity(), R.drawable.bg_top_bar);
    }

    @Override
    public void onCreated(Bundle savedInstanceState, boolean isResume) {
        // Setup runs only on first creation, so the analytics event, the load and the listener are
        // not repeated on resume.
        if (!isResume) {
            UmengConstant.umPoint(getContext(), "A407");
            // Without arguments, orderID stays null and canShowRedPacket stays false, and init is
            // still called with null.
            if (getArguments() != null) {
                orderID = getArguments().getString("id");
                canShowRedPacket = getArguments().getBoolean("canShowRedPacket");
            }
            getPresenter().init(orderID);
            ((ViewHolder) getViewHolder()).toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

        }
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onDestroyed() {

    }

    @Override
    public void onResumed() {
        Utils.hideKeybord(getActivity());
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.img_drag_redpacket:
                getPresenter().requestRedPacketShare();
                break;
            case R.id.tv_look_image:
                MobclickAgent.onEvent(getContext(), "A121d");
                // Uses the presenter's order_id, not this page's orderID.
                PageSwitchHelper.goUserPhotosPage(getActivity(), getPresenter().order_id);

                break;
            case R.id.iv_again_lock:
                if (mOrderDetail != null) {
                    getPresenter().lockCar(mOrderDetail);
                }
                break;
            case R.id.iv_share:
                getPresenter().requestShare();
                break;
            case R.id.tv_oil_less:
                UmengConstant.umPoint(getContext(), "A121b");
                // Passes the order id, the order number and a true flag to BenefitPage, which is
                // opened in NormalActivity.
                Bundle bundle = new Bundle();
                bundle.putString("bundle_order_id", orderID);
                bundle.putString("bundle_order_NO", orderNum);
                bundle.putBoolean("booleanData", true);
                ActivitySwitcher.switchAcitivity(getActivity(), NormalActivity.class, BenefitPage.class, bundle);
                break;

        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_order_history;
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the whole activity and returns true to report the press as handled.
        getActivity().finish();
        return true;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Looks up every view once in the constructor. The day, basic-hour, hourly-package, drive/stop
     * and minimum-cost rows are only ever made visible here (basic-hour is also hidden for a
     * package), so their starting visibility comes from the layout.
     */
    public class ViewHolder extends IView.ViewHolder {

        private Toolbar toolbar;
        private ImageView carImage;
        private TextView carType;
        private TextView carPlate;
        private TextView tvCoupon;
        private TextView tvUseCarTime;
        private TextView tvCouponDec;
        private TextView tvActivityDesc;
        private TextView tvRealFee;
        private TextView tvRealFeeLess;
        private TextView tvBalanceCard;
        private TextView tvExtraFee;
        private TextView tvPay;
        private OrderPriceLayout llShowTimePrice;
        private TextView tvBackTime;
        private MoveImage mMoveRedPacket;
        private View ivLockAgain;
        private TextView tvUseDay;
        private TextView tvPayMoney;
        private View llShowDay;
        private TextView tvDiscount;
        private TextView tvBasicsFeeHour;
        private View llBasicsHour;
        private TextView tvUseHour;
        private View rlDriveStop;
        private TextView tvDriveTime;
        private TextView tvStopTime;
        private View rlSmallCost;
        private TextView tvSmallPrice;
        private View llStop;
        private View llHourAct;
        private TextView tvHourActName;
        private TextView tvHourActFee;

        public ViewHolder(View view) {
            super(view);
            toolbar = view.findViewById(R.id.toolbar);
            carImage = view.findViewById(R.id.iv_car_img);
            carType = view.findViewById(R.id.tv_car_type);
            carPlate = view.findViewById(R.id.tv_car_plate);
            tvCoupon = view.findViewById(R.id.tv_coupon);
            tvUseCarTime = view.findViewById(R.id.tv_use_car_time);
            tvCouponDec = view.findViewById(R.id.tv_coupon_desc);
            tvActivityDesc = view.findViewById(R.id.tv_activity_desc);
            tvRealFee = view.findViewById(R.id.tv_real_cost);
            tvRealFeeLess = view.findViewById(R.id.tv_real_cost_less);
            tvBalanceCard = view.findViewById(R.id.tv_balance_card);
            tvExtraFee = view.findViewById(R.id.tv_extra_fee);
            tvPay = view.findViewById(R.id.tv_pay);
            llShowTimePrice = view.findViewById(R.id.ll_show_time_price);
            tvBackTime = view.findViewById(R.id.tv_back_car_time);
            mMoveRedPacket = view.findViewById(R.id.img_drag_redpacket);
            ivLockAgain = view.findViewById(R.id.iv_again_lock);

            tvUseDay = view.findViewById(R.id.tv_use_day);
            tvPayMoney = view.findViewById(R.id.tv_pay_money);
            llShowDay = view.findViewById(R.id.ll_show_day);
            tvDiscount = view.findViewById(R.id.tv_least_fee);
            tvBasicsFeeHour = view.findViewById(R.id.tv_basics_fee_hour);
            llBasicsHour = view.findViewById(R.id.ll_basics_hour);
            tvUseHour = view.findViewById(R.id.tv_use_hour);
            rlDriveStop = view.findViewById(R.id.rl_drive_stop);
            tvDriveTime = view.findViewById(R.id.tv_driver_time);
            tvStopTime = view.findViewById(R.id.tv_stop_time);
            rlSmallCost = view.findViewById(R.id.rl_small_cost);
            tvSmallPrice = view.findViewById(R.id.tv_small_price);
            llStop = view.findViewById(R.id.ll_stop);
            llHourAct = view.findViewById(R.id.ll_act_hour);
            tvHourActName = view.findViewById(R.id.tv_act_name_hour);
            tvHourActFee = view.findViewById(R.id.tv_act_fee_hour);
        }


        /**
         * Fills the page from a loaded order and finishes by calling showPriceInfo. It also saves
         * the order and order number into the page fields that the click handlers read.
         */
        public void updateOrderInfo(OrderDetail orderDetail) {
            mOrderDetail = orderDetail;
            if (orderDetail != null && orderDetail.getOrder_info() != null) {
                OrderDetail.OrderInfo orderInfo = orderDetail.getOrder_info();
                orderNum = orderInfo.getOrder_no();
                llShowTimePrice.initShow(orderDetail);
                // The image loads only when car info exists and the order has a non-empty image
                // URL; otherwise the view keeps whatever it showed before.
                if (orderDetail.getCar_info() != null && !TextUtils.isEmpty(orderDetail.getOrder_info().getCar_image())) {
                    ImageUtils.showImage(getContext(), carImage, orderDetail.getOrder_info().getCar_image());
                }
                carType.setText(orderInfo.getCar_brand());
                carPlate.setText(orderInfo.getCar_plate());
                // Start and end times are numeric strings. Long.parseLong throws on an empty or
                // non-numeric value.
                tvUseCarTime.setText(TimeUtil.timeFormat(Long.parseLong(orderInfo.getOrder_start_time()), TimeUtil.yyyy_MM_dd_HH_mm));
                tvBackTime.setText(TimeUtil.timeFormat(Long.parseLong(orderInfo.getOrder_end_time()), TimeUtil.yyyy_MM_dd_HH_mm));
            }

            // Both descriptions go back to grey first, so only a positive amount turns green, even
            // when the views are filled again.
            tvCouponDec.setTextColor(getContext().getResources().getColor(R.color.c_9));
            tvActivityDesc.setTextColor(getContext().getResources().getColor(R.color.c_9));

            // When use_time_type is 0, the amounts come from order_info as numbers. Any other
            // value reads string amounts from pay_record_total; for example, relief "5.5" shows
            // "-5.5元" in green, while "0" or "abc" shows "未使用优惠券".
            if (orderDetail.getOrder_info().getUse_time_type() == 0) {
                tvRealFee.setText(StringUtils.getCostString(getContext(), orderDetail.getOrder_info().getPay_amount()));
                if (orderDetail.getOrder_info() != null) {
                    if (orderDetail.getOrder_info().getRelief_amount() > 0) {
                        tvCouponDec.setText("-" + orderDetail.getOrder_info().getRelief_amount() + "元");
                        tvCouponDec.setTextColor(getContext().getResources().getColor(R.color.c_FF4FD16F));
                    } else {
                        tvCouponDec.setText("未使用优惠券");
                    }
                    if (orderDetail.getOrder_info().getActive_relief_amount() > 0) {
                        tvActivityDesc.setText("-" + orderDetail.getOrder_info().getActive_relief_amount() + "元");
                        tvActivityDesc.setTextColor(getContext().getResources().getColor(R.color.c_FF4FD16F));
                    } else {
                        tvActivityDesc.setText("无优惠活动");
                    }
                }
            } else {
                // With no pay record total, the real fee and both descriptions keep their earlier
                // text, and the colours stay grey.
                if (orderDetail.getPay_record_total() != null) {
                    tvRealFee.setText(StringUtils.getCostString(getContext(), Float.parseFloat(orderDetail.getPay_record_total().getPay_amount())));
                    if (isPositiveAmount(orderDetail.getPay_record_total().getRelief_amount())) {
                        tvCouponDec.setText("-" + orderDetail.getPay_record_total().getRelief_amount() + "元");
                        tvCouponDec.setTextColor(getContext().getResources().getColor(R.color.c_FF4FD16F));
                    } else {
                        tvCouponDec.setText("未使用优惠券");
                    }

                    if (orderDetail.getOrder_info().getActive_relief_amount() > 0) {
                        tvActivityDesc.setText("-" + orderDetail.getPay_record_total().getActive_relief_amount() + "元");
                        tvActivityDesc.setTextColor(getContext().getResources().getColor(R.color.c_FF4FD16F));
                    } else {
                        tvActivityDesc.setText("无优惠活动");
                    }
                }
            }

            if (orderDetail != null && orderDetail.getCar_info() != null && orderDetail.getOrder_info() != null) {
                // 订单结束时间（秒）转毫秒后再加 10 分钟
                long time = Long.parseLong(orderDetail.getOrder_info().getOrder_end_time()) * 1000 + 10 * 60 * 1000;
                // Example: an end time of 1000000 s becomes 1000000000 + 600000 = 1000600000 ms.
                // The presenter gets the lock view, the current time and this deadline.
                getPresenter().canShowLock(ivLockAgain, System.currentTimeMillis(), time);
            }
            // TextUtils.isEmpty also treats null as empty, so a missing discount hides the line.
            if (TextUtils.isEmpty(orderDetail.getOrder_info().getTotal_amount_of_discount())) {
                tvDiscount.setVisibility(View.GONE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText("已优惠" + orderDetail.getOrder_info().getTotal_amount_of_discount() + "元");
            }

            mMoveRedPacket.setVisibility(canShowRedPacket ? View.VISIBLE : View.GONE);
            showPriceInfo(orderDetail);
        }

        /**
         * Example: use_time_type 0 with times_amount 8 below least_money 10 shows the
         * minimum-charge row with "10元" plus the drive and stop durations. Every other case fills
         * the daily and hourly rows from time_account_log.
         */
        public void showPriceInfo(OrderDetail orderDetail) {
            // Electric cars hide the stop row in both layouts.
            if (orderDetail != null && orderDetail.getOrder_info() != null && orderDetail.getOrder_info().isElcCar()) {
                llStop.setVisibility(View.GONE);
            }
            if (orderDetail.getOrder_info().getUse_time_type() == 0
                    && orderDetail.getOrder_info().getTimes_amount() < orderDetail.getOrder_info().getLeast_money()) {
                rlDriveStop.setVisibility(View.VISIBLE);
                rlSmallCost.setVisibility(View.VISIBLE);
                tvSmallPrice.setText(orderDetail.getOrder_info().getLeast_money() + "元");
                if (orderDetail.getTime_account_log() != null) {
                    showDriveStop(orderDetail.getTime_account_log());
                }
            } else {
                if (orderDetail != null && orderDetail.getTime_account_log() != null) {
                    HistoryPriceBean history = orderDetail.getTime_account_log();
                    // For example, 2 rental days shows "日租(2天)" next to the daily rental amount;
                    // the row stays hidden at 0.
                    if (history.getRizudays() > 0) {
                        llShowDay.setVisibility(View.VISIBLE);
                        tvUseDay.setText("日租(" + history.getRizudays() + "天)");
                        tvPayMoney.setText(history.getRizu_account() + "元");
                    }
                    boolean isShowHourAct = false;
                    // The basic hourly row appears only when the hourly duration is positive.
                    if (history.getShizu_time_long() > 0) {
                        llBasicsHour.setVisibility(View.VISIBLE);
                        tvUseHour.setText("时租(" + TimeUtil.countTimeFull(history.getShizu_time_long(), false) + ")");
                        tvBasicsFeeHour.setText(history.getShizu_account() + "元");
                    }
                    // A named hourly package replaces the basic hourly row. It hides that row even
                    // if it was just shown, and it sets the flag passed to the price list.
                    if (!TextUtils.isEmpty(history.getShizu_package_name())) {
                        isShowHourAct = true;
                        llBasicsHour.setVisibility(View.GONE);
                        llHourAct.setVisibility(View.VISIBLE);
                        tvHourActName.setText(history.getShizu_package_name());
                        tvHourActFee.setText("+" + history.getShizu_package_price() + "元");
                    }

                    // The hourly price list is only given to the layout when it has entries.
                    if (history.getShizu_list() != null && history.getShizu_list().size() > 0) {
                        llShowTimePrice.showUsePriceList(isShowHourAct, history.getShizu_list());
                    }
                }
            }
        }

        /**
         * Null, empty or unparsable strings count as not positive. For example, "0.00" gives false
         * and "3" gives true.
         */
        private boolean isPositiveAmount(String amount) {
            if (TextUtils.isEmpty(amount)) {
                return false;
            }
            try {
                return Double.parseDouble(amount) > 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        private void showDriveStop(HistoryPriceBean history) {
            // A zero or negative total is shown as 1, so the formatter never gets 0. The value is
            // reset to 1 before the drive total is read so that the stop total cannot carry over.
            long valueTemp = 1;
            if (history.getPower_off_time_total() > 0) {
                valueTemp = history.getPower_off_time_total();
            }
            tvStopTime.setText("临停时长(" + TimeUtil.countTimeFull(valueTemp, false) + ")");
            valueTemp = 1;
            if (history.getPower_on_time_total() > 0) {
                valueTemp = history.getPower_on_time_total();
            }
            tvDriveTime.setText("行驶时长(" + TimeUtil.countTimeFull(valueTemp, false) + ")");


            // Electric cars relabel the drive row as a duration fee using the same drive total.
            // This reads mOrderDetail, which updateOrderInfo sets before showPriceInfo runs.
            if (mOrderDetail != null && mOrderDetail.getOrder_info() != null && mOrderDetail.getOrder_info().isElcCar()) {
                tvDriveTime.setText("时长费(" + TimeUtil.countTimeFull(valueTemp, false) + ")");
            }

        }

    }

}
