/*
 * Drives the order cost and payment page. It loads the price of either a finished order or a
 * prepay record, shows it through the page's view holder, starts payment through payByAli, payByWx
 * or PaymentManager, and routes the user onward when a PayResultEvent arrives on the EventBus.
 * Price loading goes through refreshPrice, which picks refreshPreOrder or refreshMoneyFromOrder.
 * Both read and write the shared order state held by User.get(). A payment call registers this
 * presenter on the EventBus only once the payment has started, and the result handler unregisters
 * it before acting. A Timer-driven countdown updates the title each second and cancels the order
 * when it runs out, unless timedOut is already set.
 */
package net.sydevia.sydevia.business.main.page.order_cost;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;
import net.sydevia.sydevia.app.network.api.NetworkRequester;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.PushNoticeHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderApiHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.ReturnOrderHelper;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order.preday.PreOrderBean;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.business.main.page.activity.ActivePage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.business.payment.PaymentManager;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup.TopUpPage;
import net.sydevia.sydevia.fnframe.config.ConfigFlags;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.floatingView.FloatViewManager;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * Presenter bound to an OrderCostPage. getPresenter() returns that page, and the page's view
 * holder, page switcher and flags (isPrePay, isChangePay, isChangeCar, payStatus, formPage,
 * payFor, fromInit, couponId) steer the branches below.
 */
public class OrderCostPresenter extends BasePresenter<OrderCostPage> {
    /**
     * Prefix of the titles set by the countdown handler and by refreshPreOrder; the handler
     * appends either the remaining time or a timeout note to it.
     */
    public String prePayLabel = "预支付";
    /**
     * Set once the order has been cancelled or reported locked. While true, the countdown handler
     * ignores expiry, so cancelPayOrder is not started a second time.
     */
    public boolean timedOut;
    /**
     * Order id sent to getFinishOrderAmount; set by setOrderId and overwritten from User's current
     * order in refreshMoneyFromOrder.
     */
    String orderId;
    /**
     * Record type of the last loaded prepay record; it is also passed to
     * OrderCancelDialogs.isValidStatus when the stage list is set.
     */
    public int recordType;
    public PreOrderBean preOrder;
    /**
     * Discount total from the last price load, taken from the order info or the prepay record,
     * whichever path ran last.
     */
    public String totalDiscountAmount;
    /**
     * MACs returned by ReturnOrderHelper.requestCarLock in showCountdown; lockCarWithBle uses the
     * network lock instead while this is null or empty.
     */
    private List<String> bluetoothMacs;
    /**
     * Order that lockCar builds its request from; only lockCarWithBle assigns it, so lockCar needs
     * that call to have run first.
     */
    private OrderDetail orderDetail;
    /**
     * Money key stored by updateMoneyKey; refreshPrice sends it on every load after the first.
     */
    private String selectedMoneyKey;
    /**
     * Created together with timer and timerTask by startCountdown and released together by
     * stopCountdown; a non-null handler is what marks a countdown as running.
     */
    private CountdownHandler countdownHandler;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Cleared when the seconds reach zero and by stopCountdown; once false, the timer task keeps
     * firing but does nothing.
     */
    private boolean countingDown = true;// 延时停止标识
    /**
     * Seconds left; it drops to -1 on the tick after zero, and the handler reads -1 as the
     * timeout.
     */
    private int countdownSeconds = 0;
    /**
     * True only after refreshPreOrder loads a record whose type isn't 5 for an order that isn't
     * use_car_type 0 with use_time_type 1; navigateAfterPay uses it to post the delayed startup
     * notice.
     */
    private boolean isNormalPay;

    public OrderCostPresenter(OrderCostPage page) {
        super(page);
    }

    /**
     * Stores the id and loads the price at once, with the journey-card option preset from the
     * user's travel_card_pay flag (1 means checked).
     */
    public void setOrderId(String orderId) {

        this.orderId = orderId;

        boolean checkedJourneyCard = User.get().getTravel_card_pay() == 1;
        refreshPrice(checkedJourneyCard);
    }


