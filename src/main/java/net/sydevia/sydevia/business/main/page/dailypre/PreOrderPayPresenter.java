/*
 * Drives payment of a pre-booked day order: it loads the balance and the priced pay record, counts
 * down the pay window, starts payment and cancels the order. refreshUserAmount always chains into
 * refreshPreDayInfo, whose first success starts the countdown timer once. payOrder registers for
 * EventBus only after the payment request succeeds, and onEventMainThread unregisters on the first
 * PayResultEvent, so each attempt hears one result. The page from getPresenter3() holds the
 * countdown value and the views these callbacks update.
 */
package net.sydevia.sydevia.business.main.page.dailypre;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;

import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.payment.PaymentManager;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup.TopUpPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class PreOrderPayPresenter extends BasePresenter<PreOrderPayPage> {
    /**
     * Kept so that a repeated showCancelDialog call dismisses the dialog on screen before building
     * a new one.
     */
    ConfirmDialog dialog;
    Timer timer;
    /**
     * Set false once the countdown passes zero; after that, ticks neither change remainingSeconds
     * nor send messages.
     */
    boolean countingDown = true;

    public PreOrderPayPresenter(PreOrderPayPage page) {
        super(page);
    }

    /**
     * Cancels the order stored as the pre-day order in User; on success it pops this page off the
     * stack, on failure it toasts the server message.
     */
    protected void cancelOrder() {
        getPresenter3().showProgressDialog();
        User.get().cancelOrderByOrderId(new User.RequestListener() {
            @Override
            public void onFail(int errorFlag, String msg) {
                getPresenter3().hideProgressDialog();
                MToast.makeText(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                getPresenter3().hideProgressDialog();
                MToast.makeText(getPresenter3().getContext(), "取消成功", Toast.LENGTH_SHORT).show();
                getPresenter3().getPageStack().goBack(getPresenter3(), null);
            }
        }, User.get().getPreDayOrder().getOrder_id());
    }

    /**
     * Success here only means the payment was launched; the outcome arrives later as a
     * PayResultEvent.
     */
    public void payOrder(int payChannel) {
        getPresenter3().showProgressDialog();
        PaymentManager.getInstance().startPayment(3, payChannel, new User.RequestListener() {
                    @Override
                    public void onFail(int errorFlag, String msg) {
                        getPresenter3().hideProgressDialog();
                        MToast.makeText(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        // The guard matters because greenrobot EventBus throws if the same
                        // subscriber registers twice, which a second payOrder before a result
                        // would cause.
                        if (!EventBus.getDefault().isRegistered(PreOrderPayPresenter.this)) {
                            EventBus.getDefault().register(PreOrderPayPresenter.this);
                        }
                        getPresenter3().hideProgressDialog();
                    }
                }, ((BaseActivity) (getPresenter3().getActivity()))
        );
    }

    protected void showCancelDialog() {
        if (dialog != null) {
            dialog.dismissIfShowing();
            dialog = null;
        }
        dialog = new ConfirmDialog(getPresenter3().getContext(), R.layout.dialog_cancel_order);
        dialog.bindConfirmDismiss();
        // The listener sits on the dialog's cancel button, and that button is what cancels the
        // order.
        dialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                cancelOrder();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * TimerTask runs on the Timer's background thread, so the UI only hears of each tick through
     * countdownHandler message 1. Example starting at 2: ticks give 1, 0, then -1 with
     * countingDown set false, three messages in all, and later ticks do nothing.
     */
    public void startPayTimer() {
        timer = new Timer();

        if (User.get().getPreOrderBean() != null) {
            getPresenter3().remainingSeconds = User.get().getPreOrderBean().getPay_record().getPay_wait_time();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (countingDown) {
                    //结束倒计时，并刷新最新状态
                    if (getPresenter3().remainingSeconds <= 0) {
                        countingDown = false;
                    }
                    getPresenter3().remainingSeconds -= 1;
                    getPresenter3().countdownHandler.sendEmptyMessage(1);
                }
            }
        }, 1000, 1000);
    }

    @Keep
    public void onEventMainThread(PayResultEvent event) {
        AppLogger.printToConsole(" 支付结果 event   :" + event.getStatus() + ";" + event.getMessage());
        EventBus.getDefault().unregister(this);
        if (event.getStatus().equals(PayResultEvent.PayStatus.SUCCESS)
        ) {
            MToast.makeText(getPresenter3().getContext(), "提交成功", Toast.LENGTH_SHORT).show();
            exitPage();
        }
        else {
            if (event.getMessage() != null) {
                MToast.makeText(getPresenter3().getContext(), event.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void refreshWithCoupon(String couponId) {
        // The journey-card flag, as the log in refreshPreDayInfo names it, is true only when
        // account_amount is above zero, e.g. 0 keeps it false.
        refreshPreDayInfo(couponId, User.get().getPreOrderBean().getPay_record().getAccount_amount() > 0);
    }

    public void refreshAmount(boolean b) {
        refreshUserAmount(b);
    }

    public void openCouponPage() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", User.get().getPay_id());
        bundle.putInt("order_type", User.get().getCurOrder().getOrderType());
        // Request code 12 marks the coupon result; the pay id is sent as order_id.
        getPresenter3().getPageStack().openPageForResult(getPresenter3(), CouponPage.class, 12, bundle, true, null);
    }

    public void exitPage() {
        // Clearing the stack first leaves no pay page to return to after going home.
        getPresenter3().getPageStack().clear();
        OrderCancelDialogs.resetOrderAndGoHome(getPresenter3());
    }

    public void openTopUpPage() {
        Bundle args = new Bundle();
        args.putBoolean("from_top_up", true);
        getPresenter3().getPageStack().openPageForResult(getPresenter3(), TopUpPage.class, 13, args, true, null);
    }

    public void refreshCheckedAmount() {
        refreshUserAmount(true);
    }

    /**
     * Bound values and failure toasts appear only while the page is resumed and has a view holder,
     * so a late reply after leaving updates nothing; on success it re-prices with no coupon and
     * the same flag.
     */
    public void refreshUserAmount(boolean b) {
        getPresenter3().showProgressDialog();
        User.get().getUserAmount(new User.RequestListener() {
            @Override
            public void onFail(int errorFlag, String msg) {
                getPresenter3().hideProgressDialog();
                if (getPresenter3() != null && getPresenter3().isResumed()) {
                    if (getPresenter3().getViewHolder() != null) {
                        MToast.makeText(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess() {
                getPresenter3().hideProgressDialog();
                if (getPresenter3() != null && getPresenter3().isResumed()) {
                    if (getPresenter3().getViewHolder() != null) {
                        getPresenter3().getViewHolder().bindBalance(User.get().getMoneyInfo(), b);
                    }
                }
                refreshPreDayInfo(null, b);
            }
        });
    }


    /**
     * A null couponId requests pricing without a coupon. Only the first success starts the timer,
     * since later ones find it non-null.
     */
    public void refreshPreDayInfo(String couponId, final boolean b) {
        AppLogger.debug("-------pay--------refreshMoney:" + couponId + " checkedJourneyCard:" + b);
        getPresenter3().showProgressDialog();
        User.get().getPreDayInfo(couponId, b, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                if (timer == null) {
                    startPayTimer();
                }
                getPresenter3().hideProgressDialog();
                getPresenter3().getViewHolder().bindPayRecord(User.get().getPreOrderBean(), false);
            }

            @Override
            public void onFail(int errorFlag, String msg) {
                getPresenter3().hideProgressDialog();
                MToast.makeText(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

        });
    }
}
