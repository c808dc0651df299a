/*
 * Settlement page for paying a car order. It shows fees, coupon and activity choices, balance
 * payment and a lock countdown, and forwards each user action to PayForCarPresenter. The holder's
 * constructor and bindBaseViews choose between the paid and unpaid layouts from the current
 * order's pay status, which is 1 when paid. The public holder methods updateBalance,
 * bindOrderDetail and getSelectedPayWay are how data enters the screen. Coupon and activity
 * choices return through onActivityResult2 and are kept in couponId and activeCouponId. Both ids
 * are always re-sent together to refreshPayInfo, so picking one keeps the other.
 */
package net.sydevia.sydevia.business.main.page.payorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.orderdetail.OrderAmountHolder;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.MoneyInfo;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class PayForCarPage extends CommonBasePage<PayForCarPresenter, PayForCarPage.PayForCarHolder> {
    /**
     * Read from the "bundle_payfor" argument in onCreate2.
     */
    String payForType;
    /**
     * Set by bindOrderDetail and handed to the presenter when the countdown is tapped. It stays
     * null until the first bind.
     */
    private OrderDetail orderDetail;
    /**
     * fromInit comes from the "from_init" argument. paid turns true when the holder finds a pay
     * status of 1.
     */
    boolean fromInit = false,paid;
    /**
     * Both start empty, so the first refreshPayInfo sends an empty string for whichever choice has
     * not been made yet.
     */
    String activeCouponId = "",couponId = "";

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("费用结算");
        // The right-hand rules text logs event A407a and asks the presenter to open the help page.
        titleBar.addRightText("规则", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                UmengConstant.umPoint(PayForCarPage.this.getContext(), "A407a");
                getPresenter2().openHelpPage();
            }
        });
    }

    @Override
    public PayForCarPresenter createPresenter() {
        return new PayForCarPresenter(this);
    }

    @Override
    public PayForCarHolder createViewHolder(View rootView) {
        return new PayForCarHolder(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isFirstCreate) {
        // This setup runs only when isFirstCreate is false: it logs A407, reads the two arguments,
        // may show the review dialog and refreshes the user's amount.
        if (!isFirstCreate) {
            UmengConstant.umPoint( getContext(), "A407");
            if (getArguments() != null) {
                fromInit = getArguments().getBoolean("from_init");
                payForType = getArguments().getString("bundle_payfor");
            }
            // When getRetirType is 1, a dialog tells the user that the fuel-fee reduction did not
            // pass system review and will be reviewed manually.
            if (User.get().getRetirType() == 1) {
                UserHelper.showMessageDialog(this, "您申请的油费减免金额未通过系统审核，我们将通过人工方式为您审核，请耐心等待").show();
            }
            getPresenter2().refreshUserAmount();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int responseCode, Intent data) {
        // Each branch acts only on RESULT_OK with non-null data that carries its expected extra.
        // Any other result is ignored.
        switch (requestCode) {
            case 12:
                if (responseCode == Activity.RESULT_OK && data != null && data.hasExtra("coupon_id")) {
                    couponId = data.getStringExtra("coupon_id");
                    // The new coupon id is sent along with the current activity id, so the
                    // activity choice is kept.
                    getPresenter2().refreshPayInfo(couponId,activeCouponId);
                }
                break;
            case 13:
                if (responseCode == Activity.RESULT_OK && data != null && data.hasExtra("from_top_up")) {
                    // Returning from top-up recomputes the amount as if balance payment were
                    // selected.
                    getPresenter2().refreshAmount(true);
                }
                break;
            case 17:
                if (responseCode == Activity.RESULT_OK && data != null && data.hasExtra("coupon_id")) {
                    String activeName =  data.getExtras().toString();
                    activeCouponId = data.getStringExtra("coupon_id");
                    // The new activity id is sent along with the current coupon id, so the coupon
                    // choice is kept.
                    getPresenter2().refreshPayInfo(couponId,activeCouponId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public boolean doClick(View v) {
        // Top-up and pay return true. Every other handled id breaks out and the method returns
        // false.
        switch (v.getId()) {
            case R.id.id_tv_top_up:
                UmengConstant.umPoint( getContext(), "A407b");
                getPresenter2().openTopUpPage();
                return true;
            case R.id.id_btn_pay_for_car:
                getPresenter2().payCurrentOrder();
                return true;
            case 2131297377:
                // The coupon choice comes back under request 12 in onActivityResult2.
                getPresenter2().openCouponPage();
                break;
            case 2131297388:
                // The activity choice comes back under request 17 in onActivityResult2.
                getPresenter2().openActivePage();
                break;
            case R.id.id_kefu:
                MiscUtils.showContactDialog(getContext(), "","首页","首页发起");
                break;
            case R.id.id_tv_rule:
                // Opens the late-fee rules web page for the current city.
                WebPageUtils.openWebPageWithCity(this, NetContract.WEB_URL_PAY_TIMEOUT, " 滞纳金费用");
                break;
            case R.id.id_tv_refresh:
                getPresenter2().refreshUserAmount();
                break;
            case R.id.id_tv_lock_countdown_for_pay:
               // Hands the last bound order detail to the presenter, which is null if
               // bindOrderDetail has not run yet.
               getPresenter2().setOrderDetailAndLock(orderDetail);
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
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_page_pay_for_car;
    }

    /**
     * Reuses the views that OrderAmountHolder provides, such as couponText, activityCountText and
     * the rent time texts. It adds the balance, pay-way, remaining-amount and countdown views.
     */
    public class PayForCarHolder extends OrderAmountHolder {
        private Button payButton;
        private TextView countdownText;
        private TextView activeInfoText;
        private CheckBox balanceCheckBox;
        private RadioGroup payWayGroup;
        private TextView balanceLabel;
        private TextView remainAmountText;
        private View paidLayout;
        private View unpaidLayout;
        private View remainAmountLayout;
        private View activeRow;
        private View couponRow;


        public PayForCarHolder(View view) {
            super(view);

            balanceLabel = view.findViewById(R.id.id_ey);
            balanceCheckBox = view.findViewById(R.id.id_cb_balance_pay);
            // Every change in the checked state, including calls to setChecked made by
            // updateBalance and updatePayAmount, asks the presenter to recompute the amount with
            // the new state.
            balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    getPresenter2().refreshAmount(isChecked);
                }
            });
            remainAmountText = view.findViewById(R.id.id_tv_remain_amount);
            activeInfoText = view.findViewById(R.id.id_tv_active_info);
            remainAmountLayout = view.findViewById(R.id.id_remain_amount_row);

            payWayGroup = view.findViewById(R.id.id_pay_channel_option);
            unpaidLayout = view.findViewById(R.id.id_layout_unpaid);
            paidLayout = view.findViewById(R.id.id_layout_paid);

            LinearLayout priceLayout = view.findViewById(R.id.id_price_layout);
            payButton = view.findViewById(R.id.id_btn_pay_for_car);

            couponRow = view.findViewById(R.id.coupon_row);
            activeRow = view.findViewById(R.id.activity_row);
            countdownText = view.findViewById(R.id.id_tv_lock_countdown_for_pay);
            // A current order with a send_info pay status of 1 counts as paid. That shows the paid
            // layout and status label, hides the coupon and activity rows and sets paid. Any other
            // case shows the unpaid layout and both rows.
            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info().getPay_status() == 1){
                unpaidLayout.setVisibility(View.GONE);
                paidLayout.setVisibility(View.VISIBLE);
                couponRow.setVisibility(View.GONE);
                activeRow.setVisibility(View.GONE);
                paid = true;
                orderStatusLabelText.setVisibility(View.VISIBLE);
            }else {
                unpaidLayout.setVisibility(View.VISIBLE);
                paidLayout.setVisibility(View.GONE);
                couponRow.setVisibility(View.VISIBLE);
                activeRow.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void bindBaseViews(View view) {
            bindHeaderViews(view);
            // The same paid test picks the inherited binding set: bindViews for a paid order,
            // bindDetailViews otherwise, both after the header views.
            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info().getPay_status() == 1){
                bindViews(view);
            }else {
                bindDetailViews(view);
            }
        }


        @Override
        public void bindFeeDetails(OrderDetail orderDetail, boolean isFakeDetail) {
            super.bindFeeDetails(orderDetail, isFakeDetail);
            // Coupon text cases, in order: zero valid coupons gives gray "no coupon available"; a
            // fake detail gives "don't use a coupon"; a chosen coupon with text shows that text.
            // Otherwise unused_coupon is formatted with the count, for example 3 when three
            // coupons are valid.
            if (orderDetail.getOrder_info().getValid_coupon_count() == 0) {
                couponText.setTextColor(Color.parseColor("#999999"));
                couponText.setText("无可用优惠券");
            } else {
                if (isFakeDetail) {
                    couponText.setTextColor(Color.parseColor("#333333"));
                    couponText.setText("不使用优惠券");
                } else {
                    if (orderDetail.getOrder_info().getCoupon() != null && !TextUtils.isEmpty(orderDetail.getOrder_info().getCoupon().getText())) {
                        couponText.setTextColor(Color.parseColor("#333333"));
                        couponText.setText(orderDetail.getOrder_info().getCoupon().getText());
                    } else {
                        couponText.setTextColor(Color.parseColor("#666666"));
                        couponText.setText(String.format(resources.getString(R.string.unused_coupon), orderDetail.getOrder_info().getValid_coupon_count()));
                    }
                }
            }
            // An attached activity with a non-empty name shows its text. Otherwise a positive
            // count shows "N activities available", for example "2项优惠活动可选", and zero shows "no
            // activities".
            if (orderDetail.getOrder_info().getActive()!=null && !TextUtils.isEmpty(orderDetail.getOrder_info().getActive().getName())){
                activityCountText.setTextColor(Color.parseColor("#333333"));
                activityCountText.setText(orderDetail.getOrder_info().getActive().getText());
            }else {
                if (orderDetail.getOrder_info().getValid_active_count() > 0){
                    activityCountText.setText(orderDetail.getOrder_info().getValid_active_count() + "项优惠活动可选");
                }else {
                    activityCountText.setText("无优惠活动");
                }
            }
            // The inherited rent-time views are reused: the end text reads "pending payment" and
            // the start text shows the formatted pay amount.
            rentEndTimeText.setText("待支付");
            rentStartTimeText.setText(formatMoney(orderDetail.getOrder_info().getPay_amount()));
            payButton.setText("支付（" + formatMoney(orderDetail.getOrder_info().getPay_amount()) + "）");
            // Runs last so the balance checkbox and remaining-amount row reflect this detail.
            updatePayAmount(orderDetail);
        }

        @Override
        public void bindAmount(OrderDetail orderDetail) {
            super.bindAmount(orderDetail);
            // For a paid order the amount comes from send_info's order_money instead of
            // order_info's pay_amount.
            orderStatusText.setText("待支付");
            orderAmountText2.setTextColor(Color.parseColor("#357CFE"));
            orderAmountText2.setText(formatMoney(orderDetail.getSend_info().getOrder_money()));
            payButton.setText("支付（" + formatMoney(orderDetail.getSend_info().getOrder_money()) + "）");
            updatePayAmount(orderDetail);
        }

        public int getSelectedPayWay() {
            // Returns 1 only when the balance radio button is checked. No selection gives -1 from
            // the group, which maps to 0 like any other button.
            return payWayGroup.getCheckedRadioButtonId() == R.id.id_pay_balance ? 1 : 0;
        }

        public void updateBalance(MoneyInfo user) {
            // The balance from MoneyInfo.getMoney is formatted into the select_pay_balance_fen
            // string.
            String balance = String.format(PayForCarPage.this.getResources().getString(R.string.select_pay_balance_fen), user.getMoney());
            balanceCheckBox.setText(balance);
            if (user.getMoney() > 0) {
                balanceLabel.setTextColor(Color.parseColor("#666666"));
                Drawable left1 =PayForCarPage.this.getResources().getDrawable(R.mipmap.icon_ey);
                // setCompoundDrawables draws using the drawable's existing bounds, so the bounds
                // are set to the minimum size first or the icon would not show.
                left1.setBounds(0, 0, left1.getMinimumWidth(), left1.getMinimumHeight());
                balanceLabel.setCompoundDrawables(left1, null, null, null);
                balanceCheckBox.setTextColor(Color.parseColor("#666666"));
                balanceCheckBox.setEnabled(true);
            } else {
                balanceLabel.setTextColor(Color.parseColor("#cccccc"));
                Drawable left1 =PayForCarPage.this.getResources().getDrawable(R.mipmap.icon_ey_unchecked);
                left1.setBounds(0, 0, left1.getMinimumWidth(), left1.getMinimumHeight());
                balanceLabel.setCompoundDrawables(left1, null, null, null);
                balanceCheckBox.setTextColor(Color.parseColor("#cccccc"));
                balanceCheckBox.setEnabled(false);
                // Unchecking here fires the change listener, so the presenter recomputes the
                // amount without the balance.
                if (balanceCheckBox.isChecked()) {
                    balanceCheckBox.setChecked(false);
                }
            }
            // The activity hint shows only when active_info is non-empty.
            if (TextUtils.isEmpty(user.getActive_info())) {
                activeInfoText.setVisibility(View.GONE);
            } else {
                activeInfoText.setVisibility(View.VISIBLE);
                activeInfoText.setText(user.getActive_info());
            }
        }

        public void bindOrderDetail(OrderDetail detail) {
            // Stores the detail so a later countdown tap can pass it to the presenter.
            PayForCarPage.this.orderDetail = detail;
            bindOrderInfo(detail);
            // Paid orders go through bindAmount, and unpaid ones through bindFeeDetails with a
            // real, not fake, detail.
            if (User.get().getCurOrderDetail().getSend_info() != null && User.get().getCurOrderDetail().getSend_info().getPay_status() == 1){
                bindAmount(detail);
            }else {
                bindFeeDetails(detail, false);
            }
            OrderDetail.OrderInfo order_info = detail.getOrder_info();
            // The lock countdown starts only when car info is present and the current order is not
            // paid.
            if (detail.getCar_info() != null) {
                //没有支付成功才展示锁车
                if (User.get().getCurOrderDetail() != null
                        && User.get().getCurOrderDetail().getSend_info().getPay_status() == 1)
                    return;
                String start_time_string = order_info.getOrder_end_time();
                // order_end_time is parsed as epoch seconds and converted to milliseconds. A
                // non-numeric or null string makes Long.parseLong throw NumberFormatException.
                long start_time = Long.parseLong(start_time_string) * 1000;
                // The expiry is 10 minutes after the end time. For example, an end time of 1000
                // seconds gives 1,000,000 ms plus 600,000 ms, so the expiry is 1,600,000 ms.
                long expiration_time_millis = start_time + 10 * 60 * 1000;
                long currentTimeMillis = System.currentTimeMillis();
                getPresenter2().showLockCountdown(countdownText, currentTimeMillis, expiration_time_millis);
            }
        }

        public void updatePayAmount(OrderDetail orderDetail) {
            float amount,payAmount,account_amount;
            // A pay record of type 5 supplies the figures when present. Otherwise they come from
            // order_info. amount and account_amount both take the account amount.
            if (orderDetail.getPay_record_info() !=null && orderDetail.getPay_record_info().getPay_record()!=null
                    && orderDetail.getPay_record_info().getPay_record().getRecord_type() == 5){
                 amount = orderDetail.getPay_record_info().getPay_record().getAccount_amount();
                 payAmount = orderDetail.getPay_record_info().getPay_record().getPay_amount();
                 account_amount = orderDetail.getPay_record_info().getPay_record().getAccount_amount();
            }else {
                 amount = orderDetail.getOrder_info().getAccount_amount();
                 payAmount = orderDetail.getOrder_info().getPay_amount();
                 account_amount = orderDetail.getOrder_info().getAccount_amount();
            }
            // For example, a pay amount of 30.00 with an account amount of 12.50 leaves 17.50 to
            // pay.
            float remainAmount = payAmount - account_amount;
            // A positive account amount checks the balance box, which fires its listener. The
            // remaining row then shows only when something is still owed.
            if (amount > 0) {
                if (!balanceCheckBox.isChecked()) {
                    balanceCheckBox.setChecked(true);
                }
                if (remainAmount > 0) {

                    remainAmountText.setText(SpannableUtils.plain("还需支付：",
                            SpannableUtils.foregroundColor(Color.parseColor("#357CFE"),
                                    formatMoney(remainAmount))));
                    remainAmountText.setVisibility(View.VISIBLE);
                    remainAmountLayout.setVisibility(View.VISIBLE);
                } else {
                    remainAmountText.setVisibility(View.GONE);
                    remainAmountLayout.setVisibility(View.GONE);
                }
            } else {
                // With no account amount, the row's visibility follows the remainder, but the text
                // is always set and visible, even when the remainder is zero or negative.
                if (remainAmount > 0) {
                    remainAmountLayout.setVisibility(View.VISIBLE);
                } else {
                    remainAmountLayout.setVisibility(View.GONE);
                }
                remainAmountText.setText(SpannableUtils.plain("还需支付：",
                        SpannableUtils.foregroundColor(Color.parseColor("#357CFE"),
                                formatMoney(remainAmount))));
                remainAmountText.setVisibility(View.VISIBLE);
            }
        }
    }
}
