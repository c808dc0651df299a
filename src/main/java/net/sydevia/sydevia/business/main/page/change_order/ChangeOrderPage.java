/*
 * Lets the user extend the current order by a chosen number of days, either as a renewal or as a
 * switch from hourly to daily rent, and shows the prepayment this will cost. On first entry the
 * presenter checks that the order may be changed, and its success fills in the day and insurance
 * prices through the holder. The day picker stores the choice in dayCount and triggers a price
 * refresh that recomputes the prepayment. Submitting first runs a holiday check and only then asks
 * the presenter to send the change. The page, holder and presenter all read the shared order state
 * from User.get().getCurOrderDetail().
 */
package net.sydevia.sydevia.business.main.page.change_order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lljjcoder.citypickerview.widget.DaysPicker;
import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.helper.PriceCalendarLoader;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderApiHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.day_price.DayPrice;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail.OrderInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatter;
import net.sydevia.sydevia.fnframe.widget.MToast;

/**
 * 修改订单
 */
public class ChangeOrderPage extends CommonBasePage<ChangeOrderPresenter, ChangeOrderPage.ChangeOrderHolder> {
    /**
     * Number of days chosen in the day picker; 0 means nothing has been chosen yet, and doClick
     * refuses to submit in that case.
     */
    int dayCount = 0;
    /**
     * Set by the holder constructor from the order's use_time_type: false when it is 1 (renewal),
     * true otherwise. It stays at its default of true when there is no current order detail.
     */
    private boolean hourly = true;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("订单修改");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public ChangeOrderPresenter createPresenter() {
        return new ChangeOrderPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_change_order_page;
    }

    @Override
    public ChangeOrderHolder createViewHolder(View mainView) {
        return new ChangeOrderHolder(mainView);
    }

