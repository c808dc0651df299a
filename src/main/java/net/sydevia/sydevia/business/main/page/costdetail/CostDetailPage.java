/*
 * Shows the cost details of the current rental order on a page with a collapsing app bar, and
 * hides the shared title bar. On first creation, onCreate2 asks the presenter to load the order.
 * The presenter hands User's current OrderDetail to the view holder's bindOrderDetail, which fills
 * the car, time and price views and stores orderInfo and carInfo in this page's fields. doClick
 * later reads those fields, or User's current order again, to open rule pages or the coupon and
 * activity pickers, or to close the page and post a return-car event.
 */
package net.sydevia.sydevia.business.main.page.costdetail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.amap.api.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.activity.ActivePage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.UiUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.OrderPriceLayout;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CostDetailPage extends CommonBasePage<CostDetailPresenter, CostDetailPage.CostDetailViewHolder> {

    /**
     * Written by the view holder's bindOrderDetail. It stays null before that, or when the order
     * has no order info, and the rent rule click checks for that.
     */
    private OrderDetail.OrderInfo orderInfo;
    /**
     * Also written by bindOrderDetail. The cost rule click reads the brand, address and position
     * from it, and does nothing while it is null.
     */
    private OrderDetail.CarInfo carInfo;


    /**
     * Called from onCreate2 before the isRecreate check, so the title styling and the offset
     * listener are set again on a recreated page.
     */
    private void initAppBar() {
        getBinding().collapsingLayout.setExpandedTitleColor(Color.WHITE);
        getBinding().collapsingLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.color_3A5));
        getBinding().collapsingLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        getBinding().appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                Log.i("youzhao", "=====" + i + "-----" + appBarLayout.getTotalScrollRange());
                // The offset is 0 when the bar is fully expanded and goes down to minus the total
                // scroll range when it is fully collapsed. With a range of 300, an offset of -300
                // gives 300, which is the collapsed case.
                int absDis = Math.abs(i);
                // Only the two end states change the top bar's look. Offsets in between keep
                // whichever look was set last.
                if (absDis == 0) {
                    getBinding().topBarBg.setBackground(getResources().getDrawable(R.drawable.nav_bg));
                    getBinding().backButton.setImageResource(R.drawable.nav_back);
                    getBinding().titleText.setTextColor(attachedContext.getResources().getColor(R.color.white));
                } else if (absDis == appBarLayout.getTotalScrollRange()) {
                    getBinding().topBarBg.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    getBinding().backButton.setImageResource(R.drawable.nav_back_black);
                    getBinding().titleText.setTextColor(attachedContext.getResources().getColor(R.color.color_3A5));
                }
            }
        });
    }


    @Override
    protected void initTitleBar(FNTitleBar bar) {
        // The page's own back button and top bar live inside the collapsing layout, so the common
        // title bar is hidden.
        bar.setVisibility(View.GONE);

    }

    @Override
    public CostDetailPresenter createPresenter() {
        return new CostDetailPresenter(this);
    }

    @Override
    public CostDetailViewHolder createViewHolder(View rootView) {
        return new CostDetailViewHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        initAppBar();
        // The status bar and the order data are set up only on first creation. The app bar setup
        // above runs either way.
        if (!isRecreate) {
            UiUtils.StatusBarUtils.setStatusBarBackground(getActivity(), 2131230972);
            // The presenter binds the cached order synchronously through getBinding(), so the
            // views are filled before onCreate2 returns.
            getPresenter2().loadOrderDetail(getArguments());
            String couponPrice = "";
            if (getArguments() != null) {
                couponPrice = getArguments().getString("disCountFee");
            }
        }
    }


    @Override
    public boolean doClick(View v) {
        // Returns false for every id, whether or not a branch handled it.
        switch (v.getId()) {
            case R.id.back_button:
                getActivity().finish();
                break;
            case R.id.btn_back_car:
                AnalyticsHelper.trackEvent(attachedContext, "btn_back_car_costDetail");
                getActivity().finish();
                // The page finishes first, and then TYPE_BACK_CAR is posted on EventBus carrying
                // whether the current order is still within the free finish time. That value is
                // computed from User's current order, not from this page's fields.
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TYPE_BACK_CAR, getPresenter2().isWithinFreeTime()));
                break;
            case R.id.btn_cost_rule:

                AnalyticsHelper.trackEvent(attachedContext, "btn_cost_rule_costDetail");
                // The valuation rule page opens only when a city is checked and bindOrderDetail
                // has set carInfo. Otherwise the click only logs the analytics event.
                if (User.get().getCheckedCity() != null) {
                    if (carInfo != null) {
                        LatLng latLng = carInfo.getLatlng();
                        // The current time in milliseconds is passed as a string, and the car's
                        // position is converted with getStandardLocationString.
                        PageNavHelper.openRouteWebPage(getActivity(), NetContract.WEB_VALUATION_RLUES, carInfo.getBrand_cate(), carInfo.getAddress(), "", "" + System.currentTimeMillis(), 0,
                                User.get().getStandardLocationString(latLng), "");
                    }
                }
                break;
            case R.id.tv_rent_rule:

                // Does nothing until bindOrderDetail has set orderInfo.
                // The address and location are sent empty.
                if (orderInfo != null) {
                    PageNavHelper.openRouteWebPage(getActivity(), NetContract.WEB_VALUATION_RLUES, orderInfo.getBrand_cate(), "", "", "" + System.currentTimeMillis(), 0,
                            "", "");
                }
                break;
            case R.id.tv_coupon:
                Bundle bundle = new Bundle();
                // The order id and use-car type come from User's current order rather than from
                // the orderInfo field, so this branch works even before binding has stored the
                // field.
                bundle.putString("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
                bundle.putInt("order_type", User.get().getCurOrderDetail().getOrder_info().getUse_car_type());
                bundle.putString("coupon_url", NetContract.WEB_URL_COUPON);
                bundle.putBoolean("isPrePay", false);
                getPageStack().openPageForResult(this, CouponPage.class, 12, bundle, true, null);
                break;
            case R.id.tv_not_prepay:
                Bundle activityBundle = new Bundle();
                // Uses an empty order id when the current order has no order info.
                String id = User.get().getCurOrderDetail().getOrder_info() != null ? "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id() : "";
                activityBundle.putString("order_id", id);
                activityBundle.putString("coupon_url", NetContract.WEB_URL_ACTIVITY);
                getPageStack().openPageForResult(this, ActivePage.class, 17, activityBundle, true, null);
                break;
            case R.id.tv_pay_rule:
                // Opens the timeout payment page through the city-aware web helper, with a fixed
                // title.
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_URL_PAY_TIMEOUT, "滞纳金费用");
                break;
            case R.id.img_car:
                // Passes the current car's brand as both arguments.
                ViewHelper.onPageAction(this, User.get().getCurOrderDetail().getCar_info().getCar_brand(), User.get().getCurOrderDetail().getCar_info().getCar_brand());
                break;
        }
        return false;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.cost_detail_page;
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
     * An inner class, so its bind methods write the enclosing page's orderInfo and carInfo fields
     * as well as the views.
     */
    public class CostDetailViewHolder extends ViewDelegate.ViewHolder {
        private TextView carPlate;
        private TextView orderNo;
        private TextView startTime;
        private TextView rentType;
        private TextView rentTypeLabel;
        private TextView planEndTime;
        private TextView overtimeFee;
        private TextView paidAmount;
        private TextView titleText;
        private TextView usedDuration;
        private TextView totalPrice;
        private TextView payAmount;
        private TextView couponText;
        private TextView couponCount;
        private TextView activeText;
        private TextView carBrand;
        private OrderPriceLayout priceLayout;
        private TextView carSeatsColor;
        private TextView discountText;
        AppBarLayout appBarLayout;
        CollapsingToolbarLayout collapsingLayout;
        ImageView topBarBg;
        ImageView backButton;
        ImageView carImage;
        LinearLayout rentInfoLayout;
        LinearLayout rentDetailLayout;

        /**
         * Each view is looked up once here, and later binds reuse the stored references.
         */
        public CostDetailViewHolder(View view) {
            super(view);
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
            collapsingLayout = view.findViewById(R.id.collapsing_layout);
            appBarLayout = view.findViewById(R.id.appbar);
            topBarBg = view.findViewById(R.id.top_bar_bg);
            carImage = view.findViewById(R.id.img_car);
            rentDetailLayout = view.findViewById(R.id.ll_rent_detail);
            carBrand = view.findViewById(R.id.car_brand);
            totalPrice = view.findViewById(R.id.tv_total_price);
            usedDuration = view.findViewById(R.id.tv_used_duration);
            carPlate = view.findViewById(R.id.car_plate);
            orderNo = view.findViewById(R.id.tv_order_no);
            rentType = view.findViewById(R.id.tv_rent_type);
            startTime = view.findViewById(R.id.tv_start_time);
            planEndTime = view.findViewById(R.id.tv_end_time);
            rentInfoLayout = view.findViewById(R.id.ll_rent_info);
            LinearLayout llOverFee = view.findViewById(R.id.ll_overfee);
            overtimeFee = view.findViewById(R.id.tv_overtime_fee);
            rentTypeLabel = view.findViewById(R.id.tv_rent_type_label);
            paidAmount = view.findViewById(R.id.tv_paid_amount);
            priceLayout = view.findViewById(R.id.cost_detail);
            couponCount = view.findViewById(R.id.tv_coupon_count);
            couponText = view.findViewById(R.id.tv_coupon);
            TextView activeCount = view.findViewById(2131298017);
            activeText = view.findViewById(R.id.tv_not_prepay);
            payAmount = view.findViewById(R.id.tv_pay_money);
            backButton = view.findViewById(R.id.back_button);
            carSeatsColor = view.findViewById(R.id.car_seats_color);
            discountText = view.findViewById(R.id.tv_discount);
            // titleText is the tv_rent_rule view, which doClick also handles as the rent rule
            // link, so the app bar listener recolours that link.
            titleText  = view.findViewById(R.id.tv_rent_rule);
        }

        //绑定优惠券活动信息
        public void bindOrderInfo(OrderDetail.OrderInfo orderInfo, boolean isCouponNotUse) {
            // A null orderInfo, which bindOrderDetail passes on when the order has no order info,
            // shows a toast and leaves the coupon, activity and amount views unchanged.
            if (orderInfo == null) {
                MToast.makeTextFromString(getContext(), "订单信息异常", 0).show();
                return;
            }
            String couponCountString = String.format(getResources().getString(R.string.account_coupon_child_type_count), orderInfo.getValid_coupon_count());
            couponCount.setText(couponCountString);
            // Order of precedence: no valid coupons wins over the not-use flag, which wins over
            // the chosen coupon's text. A count of 0 with isCouponNotUse true shows the no-coupon
            // label. When no case matches, the text is left as it was.
            if (orderInfo.getValid_coupon_count() == 0) {
                couponText.setText("无可用优惠券");
            } else if (isCouponNotUse) {
                couponText.setText("不使用优惠券");
            } else if (orderInfo.getCoupon() != null && !TextUtils.isEmpty(orderInfo.getCoupon().getText())) {
                couponText.setText(orderInfo.getCoupon().getText());
            }
            // A chosen activity's text wins. Otherwise a count of 0 or less shows the
            // none-available label, and a count of 3 shows "3项优惠活动可选".
            if (orderInfo.getActive() != null && !TextUtils.isEmpty(orderInfo.getActive().getText())) {
                activeText.setText(orderInfo.getActive().getText());
            } else if (orderInfo.getValid_active_count() <= 0) {
                activeText.setText("无可参与的活动");
            } else {
                activeText.setText(orderInfo.getValid_active_count() + "项优惠活动可选");
            }
            String transCost = StringFormatUtils.formatFloatResource(getContext(), orderInfo.getPay_amount());
            payAmount.setText(transCost);

        }

        /**
         * The two page fields are assigned before any view work, so doClick sees them even where
         * the steps below skip views.
         */
        public void bindOrderDetail(OrderDetail orderDetail) {
            orderInfo = orderDetail.getOrder_info();
            carInfo = orderDetail.getCar_info();
            String imgUrl, brandName;
            // Image, brand and seat/colour text are set only when an image URL exists. A car
            // without one keeps the layout's defaults for all three.
            if (carInfo != null && !TextUtils.isEmpty(carInfo.getCar_image())) {
                imgUrl = carInfo.getCar_image();
                ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), carImage, imgUrl);
                brandName = carInfo.getCar_brand();
                carBrand.setText(brandName);
                // With 5 seats and a colour text of red, this shows "· 5座 · red".
                carSeatsColor.setText("· " + carInfo.getSeat_num() + "座 · " + carInfo.getCar_color());
            }
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getTotal_amount_of_discount())) {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText("已优惠" + orderInfo.getTotal_amount_of_discount() + "元");
            } else {
                discountText.setVisibility(View.GONE);
            }
            if (orderInfo != null) {
                if (TextUtils.isEmpty(orderInfo.getCar_plate())) {
                    carPlate.setVisibility(View.GONE);
                } else {
                    carPlate.setText(orderInfo.getCar_plate());
                }
                // The pay amount is shown with two decimals, such as 36.5 as "36.50", followed by
                // a size-12 "元" span.
                String priceString = String.format("%1$.2f", orderInfo.getPay_amount());
                CharSequence price = SpannableUtils.plain(priceString, SpannableUtils.absoluteSize(12, "元"));
                totalPrice.setText(price);

                String orderStartTime = orderInfo.getOrder_start_time();
                long curTime = System.currentTimeMillis();
                // order_start_time is a numeric string of seconds and is scaled to milliseconds to
                // compare with the clock. Long.parseLong throws NumberFormatException on an empty
                // or non-numeric value. A start 1000 s ago gives 1,000,000 ms, and 1000 s is then
                // formatted.
                long usedTime = curTime - (Long.parseLong(orderStartTime) * 1000);
                // When the start time is at or after the current clock, the used-duration view
                // keeps its layout visibility and text.
                if(usedTime > 0 ){
                    String time = StringFormatUtils.formatDuration(usedTime / 1000);
                    usedDuration.setVisibility(View.VISIBLE);
                    usedDuration.setText("您已用车" + time);
                }
                orderNo.setText(orderInfo.getOrder_no());
                startTime.setText(DateUtils.formatDate(Long.parseLong(orderInfo.getOrder_start_time()), DateUtils.DATE_FORMAT_YMDHM));
                StringFormatUtils.setRentText(false, orderInfo.getUse_time_type(), orderInfo.getUse_day(), rentType);
                priceLayout.setVisibility(View.VISIBLE);
                priceLayout.bindOrderDetail(orderDetail);
                // A use_time_type of 0 leaves the rent info and rent detail sections as the layout
                // defines them. Any other type shows them with the planned end time, rent label,
                // prepaid amount and overtime.
                if (orderDetail.getOrder_info().getUse_time_type() != 0) {
                    rentInfoLayout.setVisibility(View.VISIBLE);
                    rentDetailLayout.setVisibility(View.VISIBLE);
                    planEndTime.setText(DateUtils.formatDate(Long.parseLong(orderInfo.getPlan_end_time()), DateUtils.DATE_FORMAT_YMDHM));
                    int useDay = orderInfo.getUse_day();
                    // Under 30 days is labelled daily rent and 30 or more long rent. 7 gives
                    // "日租(7天)" and 30 gives "长租(30天)".
                    rentTypeLabel.setText((useDay < 30 ? "日租(" : "长租(") + useDay + "天)");
                    paidAmount.setText("已支付" + orderInfo.getPlan_pay_amount() + "元");
                    overtimeFee.setText("超时时长+ " + StringFormatUtils.formatDuration((long) orderInfo.getOrder_current_times()));
                }


            }
            // Runs even when orderInfo is null, which produces the toast. Passing false means the
            // not-use coupon label is never chosen from this path.
            bindOrderInfo(orderInfo, false);
        }

    }
}
