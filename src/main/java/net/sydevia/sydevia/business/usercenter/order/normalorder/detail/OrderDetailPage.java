/*
 * Shows the details of one order. The page creates a presenter and a view holder, and on first
 * creation it asks the presenter to load the order. Taps go to analytics events, sub-pages,
 * city-aware web pages or the presenter's share actions. The presenter calls back into the
 * holder's bindOrder, which fills the shared order rows and then the amount section or the
 * fee-detail section, depending on isPlan(). bindOrder also stores the order number for the
 * benefit page and sets the red-packet image's visibility from the checked city. The holder reuses
 * rows inherited from OrderAmountHolder to show a split between travel-card and third-party
 * payment that the user can expand.
 */
package net.sydevia.sydevia.business.usercenter.order.normalorder.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.orderdetail.OrderAmountHolder;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.user_photos.UserPhotosPage;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.MoveImage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * 订单的详情页
 */
public class OrderDetailPage extends CommonBasePage<OrderDetailPresenter, OrderDetailPage.OrderDetailViewHolder> {
    /**
     * Order number copied from the order info in bindOrder. It stays null until an order has been
     * bound, and doClick passes it to the benefit page as it is.
     */
    private String orderNo;

    @Override
    protected void initTitleBar(FNTitleBar sideBar) {
        sideBar.setBackButton(this);
        sideBar.setTitle("订单详情");
        // Tapping the right title image logs an analytics point and asks the presenter to share
        // the order; the presenter shows an error toast if no order id is known yet.
        sideBar.setRightImage(2131231347, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                UmengConstant.umPoint(getContext(), "A412a");
                getPresenter().shareOrder();
            }
        });
    }

    @Override
    public OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter(this);
    }

    @Override
    public OrderDetailViewHolder createViewHolder(View rootView) {
        return new OrderDetailViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return 2131493327;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean change) {
        // The order is loaded only when change is false. When change is true, no request or bind
        // starts here, and the holder keeps whatever it already shows.
        if (!change) {
            getPresenter().loadOrder(getArguments());
        }
    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPagePause() {
    }

    /**
     * Returns true only for the drive-trace case. Every other matched id breaks out and returns
     * false, the same as an unknown id.
     */
    @Override
    public boolean doClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // This id is the one the holder uses for tipText. Tapping the highlighted reduction
            // hint opens the benefit page with the presenter's order id and this page's order
            // number.
            case 2131297910://按钮 查看权益明细
                UmengConstant.umPoint(getContext(), "A121b");
                bundle = new Bundle();
                bundle.putString("bundle_order_id", getPresenter().orderId);
                bundle.putString("bundle_order_NO", orderNo);
                getPageStack().startPage(this, BenefitPage.class, bundle);
                break;
            // Both rule cases open a city-aware web page with a fixed title and need no order
            // data.
            case 2131297412:
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_OUTSIDE_DOT_RULES, "网点外还车费说明");
                break;
            case 2131297418:
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_OIL_RULES, "油费说明");
                break;
            // The two red-packet ids match hongbaoImage and redPacketButton in the holder, so both
            // images log the same event and start the same share flow.
            case 2131296775:
                // 分享红包
                MobclickAgent.onEvent(getContext(), UmengConstant.click_red_packet);
                getPresenter().shareRedPacket();
                break;
            case 2131296791:
                // 分享红包
                MobclickAgent.onEvent(getContext(), UmengConstant.click_red_packet);
                getPresenter().shareRedPacket();
                break;
            case 2131297360:
                // 查看用户照片
                MobclickAgent.onEvent(getContext(), "A121d");
                // User photos open in a separate activity that hosts UserPhotosPage, and no order
                // data is put in the launch.
                ActivityLauncher.startActivity(getActivity(), NormalActivity.class, UserPhotosPage.class);
                break;

            case 2131297362:
                // 查看行驶轨迹
                MobclickAgent.onEvent(getContext(), "A121c");
                getPresenter().openDriveTrace();
                return true;
        }
        return false;
    }

    /**
     * Adds detail-page views to the ones inherited from OrderAmountHolder and overrides its bind
     * steps. As an inner class it reads the page's arguments and writes the page's orderNo.
     */
    public class OrderDetailViewHolder extends OrderAmountHolder {

        private View planView;
        private View nonPlanView;
        private TextView tipText;
        private TextView payAmountLabel;

        private MoveImage hongbaoImage;

        private View hiddenView;
        private View activeReliefLayout2;
        private TextView activeReliefText2;

        public OrderDetailViewHolder(View view) {
            super(view);
            planView = view.findViewById(2131297308);
            nonPlanView = view.findViewById(2131297307);
            LinearLayout benefitButton = view.findViewById(2131296699);

            ImageView redPacketButton = view.findViewById(2131296791);

            hongbaoImage = view.findViewById(2131296775);
            hiddenView = view.findViewById(2131297378);
            activeReliefLayout2 = view.findViewById(2131297376);
            activeReliefText2 = view.findViewById(2131297377);
            // hiddenView and the view hidden at the end of the constructor are hidden once here,
            // and nothing in this holder shows them again.
            hiddenView.setVisibility(View.GONE);
            tipText = view.findViewById(2131297910);
            payAmountLabel = view.findViewById(2131298465);
            payAmountLabel.setText("支付金额：");
            //拼接提示文字和高亮的减免文字
            tipText.setText(SpannableUtils.plain("取车停车费、自费加油减免,",
                    SpannableUtils.absoluteSize(15,
                            SpannableUtils.foregroundColor(Color.parseColor("#357CFE"), "立即减免"))));

            view.findViewById(2131298341).setVisibility(View.GONE);
        }

        @Override
        protected void bindBaseViews(View rootView) {
            bindHeaderViews(rootView);
            // Only an is_pre argument that is present and true binds the reservation views.
            // Missing arguments, a missing key or a false value all fall back to the instant-order
            // views.
            if (getArguments() != null && getArguments().containsKey("is_pre") && getArguments().getBoolean("is_pre")) {
                bindViews(rootView); // 预约单
            } else {
                bindDetailViews(rootView); // 即时用车订单
            }
        }

        @Override
        public void bindOrderInfo(OrderDetail orderDetail) {
            super.bindOrderInfo(orderDetail);
            // The car brand and start store rows are hidden after the shared info is bound,
            // because the start store is shown in the rent detail rows instead.
            carBrandLayout.setVisibility(View.GONE);
            startStoreLayout.setVisibility(View.GONE);
        }

        @Override
        public void bindFeeDetails(OrderDetail orderDetail, boolean isCancel) {
            super.bindFeeDetails(orderDetail, isCancel);
            // The coupon row shows only when a coupon exists and its text is non-empty. Its
            // inherited drawables are cleared and its text is recoloured, so it reads as plain
            // text here.
            if (orderDetail.getOrder_info().getCoupon() != null && !TextUtils.isEmpty(orderDetail.getOrder_info().getCoupon().getText())) {
                couponLayout.setVisibility(View.VISIBLE);
                couponText.setCompoundDrawables(null, null, null, null);
                couponText.setTextColor(Color.parseColor("#333333"));
                couponText.setText(orderDetail.getOrder_info().getCoupon().getText());
            } else {
                couponLayout.setVisibility(View.GONE);
            }
            // The active relief row shows only for a positive amount. The amount is written with a
            // leading minus sign and the 元 suffix.
            if (orderDetail.getOrder_info().getActive_relief_amount() > 0) {
                activeReliefLayout2.setVisibility(View.VISIBLE);
                activeReliefText2.setText("-" + orderDetail.getOrder_info().getActive_relief_amount() + "元");
            } else {
                activeReliefLayout2.setVisibility(View.GONE);
            }

            rentStartLayout.setVisibility(View.VISIBLE);
            // The split between travel card and third-party payment appears only when the card
            // paid something. If the third-party share is also positive, the row becomes an
            // expandable 总支付 entry; otherwise it is labelled as card payment.
            if (orderDetail.getOrder_info().getAccount_amount() > 0) {
                //有总支付
                if (orderDetail.getOrder_info().getAccountExceptMoney() > 0) {
                    rentEndTimeText.setText("总支付");
                    setRightDrawable(rentStartTimeText, 2131230822);
                    // Toggles rentEndLayout, which holds the two split lines set below, and swaps
                    // the arrow drawable to match the new state.
                    rentStartTimeText.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void doClick(View v) {
                            if (expanded) {
                                expanded = false;

                                rentEndLayout.setVisibility(View.GONE);
                                setRightDrawable(rentStartTimeText, 2131230822);
                            } else {
                                expanded = true;
                                rentEndLayout.setVisibility(View.VISIBLE);
                                setRightDrawable(rentStartTimeText, 2131230831);
                            }
                        }
                    });

                    // Both amounts are formatted to two decimals, so 12.5 becomes 出行卡支付：12.50元.
                    rentTitleText.setText(String.format("出行卡支付：%1$.2f元", orderDetail.getOrder_info().getAccount_amount()));
                    rentSubtitleText.setText(String.format("第三方支付：%1$.2f元", orderDetail.getOrder_info().getAccountExceptMoney()));
                } else {
                    rentEndTimeText.setText("出行卡支付");
                }
                rentStartTimeText.setText(formatMoney(orderDetail.getOrder_info().getPay_amount()));
            }

            // The pay amount is written whatever the split branch chose, so this row always ends
            // up showing the total paid.
            rentStartTimeText.setText(formatMoney(orderDetail.getOrder_info().getPay_amount()));
            rentDetailLayout.setVisibility(View.VISIBLE);
            // The rent detail rows are reused for pick-up and return: the amount field shows the
            // start store and the note field shows the return store.
            useCarPositionLabel.setText("取车位置");
            rentAmountText.setText(orderDetail.getOrder_info().getStart_store());
            rentNoteText.setText(orderDetail.getOrder_info().getReturn_store());
        }

        @Override
        public void bindAmount(OrderDetail orderDetail) {
            super.bindAmount(orderDetail);
            // In the amount path the date layout is made visible, but its date text is hidden.
            orderDateLayout.setVisibility(View.VISIBLE);
            orderDateText.setVisibility(View.GONE);

            // Uses the same split as bindFeeDetails, but on the status rows. Here
            // orderRemarkLayout holds the expandable lines, and orderStatusLabelText shows the
            // order amount rather than the pay amount.
            if (orderDetail.getOrder_info().getAccount_amount() > 0) {
                //有总支付
                if (orderDetail.getOrder_info().getAccountExceptMoney() > 0) {
                    orderStatusText.setText("总支付");
                    setRightDrawable(orderStatusLabelText, 2131230822);
                    orderStatusLabelText.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void doClick(View v) {
                            if (expanded) {
                                expanded = false;
                                orderRemarkLayout.setVisibility(View.GONE);
                                setRightDrawable(orderStatusLabelText, 2131230822);
                            } else {
                                expanded = true;
                                orderRemarkLayout.setVisibility(View.VISIBLE);
                                setRightDrawable(orderStatusLabelText, 2131230831);
                            }
                        }
                    });
                    orderRemarkText.setText(String.format("出行卡支付：%1$.2f元", orderDetail.getOrder_info().getAccount_amount()));
                    orderDiscountText.setText(String.format("第三方支付：%1$.2f元", orderDetail.getOrder_info().getAccountExceptMoney()));
                } else {
                    orderStatusText.setText("出行卡支付");
                }
                orderStatusLabelText.setText(formatMoney(orderDetail.getOrder_info().getOrder_amount()));
            } else {
                orderStatusLabelText.setText(formatMoney(orderDetail.getOrder_info().getOrder_amount()));
            }
        }

        /**
         * One expansion flag is shared by the toggle listeners from bindFeeDetails and bindAmount.
         * It starts false, so the first tap on either one expands, and a tap on one flips the
         * state the other sees.
         */
        private boolean expanded = false;

        /**
         * setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
         * minimum width and height. Any left, top and bottom drawables on the view are cleared.
         */
        public void setRightDrawable(TextView textView, int drawableId) {
            Drawable drawable = resources.getDrawable(drawableId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }

        /**
         * 绑定订单详情数据
         */
        public void bindOrder(OrderDetail orderDetail) {
            bindOrderInfo(orderDetail);
            // When isPlan() returns true, planView is hidden, nonPlanView is shown and the amount
            // section is bound. Otherwise the fee-detail section is bound with isCancel false.
            boolean noPlan = orderDetail.isPlan();
            if (noPlan) {
                planView.setVisibility(View.GONE);
                nonPlanView.setVisibility(View.VISIBLE);
                bindAmount(orderDetail);
            } else {
                planView.setVisibility(View.VISIBLE);
                nonPlanView.setVisibility(View.GONE);
                bindFeeDetails(orderDetail, false);
            }

            OrderDetail.OrderInfo orderInfo = orderDetail.getOrder_info();
            // If the order info is missing, orderNo keeps its previous value.
            if (orderInfo != null) {
                orderNo = orderInfo.getOrder_no();
            }
            // The red-packet image is hidden only when the checked city is found with city info
            // and hongbao_status 0. Any other status, a missing city or missing city info shows
            // it.
            City list = CityRepository.getInstance().getCity(User.get().getCheckedCity().getName());
            if (list != null && list.getCityInfo() != null) {
                if (list.getCityInfo().getHongbao_status() == 0) {
                    hongbaoImage.setVisibility(View.GONE);
                } else {
                    hongbaoImage.setVisibility(View.VISIBLE);
                }
            } else {
                hongbaoImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