    /**
     * The analytics event and the changeability check run only on first creation, not when the
     * page is returned to.
     */
    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReturn) {
        if (!isReturn) {
            MobclickAgent.onEvent(getContext(), UmengConstant.delay_use);
            // Shows loading; on success the presenter binds the order detail into the holder, on
            // failure it shows a toast or reloads the current order.
            getPresenter2().checkWorkingOrderAmount();
        }
    }

    /**
     * Always returns false, whichever view was clicked.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                AnalyticsHelper.trackEvent(this.attachedContext, "btn_confirm_change");
                if (dayCount == 0) {
                    MToast.makeTextFromString(getContext(), "请选择天数", 0).show();
                } else {
                    confirmDelay(dayCount);
                }
                break;
            case R.id.tvPriceCalendar:
                AnalyticsHelper.trackEvent(this.attachedContext, "btn_calendar_change_order");
                UmengConstant.umPoint(getContext(), "G313");
                showTimePicker();
                break;
        }
        return false;
    }

    /**
     * The requested duration is StatusTexts.toFactor(days) multiplied by 86400 and truncated to a
     * long. The change is submitted only when the holiday check succeeds; on failure this callback
     * does nothing, so nothing is submitted.
     */
    private void confirmDelay(final int days) {
        long orderTime = (long) (StatusTexts.toFactor(days) * 3600 * 24);
        OrderDetail detail = User.get().getCurOrderDetail();
        // Without an order detail or its order info nothing is checked or submitted.
        if (detail == null || detail.getOrder_info() == null) {
            return;
        }
        OrderInfo info = detail.getOrder_info();
        // A use_car_type of 0 sends an empty supplier; any other value sends the brand category.
        String supplier = info.getUse_car_type() == 0 ? "" : info.getBrand_cate();
        OrderApiHelper.checkHoliday(getPresenter2().getPresenter3(), supplier,
                Integer.parseInt(info.getUse_time()),
                orderTime, new OrderApiHelper.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        getPresenter2().submitChange(days);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                    }
                });
    }

    /**
     * Opens the price calendar for the span from the order start to its planned end, pushed later
     * by all but one of the chosen days.
     */
    private void showTimePicker() {
        User user = User.get();
        if (user == null) {
            return;
        }
        PriceCalendarLoader priceCalendarLoader = new PriceCalendarLoader();

        // Both branches give the same result, so hourly has no effect here: for example dayCount 3
        // gives days 2, while dayCount 0 or 1 gives 0.
        int days = (hourly ? dayCount <= 1 ? 0 : dayCount - 1 : dayCount <=
                1 ? 0 : dayCount - 1);
        OrderInfo info = User.get().getCurOrderDetail().getOrder_info();

        long orderStartTime = Long.parseLong(info.getOrder_start_time());
        long orderEndTime = Long.parseLong(info.getPlan_end_time());
        String brand = TextUtils.isEmpty(info.getCar_brand()) ? "" : info.getCar_brand();
        String supplier = TextUtils.isEmpty(info.getBrand_cate()) ? "" : info.getBrand_cate();
        // Both bounds are moved later by 5 * 60 in the timestamp's unit, and the end is also
        // extended by days * 86400. For example, with days 2 the end becomes plan end + 172800 +
        // 300.
        priceCalendarLoader.loadPriceCalendar(this,
                orderStartTime + 5 * 60,
                orderEndTime + days * 3600 * 24 + 5 * 60,
                brand,
                supplier,
                user.getCheckedCity().getName());
    }

    /**
     * Page tracking is opened here and closed in onDestroy2 under the same simple class name, so
     * the two stay paired.
     */
    @Override
    public void onStart2() {
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Finds the views, wires the day picker, and sets the rent type label and the page's hourly
     * flag from the current order detail.
     */
    public class ChangeOrderHolder extends ViewDelegate.ViewHolder {
        TextView tvRentType, tvDayPrice;
        TextView tvInsurancePrice;
        View layoutRentDuration;
        TextView tvPrepay;
        TextView tvDaySelect;
        View layoutPlanEnd, layoutInsurance;
        TextView tvPlanEnd;

        public ChangeOrderHolder(View rootView) {
            super(rootView);
            tvRentType = rootView.findViewById(R.id.tvRentType);
            tvDayPrice = rootView.findViewById(R.id.tvDayPrice);
            tvInsurancePrice = rootView.findViewById(R.id.tvInsurancePrice);
            layoutRentDuration = rootView.findViewById(R.id.layoutRentDuration);
            tvPrepay = rootView.findViewById(R.id.tvPrepay);
            tvDaySelect = rootView.findViewById(R.id.tvDaySelect);
            layoutPlanEnd = rootView.findViewById(R.id.layoutPlanEnd);
            tvPlanEnd = rootView.findViewById(R.id.tvPlanEnd);
            layoutInsurance = rootView.findViewById(R.id.layoutInsurance);
            // Builds the day picker on each tap, so its settings and date labels reflect the order
            // state at the moment of the tap.
            tvDaySelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_change_order_select_day");
                    DaysPicker.Builder builder = new DaysPicker.Builder(getContext());
                    builder.setTextSize(20).setDimColor(0xa0000000)
                            .setColorConfirm("#357CFE")
                            .setTitle("请选择天数")
                            .setDefaultFirst("1")
                            .setTextColor(Color.parseColor("#666666"))
                            .setTextSize(14)
                            .setCyclicFirst(false)
                            .setCyclicSecond(false)
                            .setCyclicThird(false)
                            .setVisibleItems(6)
                            .setItemSpacing(10)
                            .setHideSecondAndThird(true);
                    DaysPicker mDaysPicker = builder.build();
                    OrderInfo info = User.get().getCurOrderDetail().getOrder_info();
                    // Hourly orders label the picker days from the order start time, and renewals
                    // from the planned end time. The timestamps are converted from seconds to
                    // milliseconds before they are passed on.
                    long orderStartTime = hourly ?
                            Long.parseLong(info.getOrder_start_time()) :
                            Long.parseLong(info.getPlan_end_time());
                    orderStartTime = orderStartTime * 1000L;
                    mDaysPicker.setDateLabels(orderStartTime);
                    mDaysPicker.show();
                    mDaysPicker.setListener(new DaysPicker.OnDaysSelectedListener() {
                        // days是选中的天数
                        @Override
                        public void onSelected(String... days) {
                            // Only the first picker column is used, because the second and third
                            // columns are hidden. Its text is shown with a day suffix, parsed into
                            // the page's dayCount, and then the price is refreshed.
                            ChangeOrderHolder binding = (ChangeOrderHolder) getBinding();
                            binding.tvDaySelect.setText(days[0] + "天");
                            dayCount = Integer.parseInt(days[0]);
                            refreshPrice(dayCount);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            });
            // When there is no order detail, the label stays unset and hourly keeps its default.
            OrderDetail orderDetail = User.get().getCurOrderDetail();
            if (orderDetail != null) {
                // A use_time_type of 1 is treated as a renewal: it shows the tips in the planned
                // end row, labels the order as renewal and clears hourly. Any other value is
                // labelled as hourly-to-daily.
                if (orderDetail.getOrder_info().getUse_time_type() == 1) {
                    OrderApiHelper.showCoronavirusTips(ChangeOrderPage.this, tvPlanEnd, layoutPlanEnd);
                    tvRentType.setText("续租");
                    hourly = false;
                } else {
                    tvRentType.setText("时租转日租");
                    hourly = true;
                }
            }
        }

        /**
         * Insurance applies only when safe_indemnify is 1 and at least one insurance exists, and
         * it is capped by the first insurance's max_monty. Example: top_money 20, use_day 3, days
         * 2, max 90 gives a before total of 60, which is under the cap, and a new total of 100,
         * which reaches it, so the charge is 90 - 60 = 30. With a before total of 90 or more the
         * charge is 0.
         */
        public void bindPrice(int days, DayPrice dayPrice) {
            tvDayPrice.setText(dayPrice.getDay_price() + "元/天");
            //计算保险费用
            float totalMoney = 0;
            int insurance = User.get().getCurOrderDetail().getOrder_info().getSafe_indemnify();
            if (insurance == 1) {
                int useDays = User.get().getCurOrderDetail().getOrder_info().getUse_day();
                if (User.get().getInsurances() != null && User.get().getInsurances().size() > 0) {
                    float topMoney = User.get().getInsurances().get(0).getTop_money();
                    float cuyrentTotalMoney = topMoney * (useDays + days);
                    float beforeTotalMoney = topMoney * useDays;
                    //当前订单已封顶
                    if (beforeTotalMoney >= User.get().getInsurances().get(0).getMax_monty()) {
                        totalMoney = 0;
                    } else if (cuyrentTotalMoney >= User.get().getInsurances().get(0).getMax_monty()) {
                        totalMoney = User.get().getInsurances().get(0).getMax_monty() - beforeTotalMoney;
                    } else {
                        totalMoney = topMoney * days;
                    }
                }
            }
            // The prepayment is the insurance charge plus day_price times days, formatted and
            // shown in orange after a label. Continuing the example with a day_price of 100 and 2
            // days, the prepayment is 230.
            if (User.get().getCurOrderDetail() != null) {
                totalMoney = totalMoney + Float.parseFloat(dayPrice.getDay_price()) * days;
                String chargePrice = StringFormatter.formatFloatFirst(getContext(), totalMoney);
                CharSequence charge = SpannableUtils.plain("预付费", SpannableUtils.foregroundColor(Color.parseColor("#FF9025"),
                        chargePrice));
                tvPrepay.setText(charge);
            }
        }

        /**
         * Shows the car's day price. It shows the daily insurance rate and its row only when
         * safe_indemnify is 1; otherwise it hides the row and sets the text to zero.
         */
        public void bindOrderDetail(OrderDetail detail) {
            if (detail != null) {
                tvDayPrice.setText(detail.getCar_info().getDay_price() + "元/天");

                if (detail.getOrder_info().getSafe_indemnify() == 1) {
                    if (User.get().getInsurances() != null && User.get().getInsurances().size() > 0) {
                        tvInsurancePrice.setText(User.get().getInsurances().get(0).getTop_money() + "元/天");
                    }
                    layoutInsurance.setVisibility(View.VISIBLE);
                } else {
                    layoutInsurance.setVisibility(View.GONE);
                    tvInsurancePrice.setText("0元/天");
                }
            }
        }

        /**
         * Requests the usage price for the converted duration. Both outcomes call onEnter to end
         * the loading state. On success the price is read back from User.get().getDayPrice() and
         * bound only if it is non-null.
         */
        public void refreshPrice(int dayCount) {
            float floatDuration = StatusTexts.toFactor(dayCount);
            OrderDetail.getUsePrice(User.get().getStarttime(), floatDuration,
                    User.get().getCurOrderDetail().getOrder_info().getBrand_cate(),
                    User.get().getCurOrderDetail().getOrder_info().getCar_brand(), new Order.OperateCallback() {
                        @Override
                        public void onFail(int errorCode, String errorMessage) {
                            onEnter();
                            MToast.makeTextFromString(getContext(), errorMessage, 0).show();
                        }

                        @Override
                        public void onSuccess() {
                            onEnter();
                            DayPrice price = User.get().getDayPrice();
                            if (price != null) bindPrice(dayCount, price);
                        }

                    });
        }
    }
}
