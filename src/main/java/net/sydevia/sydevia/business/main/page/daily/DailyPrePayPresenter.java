/*
 * Presenter for a daily-plan pre-payment page. It reads the pending order from the `User.get()`
 * singleton's pre-order bean and asks the server to recompute it whenever the coupon or balance
 * choice changes. It starts payment through `PaymentManager`, then waits on EventBus for a
 * `PayResultEvent` and routes onward according to the page's `formPage`. Most requests are wrapped
 * in `getPage().onLeave()` and `onEnter()`. `refreshUserAmount` chains into `refreshOrder`, which
 * may chain into `refreshDailyOrder`. A background `Timer` counts the page's `remainingSeconds`
 * down and hands each tick to the page's `countdownHandler` for display.
 */
package net.sydevia.sydevia.business.main.page.daily;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;
import net.sydevia.sydevia.business.common.helper.PriceCalendarLoader;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderApiHelper;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.activity.ActivePage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.business.payment.PaymentManager;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup.TopUpPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class DailyPrePayPresenter extends BasePresenter<DailyPrePayPage> {

    /**
     * Background timer built anew on each `startCountdown` call, which replaces this reference.
     * Its task runs off the main thread, so display updates go through the page's
     * `countdownHandler`.
     */
    Timer timer;
    /**
     * At most one cancel dialog is kept: `showCancelDialog` dismisses and drops any earlier one
     * before building the next.
     */
    ConfirmDialog dialog;
    /**
     * Gate checked by the timer task. The task clears it itself once `remainingSeconds` has
     * reached zero, and every tick after that does nothing.
     */
    boolean countingDown = true;

    public DailyPrePayPresenter(DailyPrePayPage page) {
        super(page);
    }

    //取消订单
    protected void cancelOrder() {
        // Needs both the pre-order bean and its `order_info`; without them only a toast is shown
        // and no request is sent. Both callbacks call `onEnter` to undo the `onLeave` below.
        AppLogger.debugWithTag("order_cancel", "cancel getCurOrderDetail:" + User.get().getCurOrderDetail());
        if (null != User.get().getPreOrderBean() && null != User.get().getPreOrderBean().getOrder_info()) {
            getPage().onLeave();
            OrderApiHelper.cancelOrder(false, User.get().getPreOrderBean().getOrder_info().getOrder_id(),
                    0, "", new OrderApiHelper.ResultCallback<OrderInfo>() {
                        @Override
                        public void onSuccess(OrderInfo data) {
                            getPage().onEnter();
                            MToast.makeTextFromString(getPage().getContext(), "取消成功", 0).show();
                            // The page is popped first and then used as the origin for opening the
                            // show-car page.
                            getPage().getPageStack().goBack(getPage(), null);
                            UserHelper.openShowCarPage(getPage());
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            getPage().onEnter();
                            MToast.makeTextFromString(getPage().getContext(), msg, 0).show();
                        }
                    });
        } else {
            MToast.makeTextFromString(getPage().getContext(), "未获取到订单信息", 0).show();
        }
    }

    /**
     * Reuses the balance choice the server last applied: it counts as checked when the current pay
     * record's `account_amount` is above zero, e.g. 12.5 gives true and 0 gives false. Needs a
     * non-null pre-order bean and pay record.
     */
    public void refreshCoupon(String couponId, String journeyCardId) {
        refreshDailyOrder(couponId, journeyCardId, User.get().getPreOrderBean().getPay_record().getAccount_amount() > 0);
    }

    public void onBalanceChecked(boolean checked) {
        refreshUserAmount(checked);
    }

    /**
     * Created lazily by the first `showPayInfo` call and reused by later calls.
     */
    private PriceCalendarLoader payHelper;

    public void showPayInfo(long start, long end, String pickStart, String pickEnd, String useCarInfo) {
        if (payHelper == null) {
            payHelper = new PriceCalendarLoader();
        }
        payHelper.loadPriceCalendar(getPage(), start, end, pickStart, pickEnd, useCarInfo);
    }

    public void openActivityPage() {
        Bundle data = new Bundle();
        // Ids travel as strings via `String.valueOf`. The page is opened with request code 17.
        data.putString("order_id", String.valueOf(User.get().getPreOrderBean().getPay_record().getOrder_id()));
        data.putString("pay_id", String.valueOf(User.get().getPreOrderBean().getPay_record().getPay_id()));
        data.putString("coupon_url", NetContract.WEB_URL_ACTIVITY);
        getPage().getPageStack().openWithBundle(getPage(), ActivePage.class, 17, data, true,
                null);
    }

    public void openCouponPage() {
        Bundle data = new Bundle();
        // Here the `order_id` key is filled with the pay record's `pay_id`. The page is opened
        // with request code 12.
        data.putString("order_id", String.valueOf(User.get().getPreOrderBean().getPay_record().getPay_id()));
        getPage().getPageStack().openWithBundle(getPage(), CouponPage.class, 12, data, true,
                null);
    }

    public void openTopUpPage() {
        Bundle data = new Bundle();
        data.putBoolean("from_top_up", true);
        // Opened with request code 13 and a `from_top_up` flag set to true.
        getPage().getPageStack().openWithBundle(getPage(), TopUpPage.class, 13, data, true, null);
    }

    public void reloadAmount() {
        // A reload always treats the balance as checked.
        refreshUserAmount(true);
    }

    public void payOrder(int payType) {
        getPage().onLeave();
        // Once payment has started, the presenter registers itself with EventBus (guarded by
        // `isRegistered` so it never registers twice), so `onEventMainThread` receives the
        // outcome. That handler unregisters it again.
        PaymentManager.getInstance().startPayment(3, payType, new User.RequestListener() {

            @Override
            public void onFail(int errorCode, String errorMsg) {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), errorMsg, 0).show();
            }

            @Override
            public void onSuccess() {
                if (!EventBus.getDefault().isRegistered(DailyPrePayPresenter.this)) {
                    EventBus.getDefault().register(DailyPrePayPresenter.this);
                }
                getPage().onEnter();
            }
        }, (BaseActivity) getPage().getActivity());
    }

    public void refreshOrder(boolean accountChecked) {
        getPage().onLeave();
        // Fetches the order with no coupon or journey card and rebinds it. If the returned pay
        // record carries a coupon, a second request is issued with that coupon's `uc_id`, so the
        // totals include it.
        User.get().getDaliyPlanOrder(null, null, accountChecked, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPage().onEnter();
                getPage().getBinding().bindOrder(User.get().getPreOrderBean(), false);
                if (null != getPage() && getPage().isResumed() && null != getPage().getBinding()) {
                    getPage().getBinding().bindAccount(User.get().getMoneyInfo(),
                            accountChecked);
                }
                // For example, a coupon with `uc_id` 88 leads to `refreshDailyOrder("88", null,
                // accountChecked)`.
                if (null != User.get().getPreOrderBean() && null != User.get().getPreOrderBean().getPay_record().getCoupon()) {
                    refreshDailyOrder(String.valueOf(User.get().getPreOrderBean().getPay_record().getCoupon().getUc_id()),
                            null, accountChecked);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), errorMsg, 0).show();
            }
        });
    }

    public void refreshUserAmount(boolean accountChecked) {
        // This call does not use `onLeave`; the `refreshOrder` it triggers on success does. The
        // balance row is bound first, and the order totals follow.
        User.get().getUserAmount(new User.RequestListener() {

            @Override
            public void onFail(int errorCode, String errorMsg) {
                MToast.makeTextFromString(getPage().getContext(), errorMsg, 0).show();
            }

            @Override
            public void onSuccess() {
                // Binds only while the page is resumed and still has a binding, because the reply
                // can arrive after the page has left the screen.
                if (null != getPage() && getPage().isResumed() && null != getPage().getBinding()) {
                    getPage().getBinding().bindAccount(User.get().getMoneyInfo(),
                            accountChecked);
                }
                refreshOrder(accountChecked);
            }
        });
    }

    /**
     * The second argument to `bindOrder` is true only when no coupon id was passed.
     */
    public void refreshDailyOrder(String couponId, String journeyCardId, boolean accountChecked) {
        AppLogger.debug("-------pay--------refreshMoney:" + couponId + " checkedJourneyCard:" + accountChecked);
        getPage().onLeave();
        User.get().getDaliyPlanOrder(couponId, journeyCardId, accountChecked, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPage().onEnter();
                // 刷新费用计算
                getPage().getBinding().bindOrder(User.get().getPreOrderBean(), couponId == null);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), errorMsg, 0).show();
            }
        });
    }

    private void routeAfterPay(String formPage) {
        // `"TransForm"` returns to an existing `UseCarPage`. `"FindCarPage"` replaces this page
        // with a new `UseCarPage`. Any other value, including null, depends on `getFromNowDaily`:
        // either `SendCarPage` is opened for result 42, or the order is reset and the app goes
        // home.
        if ("TransForm".equals(formPage)) {       //来自转车
            getPage().getPageStack().backTo(UseCarPage.class);
        } else if ("FindCarPage".equals(formPage)) {
            getPage().getPageStack().pop();
            getPage().getPageStack().open(getPage(), UseCarPage.class);
            if (User.get().getCurOrderDetail().getOrder_info().getUse_car_type() == 0) {
                // Posted sticky, so a subscriber that registers after this point, such as the
                // newly opened page, still receives it.
                EventBus.getDefault().postSticky(new BaseEventMsg(FNPageConstant.TAG_SELF_DAY_REPAY_OK));
            }
        } else {
            if (User.get().getFromNowDaily()) {
                getPage().getPageStack().openForResult(getPage(), SendCarPage.class,
                        42);
            } else {
                MToast.makeTextFromString(getPage().getContext(), "预定成功", 0).show();
                OrderCancelDialogs.resetOrderAndGoHome(getPage());
            }
        }
    }


    @Keep
    public void onEventMainThread(PayResultEvent event) {
        AppLogger.printToConsole(" 支付结果 event   :" + event.getStatus() + ";" + event.getMessage());
        // Unregistering first means each `payOrder` registration handles at most one result.
        EventBus.getDefault().unregister(this);
        if (event.getStatus().equals(PayResultEvent.PayStatus.SUCCESS)) {
            MToast.makeTextFromString(getPage().getContext(), "提交成功", 0).show();
            routeAfterPay(getPage().formPage);
        } else if (event.getMessage() != null) {
            MToast.makeTextFromString(getPage().getContext(), event.getMessage(), 0).show();
        }
    }


    //显示取消订单对话框
    protected void showCancelDialog() {
        if (null != dialog) {
            dialog.dismissIfShowing();
            dialog = null;
        }
        dialog = new ConfirmDialog(getPage().getContext(), 2131492936);
        dialog.bindConfirmDismiss();
        // The listener calls `cancelOrder` and then dismisses the dialog. `ThrottledClickListener`
        // guards against repeated taps.
        dialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                cancelOrder();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void startCountdown() {
        // The first tick fires after 1000 ms and then once per second. Without a pre-order bean,
        // the page keeps whatever `remainingSeconds` it already had.
        timer = new Timer();
        if (null != User.get().getPreOrderBean()) {
            getPage().remainingSeconds = User.get().getPreOrderBean().getPay_record().getPay_wait_time();
        }
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (countingDown) {
                    // Trace from 2: the first tick leaves 1, the second leaves 0, and the third
                    // sees 0, clears `countingDown` and leaves -1. Each of these three ticks posts
                    // message 1.
                    if (getPage().remainingSeconds <= 0) {
                        countingDown = false;
                    }
                    getPage().remainingSeconds--;
                    // The handler is checked for null because the page can drop its handler while
                    // the timer is still scheduled.
                    if (null != getPage().countdownHandler) {
                        getPage().countdownHandler.sendEmptyMessage(1);
                    }
                }
            }
        }, 1000, 1000);
    }
}
