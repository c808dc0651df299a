/*
 * Shows the payment screen for a daily car rental order and forwards every user action to
 * DailyPrePayPresenter. The presenter pushes data back through PayViewHolder: bindOrder fills the
 * order amounts, the coupon and promotion rows and the remaining-to-pay line, and bindAccount
 * fills the account-balance checkbox. Opened without arguments, the page is in cancel mode, with a
 * "cancel order" button and a countdown. With arguments it only gets a back button, unless
 * bindOrder later switches it to cancel mode. The countdown text is drawn by CountdownHandler from
 * remainingSeconds and stopped in onDestroy through the presenter's shared timer and countingDown
 * flag.
 */
package net.sydevia.sydevia.business.main.page.daily;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.order.preday.PreOrderBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.MoneyInfo;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class DailyPrePayPage extends CommonBasePage<DailyPrePayPresenter, DailyPrePayPage.PayViewHolder> {
    private FNTitleBar titleBar;

    /**
     * Last order bound by bindPreOrder; requestPreOrder does nothing until it is set.
     */
    private PreOrderBean preOrder;
    /**
     * True when the page is in cancel mode. The view holder constructor reads it, so its value at
     * that moment decides whether the cancel layout starts visible.
     */
    private boolean cancelVisible = false;
    /**
     * Created only when cancel mode is entered and cleared in onDestroy, so it is null on pages
     * that never count down.
     */
    Handler countdownHandler;
    /**
     * Current coupon and promotion selections. Both start empty and are always sent together to
     * refreshCoupon, so changing one keeps the other.
     */
    String couponId = "";
    String activityId = "";
    /**
     * Read from the "type" argument. A value of 1 makes bindPreOrder show the refresh hint row.
     */
    private int pageType = 0;
    /**
     * Seconds left to pay, rendered by CountdownHandler. Zero or below means the time has run out.
     */
    public int remainingSeconds = 0;
    String formPage;

    /**
     * Converts an order time string holding whole seconds to a long. An empty or null string falls
     * back to the current epoch second. Any other non-numeric text makes Long.parseLong throw
     * NumberFormatException.
     */
    private long parseSeconds(String date) {
        if (TextUtils.isEmpty(date)) {
            return System.currentTimeMillis() / 1000;
        }
        return Long.parseLong(date);
    }

    /**
     * Missing arguments leave pageType at 0. A bundle without "type" also yields 0, because getInt
     * defaults to 0.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            pageType = args.getInt("type");
        }
    }

    /**
     * Asks the presenter again for the pay info of the bound order, passing its start and end
     * times in seconds plus car brand, brand category and city. Triggered by the refresh hint.
     */
    private void requestPreOrder() {
        if (preOrder != null && preOrder.getOrder_info() != null) {
            OrderDetail.OrderInfo orderInfo = preOrder.getOrder_info();
            getPresenter().showPayInfo(
                    parseSeconds(orderInfo.getUse_time()),
                    parseSeconds(orderInfo.getUse_end_time()),
                    orderInfo.getCar_brand(),
                    orderInfo.getBrand_cate(),
                    orderInfo.getCity()
            );
        }
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // Kept so bindOrder can add the cancel button later, after the page has already been set
        // up.
        this.titleBar = titleBar;
        titleBar.setTitle("日租预支付");
        // No arguments means the page was opened straight after ordering, so it offers cancelling
        // and a close button and starts counting down. With arguments it was reached from another
        // page, and only back navigation is offered.
        if (getArguments() == null) {
            titleBar.addRightButton("取消订单", new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    // Records an analytics event through Umeng before opening the cancel
                    // confirmation.
                    UmengConstant.umPoint(getContext(), "G308");
                    getPresenter().showCancelDialog();
                }
            });
            titleBar.addCloseButton(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    // Pops this page if the activity's fragment back stack has entries. Otherwise
                    // it finishes the activity, but only when it is not the task root, so the last
                    // screen of the task is not closed.
                    if (getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getPageStack().back(DailyPrePayPage.this, null);
                    } else {
                        if (getActivity() != null && !getActivity().isTaskRoot()) {
                            getActivity().finish();
                        }
                    }
                }
            });
            cancelVisible = true;
            getPresenter().countingDown = true;
            countdownHandler = new CountdownHandler();
        } else {
            // The "form_page" key is kept under this name. The value is stored but not read
            // anywhere on this page.
            formPage = getArguments().getString("form_page");
            titleBar.addDefaultBackButton(this);
            cancelVisible = false;
        }
    }

    @Override
    public DailyPrePayPresenter createPresenter() {
        return new DailyPrePayPresenter(this);
    }

    @Override
    public PayViewHolder createViewHolder(View rootView) {
        return new PayViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hz_page_daily_prepay;
    }


    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreated) {
        // Runs only on a fresh creation. It reloads the amount and clears the user's pending start
        // time and picker time, so a recreated page keeps its state.
        if (!isRecreated) {
            UmengConstant.umPoint(getContext(), "A270");
            getPresenter().reloadAmount();
            User.get().setStartTime(0L);
            User.get().setPickerTime(null);
            loadArguments();
        }
    }

    /**
     * Returns true only for the pay and top-up clicks. Refresh, coupon and promotion clicks break
     * out of the switch and return false.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                UmengConstant.umPoint(getContext(), "G310");
                // The pay type comes from the radio group at click time; see getPayType.
                getPresenter().payOrder(getBinding().getPayType());
                return true;
            case R.id.txt_refresh:
                requestPreOrder();
                break;
            case R.id.item_use_coupon:
                getPresenter().openCouponPage();
                break;
            case R.id.txt_recharge:
                UmengConstant.umPoint(getContext(), "G309");
                getPresenter().openTopUpPage();
                return true;
            case R.id.item_active:
                getPresenter().openActivityPage();
                break;
        }
        return false;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // The coupon result (12) and the promotion result (17) both arrive under the "coupon_id"
        // extra. Results that are cancelled or lack the extra leave the selection unchanged.
        switch (requestCode) {
            case 12:
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("coupon_id")) {
                    couponId = data.getStringExtra("coupon_id");
                    getPresenter().refreshCoupon(couponId, activityId);
                }
                break;
            case 17: //活动选择回调
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("coupon_id")) {
                    activityId = data.getStringExtra("coupon_id");
                    getPresenter().refreshCoupon(couponId, activityId);
                }
                break;
            case 13: //充值回调
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("from_top_up")) {
                    // After a successful top-up, the balance checkbox is treated as ticked, so the
                    // new balance is applied.
                    getPresenter().onBalanceChecked(true);
                }
                break;
        }
    }


    /**
     * Holds the page's views, renders presenter data through the bind methods, and forwards
     * balance checkbox changes to the presenter.
     */
    public class PayViewHolder extends ViewDelegate.ViewHolder {
        TextView remainPayText;
        TextView payAmountText;
        TextView couponText;
        TextView subtotalText;
        TextView activeText;
        TextView useCarText;
        View detailContainer;
        View detailDivider;
        TextView indemnifyText;
        private View indemnifyLayout;
        CheckBox accountCheck;
        TextView accountLabel;
        TextView activeInfoText;
        View remainPayLayout;
        RadioGroup payMethodGroup;
        /**
         * Set once bindOrder has switched the page to cancel mode, so later binds do not add a
         * second cancel button or another handler.
         */
        private boolean bound = false;

        TextView prepayText;
        View prepayLayout;
        TextView hintText;
        View cancelLayout;

        private Button payButton;

        TextView countdownText;

        public PayViewHolder(View rootView) {
            super(rootView);
            useCarText = rootView.findViewById(R.id.item_use_car_amount);
            couponText = rootView.findViewById(R.id.item_use_coupon);
            subtotalText = rootView.findViewById(R.id.item_sub_total);
            detailContainer = rootView.findViewById(R.id.detail_container);
            detailDivider = rootView.findViewById(R.id.item_save_indemnify);
            TextView indemnifyPrice = rootView.findViewById(R.id.item_save_indemnify_price);
            accountCheck = rootView.findViewById(R.id.check_use_account);
            accountLabel = rootView.findViewById(R.id.txt_check_use_account);
            remainPayText = rootView.findViewById(R.id.txt_remain_pay);
            activeInfoText = rootView.findViewById(R.id.item_active_info);
            payAmountText = rootView.findViewById(R.id.item_pay_amount);
            remainPayLayout = rootView.findViewById(R.id.layout_remain_pay);
            payMethodGroup = rootView.findViewById(R.id.check_pay);
            indemnifyLayout = rootView.findViewById(R.id.item_save_indemnify);
            indemnifyText = rootView.findViewById(R.id.item_save_indemnify_price);
            hintText = rootView.findViewById(R.id.txt_refresh);
            payButton = rootView.findViewById(R.id.btn_pay);
            activeText = rootView.findViewById(R.id.item_active);
            countdownText = rootView.findViewById(R.id.txt_countdown);
            cancelLayout = rootView.findViewById(R.id.ll_cancel);
            // Sets the starting visibility from cancelVisible, which must already be decided when
            // the holder is built.
            if (cancelVisible) {
                cancelLayout.setVisibility(View.VISIBLE);
            } else {
                cancelLayout.setVisibility(View.GONE);
            }
            prepayLayout = rootView.findViewById(R.id.layout_prepay);
            prepayText = rootView.findViewById(R.id.item_prepay);
            // Fires whenever the checked state changes, including programmatic setChecked calls
            // from bindAccount.
            accountCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getPresenter().onBalanceChecked(isChecked);
                }
            });
        }

        /**
         * Coupon row cases: no valid coupons gives a grey "no coupons available". An empty-money
         * flag gives "don't use a coupon". No chosen coupon text gives the count through the
         * coupon_used format. Otherwise it shows the chosen coupon's text. The promotion row shows
         * the chosen promotion's text when one with a name exists, otherwise the number of
         * available promotions, or "no promotions" when the count is zero or below.
         */
        private void updateCouponView(PreOrderBean preOrder, boolean isEmptyMoney) {
            if (preOrder.getPay_record().getValid_coupon_count() == 0) {
                couponText.setTextColor(Color.parseColor("#999999"));
                couponText.setText("无可用优惠券");
            } else {
                if (isEmptyMoney) {
                    couponText.setTextColor(Color.parseColor("#333333"));
                    couponText.setText("不使用优惠券");
                } else if (preOrder.getPay_record().getCoupon() == null || TextUtils.isEmpty(preOrder.getPay_record().getCoupon().getText())) {
                    couponText.setTextColor(Color.parseColor("#666666"));
                    couponText.setText(String.format(getResources().getString(R.string.coupon_used), preOrder.getPay_record().getValid_coupon_count()));
                } else {
                    couponText.setTextColor(Color.parseColor("#333333"));
                    couponText.setText(preOrder.getPay_record().getCoupon().getText());
                }
            }
            if (preOrder.getPay_record().getActive() == null || TextUtils.isEmpty(preOrder.getPay_record().getActive().getName())) {
                int num = preOrder.getPay_record().getValid_active_count();
                if (preOrder.getPay_record().getValid_active_count() <= 0) {
                    activeText.setText("无优惠活动");
                } else {
                    activeText.setText(preOrder.getPay_record().getValid_active_count() + "项优惠活动可选");
                }
            } else {
                activeText.setText(preOrder.getPay_record().getActive().getText());
            }
        }

        /**
         * Formats an amount with the app's money string resource, so every amount on the page
         * shares one format.
         */
        protected String formatMoney(float money) {
            return String.format(getResources().getString(R.string.money), money);
        }

        /**
         * Returns 1 only when the WeChat Pay radio button is checked. Any other choice, or no
         * choice at all, gives 0.
         */
        public int getPayType() {
            if (payMethodGroup.getCheckedRadioButtonId() == R.id.radio_button_wechat_pay)
                return 1;
            else
                return 0;

        }

        /**
         * Stores the order on the page first, so requestPreOrder can reuse it. It then fills the
         * amount rows and the pay button label "支付（amount）". The insurance and prepay rows are
         * hidden unless their amount is above zero.
         */
        public void bindPreOrder(PreOrderBean preOrder) {
            DailyPrePayPage.this.preOrder = preOrder;
            if (preOrder.getOrder_info().getUse_time_type() == 0) {
                // Shows the car amount in yuan, followed by the number of days in parentheses.
                useCarText.setText(preOrder.getPay_record().getUse_car_amount() + "元(" + preOrder.getPay_record().getUse_num() + "天)");
            } else {
                useCarText.setText(preOrder.getPay_record().getUse_car_amount() + "元(" + preOrder.getPay_record().getUse_num() + "天)");
            }
            subtotalText.setTextColor(Color.parseColor("#357CFE"));
            subtotalText.setText(formatMoney(preOrder.getPay_record().getSubtotal_amount()));
            payAmountText.setText(formatMoney(preOrder.getPay_record().getPay_amount()));
            if (preOrder.getPay_record().getSafe_indemnify_amount() > 0) {
                indemnifyLayout.setVisibility(View.VISIBLE);
                indemnifyText.setText(formatMoney(preOrder.getPay_record().getSafe_indemnify_amount()));
            } else {
                indemnifyLayout.setVisibility(View.GONE);
            }
            payButton.setText("支付（" + formatMoney(preOrder.getPay_record().getPay_amount()) + "）");
            if (preOrder.getPay_record().getPrepay_amount() > 0) {
                prepayLayout.setVisibility(View.VISIBLE);
                prepayText.setText(formatMoney(preOrder.getPay_record().getPrepay_amount()));
            } else {
                prepayLayout.setVisibility(View.GONE);
            }
            // Only ever makes the hint visible. It never hides it again when pageType differs.
            if (pageType == 1) {
                hintText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Main render entry from the presenter. Does nothing once the page is detached from its
         * activity.
         */
        public void bindOrder(PreOrderBean preOrder, boolean isEmptyMoney) {
            if (getActivity() == null) {
                return;
            }
            // An order opened from another page enters cancel mode once, when its use_car_type is
            // 1 or 2 and its use_time_type is 1. The bound flag stops this from running again.
            if (preOrder.getOrder_info() != null && !bound && !cancelVisible && (preOrder.getOrder_info().getUse_car_type() == 2 || preOrder.getOrder_info().getUse_car_type() == 1) &&
                    preOrder.getOrder_info().getUse_time_type() == 1) {
                cancelVisible = true;
                getPresenter().countingDown = true;
                countdownHandler = new CountdownHandler();
                bound = true;
                if (cancelVisible) {
                    cancelLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelLayout.setVisibility(View.GONE);
                }
                titleBar.addRightButton("取消订单", new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        UmengConstant.umPoint(getContext(), "G308");
                        getPresenter().showCancelDialog();
                    }
                });
            }
            // Starts the presenter countdown only in cancel mode and only when no timer exists, so
            // repeated binds do not start a second timer.
            if (getPresenter().timer == null && cancelVisible) {
                getPresenter().startCountdown();
            }

            // Stores this order's pay id on the shared User object.
            User.get().setPeccancyId(preOrder.getPay_record().getPay_id());
            bindPreOrder(preOrder);

            // Runs after bindPreOrder so every row reflects the same order. bindRemainPay comes
            // last because it reads the checkbox state.
            updateCouponView(preOrder, isEmptyMoney);

            bindRemainPay(preOrder);
        }

        /**
         * With a positive balance, the checkbox is enabled and set to isChecked. With zero or
         * less, it is greyed out, disabled and unchecked. Unchecking it fires the listener, so the
         * presenter hears onBalanceChecked(false).
         */
        public void bindAccount(MoneyInfo money, boolean isChecked) {
            String text = String.format(getResources().getString(R.string.money), money.getMoney());
            accountCheck.setText(text);
            if (money.getMoney() > 0) {
                accountLabel.setTextColor(Color.parseColor("#666666"));
                Drawable drawablePay = getResources().getDrawable(R.drawable.ic_pay);
                drawablePay.setBounds(0, 0, drawablePay.getMinimumWidth(), drawablePay.getMinimumHeight());
                accountLabel.setCompoundDrawables(drawablePay, null, null, null);
                accountCheck.setTextColor(Color.parseColor("#666666"));
                accountCheck.setEnabled(true);
                accountCheck.setChecked(isChecked);
            } else {
                accountLabel.setTextColor(Color.parseColor("#cccccc"));
                Drawable drawablePay = getResources().getDrawable(R.drawable.ic_pay_discount);
                drawablePay.setBounds(0, 0, drawablePay.getMinimumWidth(), drawablePay.getMinimumHeight());
                accountLabel.setCompoundDrawables(drawablePay, null, null, null);
                accountCheck.setTextColor(Color.parseColor("#cccccc"));
                accountCheck.setEnabled(false);
                if (accountCheck.isChecked()) {
                    accountCheck.setChecked(false);
                }
            }
            // The promotion note under the balance is hidden when the text is empty or null.
            if (TextUtils.isEmpty(money.getActive_info())) {
                activeInfoText.setVisibility(View.GONE);
            } else {
                activeInfoText.setVisibility(View.VISIBLE);
                activeInfoText.setText(money.getActive_info());
            }
        }


        /**
         * When the balance is used and account_amount is above zero, it shows pay minus account.
         * For example, pay 100 with account 30 shows 70, and account 100 or more hides the line.
         * Otherwise it shows the full pay amount.
         */
        public void bindRemainPay(PreOrderBean preOrder) {
            if (preOrder.getPay_record().getAccount_amount() > 0 && accountCheck.isChecked()) {
                if (preOrder.getPay_record().getPay_amount() - preOrder.getPay_record().getAccount_amount() > 0) {
                    CharSequence ssbPayTip = SpannableUtils.plain("还需支付：",
                            SpannableUtils.foregroundColor(Color.parseColor("#357CFE"), formatMoney(preOrder.getPay_record().getPay_amount() - preOrder.getPay_record().getAccount_amount()))
                    );
                    remainPayText.setText(ssbPayTip);
                    remainPayText.setVisibility(View.VISIBLE);
                    remainPayLayout.setVisibility(View.VISIBLE);
                } else {
                    remainPayText.setVisibility(View.GONE);
                    remainPayLayout.setVisibility(View.GONE);
                }
            } else {
                CharSequence ssbPayTip = SpannableUtils.plain("还需支付：",
                        SpannableUtils.foregroundColor(Color.parseColor("#357CFE"), formatMoney(preOrder.getPay_record().getPay_amount()))
                );
                remainPayText.setText(ssbPayTip);
                remainPayText.setVisibility(View.VISIBLE);
                remainPayLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Draws the countdown each time a message arrives and ignores the message contents. It only
     * reads remainingSeconds and never changes it.
     */
    public class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (remainingSeconds <= 0) {
                getBinding().countdownText.setText("支付超时");
            } else {
                // Splits the seconds into minutes and seconds, for example 125 gives "02:05".
                // Minutes are not capped at 59.
                int minute = remainingSeconds / 60;
                int second = remainingSeconds % 60;
                String timeText = String.format("%1$02d:%2$02d", minute, second);
                getBinding().countdownText.setText(timeText);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the countdown flag and cancels the presenter's timer before the page goes away.
        // Nulling the handler stops any further countdown text being drawn by this page.
        getPresenter().countingDown = false;
        if (getPresenter().timer != null) {
            getPresenter().timer.cancel();
        }
        getPresenter().timer = null;
        countdownHandler = null;
        super.onDestroy();
    }
}