    /**
     * Locks the car over the network by posting order_id, car_id, the user's location and action
     * lock to /order/control. It reads orderDetail, so lockCarWithBle must have set it. The
     * progress dialog is hidden on both outcomes, and on failure the server message is shown.
     */
    public void lockCar() {
        getPresenter().showProgressDialog();

        HashMap<String, String> request = new HashMap<>();
        request.put("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.put("car_id", orderDetail.getCar_info().getCar_id());
        request.put("location", User.get().getStandardLatLng());
        request.put("action", "lock");

        NetworkRequester.getInstance().sendRequest(request, "/order/control", new NetworkRequester.Callback<Object>() {
            @Override
            public void onResult(Object data) {
                getPresenter().hideProgressDialog();
                MToast.makeTextFromString(getPresenter().getContext(), "锁车成功", 0).show();
            }

            @Override
            public void onFail(int code, String message) {
                getPresenter().hideProgressDialog();
                MToast.makeTextFromString(getPresenter().getContext(), message, 0).show();
            }
        });
    }

    /**
     * Tries a Bluetooth lock first and calls lockCar whenever that path can't go on: there are no
     * MACs from showCountdown, the current order's car has no available MAC, the result fails, or
     * the state is false. The MAC comes from User's current order, not from the argument, which is
     * only kept for lockCar.
     */
    public void lockCarWithBle(OrderDetail detail) {
        this.orderDetail = detail;
        final String mac = User.get().getCurOrderDetail().getCar_info().blueAvilableMac();
        if (bluetoothMacs != null && bluetoothMacs.size() > 0 && !TextUtils.isEmpty(mac)) {
            getPresenter().showProgressDialog();
            BluetoothManager.getBluetoothManager().connectDevice(true, mac, new BleEventListener() {
                @Override
                public void onResult(BleResultData resultData) {
                    // The connection is dropped before the result is read, so either outcome
                    // leaves the adapter disconnected.
                    BluetoothManager.getBluetoothManager().disconnect();
                    if (resultData.isResult()) {
                        getPresenter().hideProgressDialog();
                        MToast.makeTextFromString(getPresenter().getContext(), "锁车成功", 0).show();
                    } else {
                        lockCar();
                    }
                }

                @Override
                public void onStateChanged(boolean state) {
                    // Disconnects first; on true it switches mode and sends the lock command to
                    // every MAC in bluetoothMacs, and the outcome arrives later through onResult.
                    BluetoothManager.getBluetoothManager().disconnect();
                    if (state) {
                        BluetoothManager.getBluetoothManager().setMode(2, 7);
                        BluetoothManager.getBluetoothManager().sendLockCommand(5, bluetoothMacs, 0);
                    } else {
                        lockCar();
                    }
                }

                @Override
                public void onConnected() {
                    // A connect event goes straight to the network lock.
                    lockCar();
                }
            });
        } else {
            lockCar();
        }
    }

    /**
     * Chooses the next page after a successful prepay. Missing order info sends the user back to
     * ShowCarPage. payStatus 9 or 10 replaces this page with FindCarPage, and only 9 adds
     * isNewOrder. Otherwise formPage decides: TransForm goes back to UseCarPage, FindCarPage
     * switches to UseCarPage, and any other value opens SendCarPage for use_car_type 1 with
     * use_time_type 1, or else resets the order and goes home.
     */
    private void navigateAfterPay(String formPage) {
        // Sets the global verbose logging flag before any navigation happens.
        ConfigFlags.verboseLogging = true;

        // The delayed startup notice is posted only for a first prepay, not a change of payment or
        // car, that refreshPreOrder marked as normal pay.
        if (getPresenter().isPrePay && !getPresenter().isChangePay && !getPresenter().isChangeCar) {
            if (isNormalPay) {
                PushNoticeHelper.postDelayedStartup();
            }

        }

        // Both null checks guard the getOrder_info calls made in every branch below.
        if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null) {

            MToast.makeTextFromString(getPresenter().getContext(), "订单信息为空，请联系客服", 0).show();
            getPresenter().getPageSwitcher().goBackTo(ShowCarPage.class);
        } else if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null && (getPresenter().payStatus == 9
                || getPresenter().payStatus == 10)) {

            Bundle args = new Bundle();
            if (getPresenter().payStatus == 9) {
                args.putBoolean("isNewOrder", true);
            }
            getPresenter().getPageSwitcher().replacePage(FindCarPage.class, args);
        } else {
            if ("TransForm".equals(formPage)) {
                getPresenter().getPageSwitcher().goBackTo(UseCarPage.class);
            } else if ("FindCarPage".equals(formPage)) {

                getPresenter().getPageSwitcher().switchTo(getPresenter(), UseCarPage.class);
                if (User.get().getCurOrderDetail().getOrder_info().getUse_car_type() == 0) {
                    // Only for use_car_type 0 a sticky event is posted, so a subscriber that
                    // registers after the page switch still receives it.
                    de.greenrobot.event.EventBus.getDefault().postSticky(new BaseEventMsg(FNPageConstant.TAG_SELF_DAY_REPAY_OK));
                }
            } else {
                if (User.get().getCurOrderDetail().getOrder_info().getUse_car_type() == 1 && User.get().getCurOrderDetail().getOrder_info().getUse_time_type() == 1) {
                    getPresenter().getPageSwitcher().replacePage(SendCarPage.class);
                } else {
                    OrderCancelDialogs.resetOrderAndGoHome(getPresenter());
                }
            }
        }
    }

    /**
     * Routes by pay way: 1 goes to payByAli and every other value goes to payByWx; isPre is passed
     * through unchanged.
     */
    public void payByType(String orderId, int payWayType, boolean isPre, BaseActivity activity) {

        AppLogger.debug("Pay==========type=>" + payWayType + "=========id=" + orderId);
        if (payWayType == 1) {
            payByAli(orderId, isPre, activity);
        } else {
            payByWx(orderId, isPre);
        }
    }

    /**
     * Starts payment for what the page shows. For prepay it stores the index from
     * getTokioSelectedIndex as User's stage and hands off to PaymentManager with type 3.
     * Otherwise, a preorder record of type 5 is paid by its pay_id with isPre true, and any other
     * case by the current order id with isPre false.
     */
    public void payNow() {
        if (getPresenter().isPrePay) {
            getPresenter().showProgressDialog();
            User.get().setStage(getPresenter().getViewHolder().getTokioSelectedIndex());
            PaymentManager.getInstance().startPayment(3, getPresenter().getViewHolder().getSelectedPayType(), new User.RequestListener() {
                @Override
                public void onSuccess() {
                    getPresenter().hideProgressDialog();
                    // Registration happens only after the payment call succeeds, and the
                    // isRegistered check avoids registering twice when the user pays again before
                    // a result arrives.
                    if (!de.greenrobot.event.EventBus.getDefault().isRegistered(OrderCostPresenter.this)) {
                        de.greenrobot.event.EventBus.getDefault().register(OrderCostPresenter.this);
                    }
                }

                @Override
                public void onFail(int code, String errMsg) {
                    getPresenter().hideProgressDialog();
                    MToast.makeTextFromString(getPresenter().getContext(), errMsg, 0).show();
                }
            }, (BaseActivity) getPresenter().getActivity());
        } else {
            PreOrderBean preOrderBean = User.get().getPreOrderBean();
            if (preOrderBean != null && preOrderBean.getPay_record() != null && preOrderBean.getPay_record().getRecord_type() == 5) {
                payByType(String.valueOf(preOrderBean.getPay_record().getPay_id()), getPresenter().getViewHolder().getSelectedPayType(), true, (BaseActivity) getPresenter().getActivity());
            } else {
                // Without order info there is no id to pay, so the user is told to leave and
                // retry.
                if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null) {
                    MToast.makeTextFromString(getPresenter().getContext(), "未找到订单信息，请退出重试", 0).show();
                    return;
                }

                payByType(String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()), getPresenter().getViewHolder().getSelectedPayType(), false, (BaseActivity) getPresenter().getActivity());
            }
        }
    }

    /**
     * Pays through the current order's payOrderWithZFB with the stage index from the view, so a
     * current order must exist. On success it starts listening for PayResultEvent; a failure with
     * code -1 calls requestCurOrderAfterFail instead of showing a toast.
     */
    public void payByAli(String orderId, boolean isPre, BaseActivity activity) {

        getPresenter().showProgressDialog();
        int stage = getPresenter().getViewHolder().getTokioSelectedIndex();
        User.get().getCurOrderDetail().payOrderWithZFB(stage, orderId, isPre, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                if (!de.greenrobot.event.EventBus.getDefault().isRegistered(OrderCostPresenter.this)) {
                    de.greenrobot.event.EventBus.getDefault().register(OrderCostPresenter.this);
                }
                getPresenter().hideProgressDialog();
            }

            @Override
            public void onFail(int code, String errMsg) {
                getPresenter().hideProgressDialog();
                if (code == -1) {
                    requestCurOrderAfterFail();
                } else {
                    MToast.makeTextFromString(getPresenter().getContext(), errMsg, 0).show();
                }
            }
        }, activity);
    }

    /**
     * Same flow as payByAli, but through payOrderWithWX and without a stage index or activity.
     */
    public void payByWx(String orderId, boolean isPre) {

        getPresenter().showProgressDialog();
        User.get().getCurOrderDetail().payOrderWithWX(orderId, isPre, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                if (!de.greenrobot.event.EventBus.getDefault().isRegistered(OrderCostPresenter.this)) {
                    de.greenrobot.event.EventBus.getDefault().register(OrderCostPresenter.this);
                }
                getPresenter().hideProgressDialog();
            }

            @Override
            public void onFail(int code, String errMsg) {
                getPresenter().hideProgressDialog();
                if (code == -1) {
                    requestCurOrderAfterFail();
                } else {
                    MToast.makeTextFromString(getPresenter().getContext(), errMsg, 0).show();
                }
            }
        });
    }

    /**
     * Loads the price through one of two paths. Prepay pages, and orders whose send_info
     * pay_status is 1, use refreshPreOrder; all others use refreshMoneyFromOrder.
     */
    public void refreshPrice(boolean checkedJourneyCard) {

        getPresenter().showProgressDialog();
        // firstLoad is read and cleared here, so only the first load sends the current order's
        // coupon uc_id. For example, an order with coupon uc_id 42 sends 42 first, then whatever
        // updateMoneyKey last stored, which is null until it is called.
        boolean isFirstLoad = firstLoad;
        if (firstLoad) {
            firstLoad = false;
        }
        String key;
        OrderDetail orderDetail;
        if (User.get().getCurOrderDetail() == null) {
            orderDetail = new OrderDetail();
        } else {
            orderDetail = User.get().getCurOrderDetail();
        }

        if (getPresenter().isPrePay) {
            refreshPreOrder(getPresenter().couponId, selectedMoneyKey, checkedJourneyCard);
        } else if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null && User.get().getCurOrderDetail().getSend_info().getPay_status() == 1) {
            refreshPreOrder(getPresenter().couponId, selectedMoneyKey, checkedJourneyCard);
        } else {
            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null && User.get().getCurOrderDetail().getOrder_info().getCoupon() != null) {
                key = String.valueOf(orderDetail.getOrder_info().getCoupon().getUc_id());
            } else {
                key = "";
            }
            refreshMoneyFromOrder(isFirstLoad ? key : selectedMoneyKey, getPresenter().couponId, checkedJourneyCard);
        }

    }

    /**
     * Asks getFinishOrderAmount for the order total with the given key, coupon and journey-card
     * choice, then fills the view from User's current order. A key of -1 turns on the flag passed
     * to showOrderCost.
     */
    public void refreshMoneyFromOrder(String keyCount, String inputCouponId, boolean checkedJourneyCard) {
        AppLogger.verboseWithTag("mfengniao", "-------pay--------refreshMoney:" + keyCount + " checkedJourneyCard:" + checkedJourneyCard);
        getPresenter().showProgressDialog();
        OrderDetail orderDetail;
        // With a current order, its id replaces orderId; with none, a blank OrderDetail makes the
        // call using the id from setOrderId.
        if (User.get().getCurOrderDetail() != null) {
            orderDetail = User.get().getCurOrderDetail();
            if (User.get().getCurOrderDetail().getOrder_info() != null) {
                orderId = User.get().getCurOrderDetail().getOrder_info().getOrder_id() + "";
            }
        } else {
            orderDetail = new OrderDetail();
        }
        orderDetail.getFinishOrderAmount(orderId, keyCount, inputCouponId, checkedJourneyCard, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPresenter().hideProgressDialog();

                // onSuccess reads everything back from User's current order rather than from the
                // local detail.
                totalDiscountAmount = User.get().getCurOrderDetail().getOrder_info().getTotal_amount_of_discount();

                getPresenter().getViewHolder().bindOrderDetail(User.get().getCurOrderDetail(), true, false);

                getPresenter().getViewHolder().showOrderCost(User.get().getCurOrderDetail().getOrder_info(), "-1".equals(keyCount));
                if (User.get().getCurOrderDetail() != null) {
                    // Balance stays -1 when the order has no user info. The balance option counts
                    // as checked when any account amount is applied: account_amount 5.0 gives
                    // true, and 0 gives false.
                    float balance = -1;
                    if (User.get().getCurOrderDetail().getUser_info() != null) {
                        balance = User.get().getCurOrderDetail().getUser_info().getMoney();
                    }
                    if (User.get().getCurOrderDetail().getOrder_info() != null) {
                        boolean checkedBalance = User.get().getCurOrderDetail().getOrder_info().getAccount_amount() > 0;

                        getPresenter().getViewHolder().updatePayState(
                                User.get().getCurOrderDetail().getOrder_info().getPay_amount(), balance, checkedBalance, User.get().getCurOrderDetail().getOrder_info().getThird_pay_amount());
                    }
                    ((OrderCostPage.OrderCostView) getPresenter().getViewHolder()).setTokioList(true, User.get().getCurOrderDetail().getHbfq());
                }

                // During a car change the change-car float is shown, with 410 dp converted to
                // pixels for the current screen density.
                if (getPresenter().isChangeCar) {
                    OrderApiHelper.showChangeCarFloat(0, DensityUtil.dpToPx(getPresenter().getContext(), 410));
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                getPresenter().hideProgressDialog();
                MToast.makeTextFromString(getPresenter().getContext(), errMsg, 0).show();
            }
        });
    }

    /**
     * True until refreshPrice runs once; refreshPrice uses it to pick the money key.
     */
    private boolean firstLoad = true;

    /**
     * Loads the prepay record with getDaliyPlanOrderV2 and fills the view from User's preorder. It
     * also sets isNormalPay, totalDiscountAmount, recordType, preOrder and User's pay and peccancy
     * ids, which payNow, goCouponPage and navigateAfterPay read later.
     */
    public void refreshPreOrder(String inputCouponId, String keyCount, boolean checkedJourneyCard) {
        getPresenter().showProgressDialog();

        // A positive pay id already on the current order is stored in User before the request.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getPay_record_info() != null && User.get().getCurOrderDetail().getPay_record_info().getPay_id() > 0) {
            User.get().setPayId(String.valueOf(User.get().getCurOrderDetail().getPay_record_info().getPay_id()));
        }
        User.get().getDaliyPlanOrderV2(keyCount, inputCouponId, checkedJourneyCard, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPresenter().hideProgressDialog();
                PreOrderBean preOrderBean = User.get().getPreOrderBean();
                if (User.get().getCurOrderDetail() != null) {
                    getPresenter().getViewHolder().showOrderCost(User.get().getCurOrderDetail().getOrder_info(), "-1".equals(keyCount));
                }
                if (preOrderBean != null && preOrderBean.getPay_record() != null) {
                    preOrder = preOrderBean;
                    // For example, record type 2 on a use_car_type 0, use_time_type 1 order leaves
                    // isNormalPay false, while the same type with use_time_type 0 sets it true;
                    // type 5 is never normal pay.
                    if (preOrderBean.getPay_record().getRecord_type() != 5) {
                        isNormalPay = true;
                        if (User.get().getCurOrderDetail() != null &&
                                User.get().getCurOrderDetail().getOrder_info() != null &&
                                User.get().getCurOrderDetail().getOrder_info().getUse_car_type() == 0 &&
                                User.get().getCurOrderDetail().getOrder_info().getUse_time_type() == 1
                        ) {
                            isNormalPay = false;
                        }
                    } else {
                        isNormalPay = false;
                    }

                    totalDiscountAmount = preOrderBean.getPay_record().getTotal_amount_of_discount();
                    recordType = preOrderBean.getPay_record().getRecord_type();

                    User.get().setPayId(String.valueOf(preOrderBean.getPay_record().getPay_id()));
                    User.get().setPeccancyId(preOrderBean.getPay_record().getPay_id());

                    getPresenter().getViewHolder().setPayStage(preOrderBean.getPay_record().getRecord_type());

                    getPresenter().getViewHolder().showPreOrderCost(preOrderBean.getPay_record(), false);

                    ((OrderCostPage.OrderCostView) getPresenter().getViewHolder()).setTokioList(OrderCancelDialogs.isValidStatus(recordType), preOrderBean.getHbfq());
                    boolean isPeccancy = preOrderBean.getPay_record().getRecord_type() == 5;

                    // When User has no current order, one is built from the preorder's order_info,
                    // so bindOrderDetail and the later payment calls have an order to read.
                    if (User.get().getCurOrderDetail() == null) {
                        OrderDetail orderDetail = new OrderDetail();
                        orderDetail.setOrder_info(preOrderBean.getOrder_info());
                        User.get().setCurOrderDetail(orderDetail);
                    }
                    getPresenter().getViewHolder().bindOrderDetail(User.get().getCurOrderDetail(), false, isPeccancy);
                    if (preOrderBean.getOrder_info() != null) {
                        getPresenter().getViewHolder().loadCarImage(preOrderBean.getOrder_info().getCar_image());
                    }
                    // Only non-peccancy records show the showPreOrderRizu section; both branches
                    // set the prepay title.
                    if (!isPeccancy) {

                        getPresenter().getViewHolder().showPreOrderRizu(preOrderBean.getPay_record(), false, false);
                        getPresenter().getViewHolder().setTitleText(prePayLabel);
                    } else {
                        getPresenter().getViewHolder().setTitleText(prePayLabel);
                    }
                }
                if (preOrderBean != null && preOrderBean.getUser_info() != null) {
                    float balance = -1;
                    if (preOrderBean.getUser_info() != null) {
                        balance = preOrderBean.getUser_info().getMoney();
                    }
                    if (preOrderBean.getOrder_info() != null) {
                        // The third-party amount arrives as a string and is parsed with
                        // Float.parseFloat, so a non-numeric value throws here.
                        boolean checkedBalance = preOrderBean.getPay_record().getAccount_amount() > 0;
                        getPresenter().getViewHolder().updatePayState(preOrderBean.getPay_record().getPay_amount(), balance, checkedBalance, Float.parseFloat(preOrderBean.getPay_record().getThird_pay_amount()));
                    }
                }
                if (preOrderBean != null) {

                    getPresenter().getViewHolder().showPreOrderShizu(preOrderBean);
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                getPresenter().hideProgressDialog();
                // A locked-order code sets timedOut first, so the countdown handler won't also
                // cancel. It then shows a dialog without a cancel button, whose click resets the
                // order and returns home.
                if (OrderCancelDialogs.isOrderLockedCode(code)) {
                    timedOut = true;
                    showCancelDialog(false, errMsg, false);
                } else {
                    MToast.makeTextFromString(getPresenter().getContext(), errMsg, 0).show();
                }
            }
        });
    }

    /**
     * Starts a once-per-second countdown from count seconds. A second call while one is running
     * only resets the seconds, since the timer is built only while countdownHandler is null. The
     * handler is created on the calling thread, so title updates run on that thread's looper.
     */
    public void startCountdown(TextView time_tip, int count) {
        countdownSeconds = count;
        if (countdownHandler == null) {
            countdownHandler = new CountdownHandler();
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    // Trace for count 2: the ticks show 00:01, then 00:00; the next tick finds 0,
                    // clears countingDown and moves to -1, which the handler treats as timeout,
                    // about three seconds after the start.
                    if (countingDown) {
                        if (countdownSeconds <= 0) {
                            countingDown = false;
                        }
                        countdownSeconds--;
                        if (countdownHandler != null) {
                            countdownHandler.sendEmptyMessage(1);
                        }
                    }

                }
            };
            // First run after one second, then every second, on the Timer's own thread.
            timer.schedule(timerTask, 1000, 1000);
        }

    }

    /**
     * Keeps the view visible until cutTime, both values in milliseconds. Past the cutoff the view
     * is hidden and nothing else happens. Otherwise it fetches the car lock MACs for
     * lockCarWithBle and runs a CountDownTimer for the remaining time, e.g. 90000 ms when the
     * current time is 10000 and cutTime is 100000.
     */
    public void showCountdown(View view, long currentTimeMillis, long cutTime) {
        if (currentTimeMillis >= cutTime) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);

        String orderIdStr = User.get().getCurOrderDetail().getOrder_info().getOrder_id() + "";
        String carId = User.get().getCurOrderDetail().getCar_info().getCar_id();
        ReturnOrderHelper.requestCarLock(orderIdStr, carId, new ResultCallback<List<String>>() {
            @Override
            public void callback(List<String> result) {
                // Errors leave bluetoothMacs unchanged.
                bluetoothMacs = result;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });

        new CountDownTimer((cutTime - currentTimeMillis), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                view.setVisibility(View.GONE);
                // When the time runs out the view is hidden and Bluetooth is stopped.
                stopBluetooth();
            }
        }.start();
    }

    /**
     * Turns tick messages into title updates. Below zero it does nothing if timedOut is set;
     * otherwise payStatus 10 shows the timeout dialog and any other status cancels the order as
     * timed out. At zero or above it shows mm:ss, e.g. 125 seconds becomes 02:05.
     */
    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (countdownSeconds < 0) {
                if (timedOut) {
                    return;
                }
                getPresenter().getViewHolder().setTitleText(prePayLabel + " (支付超时)");

                AppLogger.debug("支付超时支付超时支付超时支付超时支付超时支付超时支付超时支付超时支付超时");
                if (getPresenter().payStatus == 10) {
                    showTimeoutDialog(true);
                } else {

                    cancelPayOrder(true);
                }

            } else {
                int min = (countdownSeconds) / 60;
                int sec = (countdownSeconds) % 60;

                String show = prePayLabel + " (" + String.format("%1$02d:%2$02d", min, sec) + ")";
                getPresenter().getViewHolder().setTitleText(show);
            }
        }
    }

    /**
     * Stops the tick loop and releases the timer, task and handler, removing queued messages so no
     * tick lands after this point. Later calls only clear countingDown, since the handler is null
     * after the first.
     */
    public void stopCountdown() {
        countingDown = false;
        if (countdownHandler != null) {// 取消延时器，防止handler发送空消息
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    /**
     * Handles the payment result on the main thread, unregistering first so only one result is
     * handled per payment start. On success it stops the countdown and routes: prepay goes to
     * navigateAfterPay; a payFor value, or an init flow whose order isn't a plan, finishes the
     * order, after the epidemic survey page when its tips flag is 1; anything else resets the
     * order and goes home. A failure only shows its message when one is present.
     */
    @Keep
    public void onEventMainThread(PayResultEvent result) {
        AppLogger.info(" 支付结果 event   :" + result.getStatus() + ";" + result.getMessage());
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        if (result.getStatus().equals(PayResultEvent.PayStatus.SUCCESS)) {
            stopCountdown();
            if (getPresenter().isPrePay) {
                MToast.makeTextFromString(getPresenter().getContext(), "提交成功", 0).show();
                navigateAfterPay(getPresenter().formPage);
            } else if (!TextUtils.isEmpty(getPresenter().payFor) || (getPresenter().fromInit && !User.get().getCurOrderDetail().isPlan())) {
                if (User.get().getCoronavirusBean() != null && User.get().getCoronavirusBean().getCoronavirus_temperature_tips() == 1) {
                    AppLogger.debug("TTTTTTTTT=333=>疫情防控信息收集");
                    // Registers again so the survey page's TAG_VIRUS_ASK event reaches the
                    // BaseEventMsg handler, which then calls finishOrder.
                    EventBusHelper.registerIfNotRegistered(this);
                    WebPageUtils.openWebPageWithCity(getPresenter(), NetContract.WEB_VIRUS_ASK, "疫情防控信息收集");
                } else {
                    finishOrder();
                }
            } else {
                OrderCancelDialogs.resetOrderAndGoHome(getPresenter());
            }
        } else {
            if (result.getMessage() != null) {
                MToast.makeTextFromString(getPresenter().getContext(), result.getMessage(), 0).show();
            }
        }
    }

    /**
     * Ends the flow after payment. A car change dismisses the float and returns to UseCarPage.
     * Otherwise Bluetooth stops, the order id is put into the bundle before User's current order
     * is cleared, the order detail opens as finished, and this activity finishes.
     */
    private void finishOrder() {
        if (getPresenter().isChangeCar) {
            FloatViewManager.getInstance().dismiss();
            getPresenter().getPageSwitcher().goBackTo(UseCarPage.class);
        } else {
            AppLogger.debug("TTTTTTTTT=2222=>goToJustify");
            stopBluetooth();
            Bundle bundle = new Bundle();
            bundle.putString("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
            bundle.putBoolean("is_pre", false);
            bundle.putBoolean("orderFinish", true);
            User.get().setCurOrderDetail(null);
            PageNavHelper.openOrderDetail(getPresenter().getActivity(), bundle);
            getPresenter().getActivity().finish();
        }
    }

    /**
     * Opens TopUpPage for a result with request code 13, marked with from_top_up.
     */
    public void goTopUp() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_top_up", true);
        getPresenter().getPageSwitcher().openForResultWithArgs(getPresenter(), TopUpPage.class, 13, bundle, true, null);
    }

    /**
     * true stops the countdown and shows a single-button alert; false asks for confirmation first.
     * Both end in cancelPayRequest.
     */
    public void showTimeoutDialog(boolean isTimeout) {
        if (isTimeout) {
            stopCountdown();
            DialogHelper.showAlertDialog(getPresenter().getContext(), "提示", "支付超时，请重新操作", "好的", -1, false, () -> cancelPayRequest());
        } else {

            DialogHelper.showConfirmDialog(getPresenter().getContext(), "提示", "确定取消支付吗", () -> cancelPayRequest());
        }
    }

    /**
     * Posts the current order id to /order/cancel-pay-order; the anonymous TypeToken subclass
     * keeps the generic FNResponseData<Object> type for Gson. Success stops the countdown and
     * switches to FindCarPage, and an error shows the server message.
     */
    private void cancelPayRequest() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {
        }.getType();
        getPresenter().showProgressDialog();
        NetUploadUtils.postCached(hashMap, "/order/cancel-pay-order", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object requestData) {
                stopCountdown();
                getPresenter().hideProgressDialog();
                getPresenter().getPageSwitcher().switchTo(FindCarPage.class);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getPresenter().hideProgressDialog();
                MToast.makeTextFromString(getPresenter().getContext(), errMsg, 1).show();
            }
        });
    }

    private void stopBluetooth() {
        BluetoothManager.getBluetoothManager().stop();
    }


    /**
     * Shows a titled dialog, skipped when the page or its context is gone. isPay picks a nonzero
     * first argument instead of 0, and showCancelBtn decides whether a cancel label is given. The
     * throttled click listener cancels the order when the cancel button was offered; otherwise it
     * resets the order and returns home.
     */
    public void showCancelDialog(boolean isPay, String msg, boolean showCancelBtn) {
        if (getPresenter() != null && getPresenter().getContext() != null) {
            UserHelper.showTitledDialog(getPresenter(), isPay ? 2131231384 : 0, showCancelBtn ? "取消" : "", "确定", "提示", msg, false, new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    if (showCancelBtn) {
                        AnalyticsHelper.trackEvent(getPresenter().getContext(), "btn_cancel_order_pre_pay");
                        cancelPayOrder(false);
                    } else {
                        OrderCancelDialogs.resetOrderAndGoHome(getPresenter());
                    }
                }
            }, null);
        }

    }

    /**
     * Cancels the order taken from User's preorder. On success it stops the countdown and sets
     * timedOut, so the handler won't act again. A timeout then shows a dialog without a cancel
     * button, while a user cancel shows a toast and returns home. Without preorder order_info only
     * an error toast appears.
     */
    private void cancelPayOrder(boolean timeout) {
        if (User.get().getPreOrderBean() != null && User.get().getPreOrderBean().getOrder_info() != null) {
            getPresenter().showProgressDialog();
            int orderId = User.get().getPreOrderBean().getOrder_info().getOrder_id();
            OrderApiHelper.cancelOrder(false, orderId, 0, "", new OrderApiHelper.ResultCallback<OrderInfo>() {
                @Override
                public void onSuccess(OrderInfo orderInfo) {
                    getPresenter().hideProgressDialog();
                    stopCountdown();
                    timedOut = true;
                    if (timeout) {
                        showCancelDialog(true, "订单支付超时已为您取消订单", false);
                    } else {
                        MToast.makeTextFromString(getPresenter().getContext(), "取消成功", 0).show();
                        OrderCancelDialogs.resetOrderAndGoHome(getPresenter());
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    getPresenter().hideProgressDialog();
                    MToast.makeTextFromString(getPresenter().getContext(), msg, 0).show();
                }
            });
        } else {
            MToast.makeTextFromString(getPresenter().getContext(), "获取订单信息失败", 0).show();
        }
    }

    /**
     * Stores the key for later refreshPrice calls and reloads at once, choosing the path by
     * isPrePay alone; the send_info pay_status check that refreshPrice makes is not applied here.
     */
    public void updateMoneyKey(String moneyKey, String couponId, boolean isChecked) {
        this.selectedMoneyKey = moneyKey;
        if (getPresenter().isPrePay) {
            refreshPreOrder(couponId, moneyKey, isChecked);
        } else {
            refreshMoneyFromOrder(moneyKey, couponId, isChecked);
        }
    }

    /**
     * Same as refreshPrice; the stored money key and the firstLoad state carry over.
     */
    public void refreshPay(boolean checkedJourneyCard) {
        refreshPrice(checkedJourneyCard);
    }

    /**
     * Runs after a payment call fails with code -1. It reloads the current order, and if User has
     * none afterwards, the countdown stops and the user goes home. A failed reload is ignored.
     */
    public void requestCurOrderAfterFail() {
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                if (User.get().getCurOrderDetail() == null) {
                    stopCountdown();
                    OrderCancelDialogs.resetOrderAndGoHome(getPresenter());
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
            }
        });
    }

    /**
     * Opens ActivePage for request code 17. order_id and pay_id fall back to empty strings when
     * absent, and with no current order only coupon_url is set.
     */
    public void goActivePage() {
        Bundle bundle = new Bundle();
        if (User.get().getCurOrderDetail() != null) {
            bundle.putString("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info() != null ? User.get().getCurOrderDetail().getOrder_info().getOrder_id() : ""));
            if (User.get().getCurOrderDetail().getPay_record_info() != null && User.get().getCurOrderDetail().getPay_record_info().getPay_record() != null) {
                bundle.putString("pay_id", String.valueOf(User.get().getCurOrderDetail().getPay_record_info().getPay_record().getPay_id()));
            } else {
                bundle.putString("pay_id", "");
            }
        }

        bundle.putString("coupon_url", NetContract.WEB_URL_ACTIVITY);
        getPresenter().getPageSwitcher().openForResultWithArgs(getPresenter(), ActivePage.class, 17, bundle, true, null);
    }

    /**
     * Opens CouponPage for request code 12. Prepay passes the preorder's pay_id as order_id and
     * other pages pass the order id; order_type always comes from the current order, so one must
     * exist.
     */
    public void goCouponPage() {

        Bundle bundle = new Bundle();
        if (getPresenter().isPrePay) {
            if (User.get().getPreOrderBean() != null && User.get().getPreOrderBean().getPay_record() != null) {
                bundle.putString("order_id", String.valueOf(User.get().getPreOrderBean().getPay_record().getPay_id()));
            }
        } else {
            bundle.putString("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
        }

        bundle.putInt("order_type", User.get().getCurOrderDetail().getOrder_info().getUse_car_type());
        bundle.putString("coupon_url", NetContract.WEB_URL_COUPON);
        bundle.putBoolean("isPrePay", getPresenter().isPrePay);

        getPresenter().getPageSwitcher().openForResultWithArgs(getPresenter(), CouponPage.class, 12, bundle, true, null);
    }

    /**
     * Receives events after the payment handler registers again for the survey page; only
     * TAG_VIRUS_ASK is acted on.
     */
    @Keep
    public void onEventMainThread(BaseEventMsg baseEventMsg) {
        if (baseEventMsg.getTag1() == FNPageConstant.TAG_VIRUS_ASK) {
            finishOrder();
        }
    }
}
