/*
 * Runs the order-renewal page. On a fresh creation it logs an analytics event and asks the
 * presenter to load the working order amount. While the view holder is built, it labels the page
 * from the current order's use-time type and sets hourlyMode. Tapping the book button logs two
 * events and opens a price calendar. The calendar window runs from the order start to the planned
 * end plus any extra days. Page tracking starts in onStart2 and ends in onDestroy2.
 */
package net.sydevia.sydevia.business.main.page.change_order_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.PriceCalendarLoader;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;

/**
 * 订单续租
 */
public class ChangeOrderPageNew extends CommonBasePage<ChangeOrderPresenter, ChangeOrderPageNew.RentTypeHolder> {

    /**
     * Extra days past the planned end. openRenewCalendar widens the calendar by extraDays - 1 days
     * when this exceeds 1, and by nothing for 0 or 1.
     */
    int extraDays = 0;

    //区别时租日租
    private boolean hourlyMode = true;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("订单续租");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public ChangeOrderPresenter createPresenter() {
        return new ChangeOrderPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_change_order_v2;
    }

    @Override
    public RentTypeHolder createViewHolder(View rootView) {
        return new RentTypeHolder(rootView);
    }


    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReCreate) {
        // Runs only on a fresh creation, so a recreated page neither logs the event nor reloads
        // the amount again.
        if (!isReCreate) {

            MobclickAgent.onEvent(getContext(), UmengConstant.delay_use);

            getPresenter().queryWorkingOrderAmount();
        }
    }

    public class RentTypeHolder extends ViewDelegate.ViewHolder {
        TextView typeText;

        public RentTypeHolder(View rootView) {
            super(rootView);

            typeText = rootView.findViewById(R.id.rent_type);

            // With no current order detail, the label keeps its layout text and hourlyMode is left
            // as it was. Use time type 1 shows "续租" and clears hourlyMode; any other type shows
            // "时租转日租" and sets it.
            if (User.get().getCurOrderDetail() != null) {
                if (User.get().getCurOrderDetail().getOrder_info().getUse_time_type() == 1) {
                    typeText.setText("续租");
                    hourlyMode = false;
                } else {
                    typeText.setText("时租转日租");
                    hourlyMode = true;
                }
            }
        }

    }

    @Override
    public void onPause2() {

    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_book:

                AnalyticsHelper.trackEvent(attachedContext, "btn_calendar_change_order");
                UmengConstant.umPoint(getContext(), "G313");

                openRenewCalendar();
                break;
            default:
                break;
        }

        // Returns false on every path, including after the book button is handled.
        return false;
    }

    private void openRenewCalendar() {
        User user = User.get();
        if (user != null) {
            PriceCalendarLoader loader = new PriceCalendarLoader();

            // Starts at 0, and both modes apply the same rule here, so only extraDays decides the
            // added days.
            int maxAdvanceDays = 0;

            if (hourlyMode) {
                if (extraDays > 1) {
                    maxAdvanceDays = extraDays - 1;
                }
            } else {

                if (extraDays > 1) {
                    maxAdvanceDays = extraDays - 1;
                }
            }

            // Assumes a current order detail with order info. Start and planned end are strings
            // parsed with Long.parseLong, so a non-numeric value throws NumberFormatException.
            OrderDetail.OrderInfo orderInfo = User.get().getCurOrderDetail().getOrder_info();

            // A day counts as 3600 * 24, so the times are in seconds, and both bounds get 300
            // added. With extraDays 3 and plan end E, the end bound is E + 172800 + 300. An empty
            // or null brand or category is sent as "", and the city is the user's checked city.
            loader.loadPriceCalendar(
                    ChangeOrderPageNew.this,
                    Long.parseLong(orderInfo.getOrder_start_time()) + 300,
                    Long.parseLong(orderInfo.getPlan_end_time()) + 3600 * 24 * maxAdvanceDays + 300,
                    TextUtils.isEmpty(orderInfo.getCar_brand()) ? "" : orderInfo.getCar_brand(),
                    TextUtils.isEmpty(orderInfo.getBrand_cate()) ? "" : orderInfo.getBrand_cate(),
                    user.getCheckedCity().getName());

        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart2() {
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onDestroy2() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
