/*
 * Shows the detail of one past order. On a fresh creation the page asks
 * OrderHistoryDetailPresenter to load the order. The presenter's success callback calls
 * OrderHistoryDetailViewHolder.showOrder, which fills the fee details, swaps the placeholder for
 * the content and binds the order. The holder reuses the rows of OrderExtraHolder: it hides the
 * fee and promo rows and shows the payment summary, with an expandable split between card and
 * third-party payment, plus the start and return stores. A click on the oil tip opens the oil
 * rules web page, with the city added.
 */
package net.sydevia.sydevia.business.usercenter.order.all_orderList.order_history_detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.orderinfo.OrderExtraHolder;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.order_v3.OrderV3;
import net.sydevia.sydevia.fnframe.widget.MoveImage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class OrderHistoryDetailPage extends CommonBasePage<OrderHistoryDetailPresenter,OrderHistoryDetailPage.OrderHistoryDetailViewHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle(getString(2131820910));
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public OrderHistoryDetailPresenter createPresenter() {
        return new OrderHistoryDetailPresenter(this);
    }

    @Override
    public OrderHistoryDetailViewHolder createViewHolder(View rootView) {
        return new OrderHistoryDetailViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return 2131493329;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean hasBundle) {
        // Loads only when there is no saved bundle, so a page restored from saved state does not
        // start a second request.
        if(!hasBundle){
            getPresenter2().loadOrderDetail();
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
        int viewId = v.getId();
        // Only the oil tip view is handled here; the method returns false in every case, even
        // after opening the web page.
        if(viewId == R.id.tv_tip_oil){
            WebPageUtils.openWebPageWithCity(this, NetContract.WEB_OIL_RULES,"油费说明");
        }
        return false;
    }

    public class OrderHistoryDetailViewHolder extends OrderExtraHolder{

        /**
         * True while detailContainer is shown. Only the toggle listener set in bindOrder flips it,
         * and the container starts collapsed.
         */
        private boolean isDetailExpanded=false;

        private View contentView;
        private View placeholderView;

        public OrderHistoryDetailViewHolder(View rootView) {
            super(rootView);

            contentView = rootView.findViewById(R.id.ll_content);
            placeholderView = rootView.findViewById(R.id.tv_placeholder);

            LinearLayout linearLayout = rootView.findViewById(R.id.lv_use_coupon);

            ImageView scoreImage = rootView.findViewById(R.id.iv_score_deduction);
            MoveImage imageView = rootView.findViewById(R.id.tv_order_price);
        }

        @Override
        protected void initViews(View rootView) {
            super.initViews(rootView);
            findViews3(rootView);
            findViews2(rootView);

        }

        @Override
        public void bindOrder(OrderV3 orderDetails, boolean updateView) {
            super.bindOrder(orderDetails, updateView);

            feeRow.setVisibility(View.GONE);
            promoRow.setVisibility(View.GONE);
            detailRow.setVisibility(View.VISIBLE);

            // The payment label depends on which amounts are positive. If the card amount and the
            // third-party amount are both above zero, the label is the combined total and the
            // card/third-party split can be expanded. If only the card amount is positive, the
            // label is card payment. Otherwise the label is third-party payment. For example, 20
            // on the card and 15.5 third-party takes the first branch.
            if (orderDetails.getAccount_amount() > 0) {
                if (orderDetails.getThird_pay_amount() > 0) {
                    payTypeText.setText("总支付");
                    setDrawableRight(toggleView,2131230822);
                    // Each click swaps detailContainer between GONE and VISIBLE and switches the
                    // right-hand drawable to match, so the icon always follows isDetailExpanded.
                    toggleView.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void doClick(View v) {
                            if (isDetailExpanded) {
                                isDetailExpanded = false;
                                detailContainer.setVisibility(View.GONE);
                                setDrawableRight(toggleView,2131230822);
                            } else {
                                isDetailExpanded = true;
                                detailContainer.setVisibility(View.VISIBLE);
                                setDrawableRight(toggleView,2131230831);
                            }
                        }
                    });
                    // %1$.2f prints the amount with two decimals, so 15.5 becomes "15.50".
                    accountPayText.setText(String.format("出行卡支付：%1$.2f元", orderDetails.getAccount_amount()));
                    thirdPayText.setText(String.format("三方(微信支付宝)支付：%1$.2f元", orderDetails.getThird_pay_amount()));
                } else {
                    payTypeText.setText("出行卡支付");
                }
                toggleView.setText(formatAmount(orderDetails.getAccount_amount()));
            } else {
                payTypeText.setText("三方(微信支付宝)支付");
                toggleView.setText(formatAmount(orderDetails.getAccount_amount()));
            }
            toggleView.setText(formatAmount(orderDetails.getPay_amount()));

            storeRow.setVisibility(View.VISIBLE);
            startStoreText.setText(orderDetails.getStart_store());
            returnStoreText.setText(orderDetails.getReturn_store());
        }
        /**
         * setCompoundDrawables uses the drawable's own bounds, so the bounds are set first to its
         * minimum size; without them the icon would not show.
         */
        public void setDrawableRight(TextView tv,int resId) {
            Drawable drawableRight = resources.getDrawable(resId);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
            tv.setCompoundDrawables(null,null, drawableRight, null);
        }
        /**
         * Fee details are bound and the content is made visible before bindOrder runs, so
         * bindOrder works on rows that are already filled and shown.
         */
        public void showOrder(OrderV3 orderV3) {
            bindFeeDetails(orderV3);
            contentView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            bindOrder(orderV3, false);
        }
    }
}
