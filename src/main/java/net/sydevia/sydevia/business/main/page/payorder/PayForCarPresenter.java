/*
 * Backs the pay-for-car page: it reads the current order from User.get(), opens the activity,
 * coupon and top-up pages for a result with request codes 17, 12 and 13, sends a lock command for
 * the car, and reloads the user's balance. After the balance loads, it either resubmits a daily
 * plan order or goes on to refreshMoney, depending on the order's send_info pay status. Each
 * network step calls onLeave on the page before the request and onEnter in its callbacks. A
 * payment result comes back through EventBus to onEventMainThread, which unregisters the presenter
 * on the first event it gets.
 */
package net.sydevia.sydevia.business.main.page.payorder;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;

import java.util.HashMap;

import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.page.activity.ActivePage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup.TopUpPage;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.app.network.api.NetworkRequester;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PayForCarPresenter extends BasePresenter<PayForCarPage> {
    /**
     * Set only by setOrderDetailAndLock; lockCar reads it, so it must be assigned through that
     * method before lockCar runs.
     */
    private OrderDetail orderDetail;


    public PayForCarPresenter(PayForCarPage presenter) {
        super(presenter);
    }

    /**
     * Shows a "door not locked? lock again" prompt for endTime - startTime milliseconds and then
     * hides it; for example, start 1000 and end 31000 keep it visible for 30 s.
     */
    public void showLockCountdown(final TextView timeView, long startTime, long endTime) {

        // When no time is left, the view keeps its current visibility and no timer starts.
        if (startTime >= endTime) {
            return;
        }
        timeView.setVisibility(View.VISIBLE);
        // The prompt is a plain prefix followed by an orange suffix, built with SpannableUtils.
        timeView.setText(SpannableUtils.plain("车门未锁？", SpannableUtils.foregroundColor(Color.parseColor("#FF711B"),
                "再次落锁")));
        // The timer is not kept in a field, so once started it runs until onFinish; ticks every
        // 1000 ms do nothing, and only the end hides the view.
        CountDownTimer countDownTimer = new CountDownTimer(endTime - startTime, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                timeView.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * The journey-card flag comes from the current order: an account_amount above 0 gives true,
     * and 0 gives false. activeCouponId is passed as refreshMoney's category argument.
     */
    public void refreshPayInfo(String uc_id, String activeCouponId) {
        refreshMoney(uc_id, activeCouponId, User.get().getCurOrderDetail().getOrder_info().getAccount_amount() > 0);
    }


    public void refreshAmount(boolean checkedJourneyCard) {
        fetchUserAmount(checkedJourneyCard);
    }

    /**
     * Reads pay_record_info without a null check, so the current order must already have a pay
     * record. The result comes back under request code 17.
     */
    public void openActivePage() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
        bundle.putString("pay_id", String.valueOf(User.get().getCurOrderDetail().getPay_record_info().getPay_id()));
        bundle.putString("coupon_url", NetContract.WEB_URL_ACTIVITY);
        getPresenter3().getPageStack().startPageForResult(getPresenter3(), ActivePage.class, 17, bundle, true, null);
    }

    public void openHelpPage() {
        WebPageUtils.openWebPageWithCity(getPresenter3(), NetContract.WEB_URL_HELP_MONEY, "费用说明");
    }

    /**
     * Sends the order id and the order's use_car_type; the result returns under request code 12.
     */
    public void openCouponPage() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
        bundle.putInt("order_type", User.get().getCurOrderDetail().getOrder_info().getUse_car_type());
        getPresenter3().getPageStack().startPageForResult(getPresenter3(), CouponPage.class, 12,
                bundle, true, null);
    }

    /**
     * Marks the top-up page as opened from here; the result returns under request code 13.
     */
    public void openTopUpPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_top_up", true);
        getPresenter3().getPageStack().startPageForResult(getPresenter3(), TopUpPage.class, 13,
                bundle, true, null);
    }

    /**
     * Reloads the balance with the journey card treated as checked.
     */
    public void refreshUserAmount() {
        fetchUserAmount(true);
    }

    /**
     * The page is put into its leave state before the request, and both callbacks call onEnter, so
     * the state is restored whether the lock succeeds or fails.
     */
    public void lockCar() {
        getPresenter3().onLeave();
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        params.put("car_id", orderDetail.getCar_info().getCar_id());
        // The user's current position goes with the "lock" action to /order/control.
        params.put("location", User.get().getStandardLatLng());
        params.put("action", "lock");
        NetworkRequester.getInstance().sendRequest(params, "/order/control",
                new NetworkRequester.Callback<Object>() {

                    @Override
                    public void onFail(int errInt, String msg) {
                        getPresenter3().onEnter();
                        // Shows the server's failure message; on success, onResult shows a "lock
                        // succeeded" toast instead.
                        MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(Object object) {
                        getPresenter3().onEnter();
                        MToast.makeTextFromString(getPresenter3().getContext(), "锁车成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Stores the order first, because lockCar builds its parameters from this field.
     */
    public void setOrderDetailAndLock(OrderDetail orderDetails) {
        orderDetail = orderDetails;
        lockCar();
    }

    /**
     * A payWay of 1 goes through the activity; every other value goes through the balance, with
     * the same id string passed in either case.
     */
    public void payByType(String order_id, int payWay, BaseActivity payForCarActivity) {
        if (payWay == 1) {
            payViaActivity(order_id, payForCarActivity);
        } else {
            payViaBalance(order_id);

        }

    }

    public void payCurrentOrder() {
        // Uses the pay record's pay_id when a record exists and its id is positive, and falls back
        // to the order id otherwise; for example, pay_id 0 sends the order_id.
        if (User.get().getCurOrderDetail().getPay_record_info()!=null&&User.get().getCurOrderDetail().getPay_record_info().getPay_id()>0){
            // The pay way comes from the page binding's current selection, and the page's activity
            // is cast to BaseActivity.
            payByType(String.valueOf(User.get().getCurOrderDetail().getPay_record_info().getPay_id()), getPresenter3().getBinding().getSelectedPayWay(), (BaseActivity) getPresenter3().getActivity());
        }else {
            payByType(String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()), getPresenter3().getBinding().getSelectedPayWay(), (BaseActivity) getPresenter3().getActivity());
        }

    }

    @Keep
    public void onEventMainThread(PayResultEvent event) {
        AppLogger.printToConsole(" 支付结果 event   :" + event.getStatus() + ";" + event.getMessage());
        // Unregistering on the first event means only one result is handled per registration; the
        // presenter must be registered again before another payment result can arrive.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (event.getStatus().equals(PayResultEvent.PayStatus.SUCCESS)) {
            // On success, the order is reset and the app returns home only when payForType is
            // empty and the page was not opened from init, or the current order is a plan order.
            if (TextUtils.isEmpty(getPresenter3().payForType) && (!getPresenter3().fromInit || User.get().getCurOrderDetail().isPlan())) {
                OrderCancelDialogs.resetOrderAndGoHome(getPresenter3());
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("conditinPage", "orderPage");
            }
        } else {
            //支付失败或者支付取消
            if (event.getMessage() != null)
                MToast.makeTextFromString(getPresenter3().getContext(), event.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void payViaActivity(String order_id, BaseActivity activity) {
        getPresenter3().onLeave();
    }

    public void payViaBalance(String pay_id) {
        getPresenter3().onLeave();
    }

    /**
     * onLeave is matched by onEnter in both callbacks, and the next step calls onLeave once
     * more. Messages and money info are only shown while the page is
     * resumed and has a binding.
     */
    public void fetchUserAmount(final boolean checkedJourneyCard) {
        getPresenter3().onLeave();
        // The balance request fills User's money info, which onSuccess then shows through
        // updateBalance.
        User.get().getUserAmount(new User.RequestListener() {


            @Override
            public void onFail(int errInt, String errStr) {
                getPresenter3().onEnter();

                if (getPresenter3() != null && getPresenter3().isResumed() && getPresenter3().getBinding() != null) {
                    MToast.makeTextFromString(getPresenter3().getContext(), errStr, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {
                getPresenter3().onEnter();

                if (getPresenter3() != null && getPresenter3().isResumed() && getPresenter3().getBinding() != null) {
                    getPresenter3().getBinding().updateBalance(User.get().getMoneyInfo());
                }
                OrderDetail detail = User.get().getCurOrderDetail();
                // A send_info pay_status of 1 resubmits the daily plan order; any other status, or
                // missing send_info, goes on to refreshMoney.
                if (detail !=null&& detail.getSend_info()!=null &&detail.getSend_info().getPay_status() == 1) {
                    submitDailyPlanOrder(checkedJourneyCard);
                } else {
                    String uc_id = "";
                    // uc_id stays an empty string when the order, its order_info or its coupon is
                    // missing.
                    if (detail != null && detail.getOrder_info() != null && (detail.getOrder_info().getCoupon() != null)) {
                        uc_id = String.valueOf(detail.getOrder_info().getCoupon().getUc_id());
                    }

                    refreshMoney(uc_id, getPresenter3().activeCouponId, checkedJourneyCard);

                }
            }
        });
    }

    /**
     * Both callers shown pass an active coupon id as category, taken either from refreshPayInfo's
     * argument or from the page's activeCouponId.
     */
    public void refreshMoney(String uc_id, String category, boolean checkedJourneyCard) {
        AppLogger.debug("-------pay--------refreshMoney:" + uc_id + " checkedJourneyCard:" + checkedJourneyCard);
        getPresenter3().onLeave();

    }

    public void submitDailyPlanOrder(boolean checkedJourneyCard) {
        getPresenter3().onLeave();
        OrderDetail orderDetail = User.get().getCurOrderDetail();
        // Needs a pay record on the current order; its pay_id is stored on User as a string before
        // the request is sent.
        int pay_id = User.get().getCurOrderDetail().getPay_record_info().getPay_id();
        User.get().setPayId(String.valueOf(pay_id));
        User.get().getDaliyPlanOrder(null, null, checkedJourneyCard, new Order.OperateCallback() {
            @Override
            public void onFail(int errInt, String errStr) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), errStr, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                getPresenter3().onEnter();
                // On success, the order detail and pay amount are both rebound from the refreshed
                // current order.
                getPresenter3().getBinding().bindOrderDetail(User.get().getCurOrderDetail());
                getPresenter3().getBinding().updatePayAmount(User.get().getCurOrderDetail());
            }
        });
    }



}
