/*
 * Page for paying an order created by an advance daily booking. Its title bar offers cancel and
 * close buttons, or just a back button when arguments are present. A `PayViewHolder` shows the use
 * fee, subtotal, insurance, coupon, balance and amount still to pay. Clicks, balance toggles and
 * page results for coupon (12) and top-up (13) are forwarded to `PreOrderPayPresenter`, which
 * refreshes the order. A countdown is shared with the presenter: the presenter's `timer` writes
 * `remainingSeconds`, and `CountdownHandler` renders it. `onDestroy` stops both.
 */
package net.sydevia.sydevia.business.main.page.dailypre;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.order.preday.PreOrderBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.MoneyInfo;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * Desciption: 天提前下单后 生成订单后的支付
 */


public class PreOrderPayPage extends CommonBasePage<PreOrderPayPresenter, PreOrderPayPage.PayViewHolder> {

    /**
     * Seconds left to pay. It is written from the presenter side and read by `CountdownHandler`
     * when each message arrives.
     */
    public int remainingSeconds = 0;

    /**
     * Set only in `onCreate2` on a fresh start, and nulled again in `onDestroy`.
     */
    Handler countdownHandler;

    /**
     * Ignores the message's `what` value and just renders the current seconds. For example, 125
     * gives minutes 2 and seconds 5, which shows as "02:05". Zero or a negative value shows the
     * timeout text instead.
     */
    public class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (remainingSeconds <= 0) {
                getBinding().countdownText.setText("支付超时");
            } else {
                int mins = remainingSeconds / 60;
                int secs = remainingSeconds % 60;
                getBinding().countdownText.setText(String.format("%1$02d:%2$02d", mins, secs));
            }
        }
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("预支付");
        // Without arguments, the page offers order cancellation and a close button. With
        // arguments, it only gets the default back button.
        if (getArguments() == null) {
            titleBar.addRightButton("取消订单", new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    currentPresenter().showCancelDialog();
                }
            });
            titleBar.addCloseButton(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    // Close pops the fragment back stack if it has entries. Otherwise it finishes
                    // the activity, but only when that activity is not the task root; if it is the
                    // root, nothing happens.
                    if (getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getPageStack().goBack(PreOrderPayPage.this, null);
                    } else if (getActivity() != null && !getActivity().isTaskRoot()) {
                        getActivity().finish();
                    }
                }
            });
        } else {
            titleBar.addDefaultBackButton(this);
        }
    }

    @Override
    public PreOrderPayPresenter createPresenter() {
        return new PreOrderPayPresenter(this);
    }

    @Override
    public PayViewHolder createViewHolder(View contentView) {
        return new PayViewHolder(contentView);
    }

    @Override
    public int getLayoutId() {
        return 2131493297;
    }

    @Override
    public void onCreate2(@Nullable Bundle bundle, boolean recovered) {
        // Runs only on first creation, not on recovery. That avoids a second balance refresh and a
        // second handler, and avoids clearing the `User` start and picker times again.
        if (!recovered) {
            currentPresenter().refreshCheckedAmount();
            currentPresenter().countingDown = true;
            // `Handler()` with no `Looper` argument binds to the thread running `onCreate2`, so
            // `handleMessage` runs there.
            countdownHandler = new CountdownHandler();
            User.get().setStartTime(0);
            User.get().setPickerTime(null);
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public boolean doClick(View v) {
        // Returns true for the pay and top-up clicks, and false for the coupon row and any other
        // view.
        switch (v.getId()) {
            case R.id.tv_pay:
                // The pay type comes from the radio group: 1 when the `rb_pay_wx` button is
                // checked, 0 for any other choice.
                currentPresenter().payOrder(getBinding().getSelectedPayType());
                return true;
            case R.id.mccountTransciton:
                currentPresenter().openTopUpPage();
                return true;
            case R.id.tv_coupon_belong:
                currentPresenter().openCouponPage();
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 12 is the coupon result and carries `coupon_id` back. 13 is the top-up result and
            // carries `from_top_up`. Cancelled results and missing extras are ignored.
            case 12:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("coupon_id")) {
                        String couponId = data.getStringExtra("coupon_id");
                        currentPresenter().refreshWithCoupon(couponId);
                    }
                }
                break;
            case 13:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("from_top_up")) {
                        // After a top-up, the amount is refreshed with the balance treated as
                        // checked.
                        currentPresenter().refreshAmount(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onDestroy() {
        // Clearing `countingDown` turns any later tick into a no-op. Cancelling the timer stops
        // scheduling, and dropping the handler leaves no target for a message. This must happen
        // before `super.onDestroy()`.
        currentPresenter().countingDown = false;
        if (null != currentPresenter().timer) {
            currentPresenter().timer.cancel();
        }
        currentPresenter().timer = null;
        countdownHandler = null;
        super.onDestroy();
    }

    /**
     * Holds the payment views and binds order, balance and remaining-amount data into them.
     */
    public class PayViewHolder extends ViewDelegate.ViewHolder {
        RadioGroup payMethodGroup;
        CheckBox balanceCheckBox;
        TextView insuranceText;
        TextView activeInfoText;
        TextView balanceLabel;

        TextView subtotalText;
        TextView countdownText;
        TextView payAmountText;
        TextView remainingPayText;
        TextView useAmountText;
        View balanceRow;
        TextView couponText;
        View insuranceTitle;
        View usingCoupon;
        private Button payButton;
        private View insuranceRow;
        View remainingRow;

        public PayViewHolder(View contentView) {
            super(contentView);
            useAmountText = (TextView) contentView.findViewById(R.id.tv_use_charge);
            couponText = (TextView) contentView.findViewById(R.id.tv_coupon_belong);
            subtotalText = (TextView) contentView.findViewById(R.id.tv_amount_charge);
            countdownText = (TextView) contentView.findViewById(R.id.mcountDown);
            balanceRow = contentView.findViewById(R.id.balance_balance);
            insuranceTitle = contentView.findViewById(R.id.balance_insurance_title);
            TextView insuranceValue = (TextView) contentView.findViewById(R.id.tv_insurance_charge);
            balanceCheckBox = (CheckBox) contentView.findViewById(R.id.cb_use_balance);
            balanceLabel = (TextView) contentView.findViewById(R.id.tv_balance);
            remainingPayText = (TextView) contentView.findViewById(R.id.tv_still_to_be_pay);
            activeInfoText = (TextView) contentView.findViewById(R.id.tv_active_info);
            payAmountText = (TextView) contentView.findViewById(R.id.tv_need_pay_balance);
            remainingRow = contentView.findViewById(R.id.balance_remaing);
            usingCoupon = contentView.findViewById(R.id.coupon_balance);
            // The coupon-in-use row starts hidden.
            usingCoupon.setVisibility(View.GONE);
            payMethodGroup = (RadioGroup) contentView.findViewById(R.id.rg_pay_way);
            LinearLayout balanceLayout = (LinearLayout) contentView.findViewById(R.id.balance_balance);
            insuranceRow = contentView.findViewById(R.id.balance_insurance_title);
            insuranceText = (TextView) contentView.findViewById(R.id.tv_insurance_charge);
            payButton = (Button) contentView.findViewById(R.id.tv_pay);

            // Fires on user taps and also on the `setChecked` calls in `bindBalance` whenever the
            // state changes. Either way it calls `refreshAmount`.
            balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    currentPresenter().refreshAmount(isChecked);
                }
            });
        }

        protected String formatAmount(float amount) {
            // Formats a float amount into a resource string template.
            return String.format(getResources().getString(2131820904), amount);
        }

        public int getSelectedPayType() {
            return payMethodGroup.getCheckedRadioButtonId() == R.id.rb_pay_wx ? 1 : 0;
        }

        public void bindOrderInfo(PreOrderBean bean) {
            // `use_time_type` 0 shows an hourly fee, e.g. 60 and 3 gives "60元(3小时)". Any other
            // type shows a daily fee, e.g. 200 and 2 gives "200元*2天".
            boolean isByHour = bean.getOrder_info().getUse_time_type() == 0;
            if (isByHour) {
                useAmountText.setText(bean.getPay_record().getUse_car_amount() + "元(" + bean.getPay_record().getUse_num() + "小时)");
            } else {
                useAmountText.setText(bean.getOrder_info().getBrand_price() + "元*" + bean.getPay_record().getUse_num() + "天");
            }
            subtotalText.setTextColor(getResources().getColor(2131099821));
            subtotalText.setText(formatAmount(bean.getPay_record().getSubtotal_amount()));
            payAmountText.setTextColor(getResources().getColor(2131099821));
            payAmountText.setText(formatAmount(bean.getPay_record().getPay_amount()));
            payButton.setText("支付（" + formatAmount(bean.getPay_record().getPay_amount()) + "）");
            // The insurance row is shown only for a positive amount; zero or below hides it.
            if (bean.getPay_record().getSafe_indemnify_amount() > 0) {
                insuranceRow.setVisibility(View.VISIBLE);
                insuranceText.setText(formatAmount(bean.getPay_record().getSafe_indemnify_amount()));
            } else {
                insuranceRow.setVisibility(View.GONE);
            }
        }

        public void bindPayRecord(PreOrderBean bean, boolean isPassBalanceEvent) {
            // Stores the `pay_id` on `User` as the peccancy id before binding. The coupon text
            // then follows this order: zero valid coupons, then the `isPassBalanceEvent` flag,
            // then a coupon with text, and finally a count of valid coupons.
            User.get().setPeccancyId(bean.getPay_record().getPay_id());
            this.bindOrderInfo(bean);
            if (bean.getPay_record().getValid_coupon_count() == 0) {
                couponText.setTextColor(Color.parseColor("#999999"));
                couponText.setText("无可用优惠券");
            } else {
                if (isPassBalanceEvent) {
                    couponText.setTextColor(Color.parseColor("#333333"));
                    couponText.setText("不使用优惠券");
                } else {
                    if (bean.getPay_record().getCoupon() != null && !TextUtils.isEmpty(bean.getPay_record().getCoupon().getText())) {
                        couponText.setTextColor(Color.parseColor("#333333"));
                        couponText.setText(bean.getPay_record().getCoupon().getText());
                    } else {
                        couponText.setTextColor(Color.parseColor("#666666"));
                        couponText.setText(String.format(getResources().getString(2131820908), bean.getPay_record().getValid_coupon_count()));
                    }
                }
            }
            bindRemainingPay(bean);
        }

        /**
         * With money above zero, the checkbox is enabled and set to `checked`. Otherwise it is
         * disabled and unchecked, and that unchecking triggers `refreshAmount(false)` through the
         * listener.
         */
        public void bindBalance(MoneyInfo info, boolean checked) {
            String text = String.format(getResources().getString(2131820904), info.getMoney());
            balanceCheckBox.setText(text);
            if (info.getMoney() > 0) {
                balanceLabel.setTextColor(Color.parseColor("#666666"));
                Drawable leftDrawable = getResources().getDrawable(
                        2131231213);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                        leftDrawable.getMinimumHeight());
                balanceLabel.setCompoundDrawables(leftDrawable, null, null,
                        null);
                balanceCheckBox.setTextColor(Color.parseColor("#666666"));
                balanceCheckBox.setEnabled(true);
                balanceCheckBox.setChecked(checked);
            } else {
                balanceLabel.setTextColor(Color.parseColor("#cccccc"));
                Drawable leftDrawable = getResources().getDrawable(
                        2131231212);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                        leftDrawable.getMinimumHeight());
                balanceLabel.setCompoundDrawables(leftDrawable, null, null,
                        null);
                balanceCheckBox.setTextColor(Color.parseColor("#cccccc"));
                balanceCheckBox.setEnabled(false);
                if (balanceCheckBox.isChecked())
                    balanceCheckBox.setChecked(false);
            }
            if (TextUtils.isEmpty(info.getActive_info())) {
                activeInfoText.setVisibility(View.GONE);
            } else {
                activeInfoText.setVisibility(View.VISIBLE);
                activeInfoText.setText(info.getActive_info());
            }
        }

        public void bindRemainingPay(PreOrderBean bean) {
            // When balance is used and `account_amount` is above 0, the shown amount is the
            // difference: pay 100 with account 30 shows 70, while pay 50 with account 50 hides
            // both rows. When balance is not used, the full `pay_amount` is shown.
            if (bean.getPay_record().getAccount_amount() > 0 && balanceCheckBox.isChecked()) {
                if (bean.getPay_record().getPay_amount() - bean.getPay_record().getAccount_amount() > 0) {
                    CharSequence remainingAmount = SpannableUtils.plain(
                            "还需支付：",
                            SpannableUtils.foregroundColor(Color.parseColor("#357CFE"),
                                    formatAmount(bean.getPay_record().getPay_amount() - bean.getPay_record().getAccount_amount())));
                    remainingPayText.setText(remainingAmount);
                    remainingPayText.setVisibility(View.VISIBLE);
                    remainingRow.setVisibility(View.VISIBLE);
                } else {
                    remainingPayText.setVisibility(View.GONE);
                    remainingRow.setVisibility(View.GONE);
                }
            } else {
                CharSequence remainingAmount = SpannableUtils.plain(
                        "还需支付：",
                        SpannableUtils.foregroundColor(Color.parseColor("#357CFE"),
                                formatAmount(bean.getPay_record().getPay_amount())));
                remainingPayText.setText(remainingAmount);
                remainingPayText.setVisibility(View.VISIBLE);
                remainingRow.setVisibility(View.VISIBLE);
            }
        }
    }
}
