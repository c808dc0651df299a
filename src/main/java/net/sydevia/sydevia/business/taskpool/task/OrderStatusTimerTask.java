/*
 * Polls the current order's status every ten seconds on a java.util.Timer once run is called, and
 * routes each reply through one shared callback. That callback compares the returned plan info
 * with User's current order detail and either reloads the full plan order detail or makes a second
 * status request by order id; both paths end in notifySuccess or notifyFail. The loading flag is
 * set before each request and cleared by the shared callback, so a tick sends nothing while a
 * request is still pending. cancel stops the timer, and the follow-up callbacks call it themselves
 * when the send-info order status is 1, 2, 7, 8 or 9.
 */
package net.sydevia.sydevia.business.taskpool.task;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.OrderPlanRepository;
import net.sydevia.sydevia.business.data.order.bean.OrderStatus;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;

public class OrderStatusTimerTask extends BaseTask<Object, Object> {
    /**
     * Period in milliseconds for scheduleAtFixedRate, so 10000 means one tick every ten seconds.
     */
    private final int FREQUENCY = 10000;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Written on the timer thread and in the shared callback; volatile makes each write visible
     * across threads. If neither callback method is ever invoked, the flag stays true and later
     * ticks send no request.
     */
    private volatile boolean loading = false;
    private OrderPlanRepository.OrderStatusCallback mOrderStatusCallback;
    private CommonCustomDialog mDialog;
    private boolean hasCancel;

    private OrderStatusTimerTask.TimerListener timerListener;
    private Activity mActivity;

    @Override
    protected void run(Object data) {
        // A non-null timer means polling is already running, so a second run call does not start
        // another; cancel nulls it so a later run can restart polling.
        if (mTimer == null) {
            // The callback must exist before the first tick, which fires at once because the delay
            // is 0.
            initCallback();
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (loading == false) {
                        loading = true;
                        MLog.d("------timer update order------" + this);
                        // With no order detail or no order info, the request goes out with a null
                        // id.
                        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                            int order_id = User.get().getCurOrderDetail().getOrder_info().getOrder_id();

                            // An id of 0 or less is sent as null; 123 is sent as "123".
                            OrderPlanRepository.getInstance().updateOrderStateV2(order_id > 0 ? order_id + "" : null, mOrderStatusCallback);
                        } else {
                            OrderPlanRepository.getInstance().updateOrderStateV2(null, mOrderStatusCallback);
                        }
                    }
                }
            };
            // Zero delay plus fixed rate: the first tick runs immediately, then every FREQUENCY
            // ms.
            mTimer.scheduleAtFixedRate(mTimerTask, 0, FREQUENCY);

        }
    }

    @Override
    public void cancel() {
        // Timer.cancel discards its scheduled tasks; nulling both fields lets run build fresh
        // ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }

    public void initCallback() {
        // Built once and reused for every tick.
        if (mOrderStatusCallback == null) {
            mOrderStatusCallback = new OrderPlanRepository.OrderStatusCallback() {
                @Override
                public void onSuccess(OrderStatus orderStatus) {
                    // Cleared before any branching so the next tick may send again even if the
                    // work below fails.
                    loading = false;
                    if (timerListener != null) {
                        timerListener.onTimer(orderStatus);
                    }
                    // Plan branch: the status must be 0 or more and the plan id above 0; status 0
                    // with plan id 5 enters, plan id 0 does not.
                    if (orderStatus.getPlan_info() != null && orderStatus.getPlan_info().getStatus() >= 0 && orderStatus.getPlan_info().getPlan_id() > 0) {
                        //已经生成
                        //覆盖之前 通过站点接口信息缓存的订单 当前订单车辆不为空并且不等于新车ID
                        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getCar_info() != null && !TextUtils.isEmpty(User.get().getCurOrderDetail().getCar_info().getCar_id()) && !(User.get().getCurOrderDetail().getCar_info().getCar_id()).equals(orderStatus.getCar_info() != null ? orderStatus.getCar_info().getCar_id() : "")) {
                            // Runs when the cached car id is non-empty and differs from the
                            // returned one; a missing returned car info compares against "", which
                            // also counts as different.
                            Order.requestCurOrder(null);
                        }
                        if (User.get().getCurOrderDetail() == null) {
                            String order_id = orderStatus.getPlan_info().getOrder_id() + "";
                            loadPlanOrderDetail(order_id);
                        } else {
                            // Reload when there is no send info or the plan ids differ; both ids
                            // are compared as strings.
                            if (User.get().getCurOrderDetail().getSend_info() == null || !String.valueOf(User.get().getCurOrderDetail().getSend_info().getPlan_id()).equals(String.valueOf(orderStatus.getPlan_info().getPlan_id()))) {
                                String order_id = orderStatus.getPlan_info().getOrder_id() + "";
                                loadPlanOrderDetail(order_id);

                            } else {
                                // Same plan but a different status triggers a reload, e.g. cached
                                // 3 and returned 4.
                                if (User.get().getCurOrderDetail().getSend_info() != null && User.get().getCurOrderDetail().getSend_info().getOrder_status() != orderStatus.getPlan_info().getStatus()) {
                                    String order_id = orderStatus.getPlan_info().getOrder_id() + "";
                                    loadPlanOrderDetail(order_id);
                                }
                            }
                        }
                    } else {
                        // 正常轮循
                        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                            String order_id = User.get().getCurOrderDetail().getOrder_info().getOrder_id() + "";
                            loadStatusWithId(order_id);
                        }
                    }
                }

                @Override
                public void onFail(int errId, String errMsg) {
                    // Clearing the flag on failure lets the next tick retry.
                    loading = false;
                    dealSendOrderFail(errId, errMsg);
                }
            };

        }
    }


    public void loadStatusWithId(String orderId) {
        // Uses its own callback, so the loading flag is not touched here.
        OrderPlanRepository.getInstance().updateOrderStateV2(orderId, new OrderPlanRepository.OrderStatusCallback() {
            @Override
            public void onSuccess(OrderStatus orderStatus) {
                // Notifies only when the returned plan id equals the cached send-info plan id; any
                // other reply produces no notification.
                if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null && orderStatus.getPlan_info() != null && orderStatus.getPlan_info().getPlan_id() == User.get().getCurOrderDetail().getSend_info().getPlan_id()) {
                    int order_status = User.get().getCurOrderDetail().getSend_info().getOrder_status();
                    // Checks the cached send-info status, not the status just returned.
                    if (order_status == 2 || order_status == 1 || order_status == 7
                            || order_status == 9 || order_status == 8) {

                        cancel();
                    }
                    // Reports the returned plan status, not the cached one.
                    notifySuccess(orderStatus.getPlan_info().getStatus());
                }
            }

            @Override
            public void onFail(int errId, String errMsg) {
                notifyFail(errId, errMsg);
            }
        });
    }

    public void loadPlanOrderDetail(String order_id) {
        // Creates an empty OrderDetail so updatePlanOrderDetail has an object to fill.
        if (User.get().getCurOrderDetail() == null) {
            OrderDetail orderDetail = new OrderDetail();
            User.get().setCurOrderDetail(orderDetail);
        }
        User.get().getCurOrderDetail().updatePlanOrderDetail(order_id, new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                // Status read from the send info after the update has succeeded.
                int order_status = (User.get().getCurOrderDetail().getSend_info().getOrder_status());
                if (order_status == 2 || order_status == 1 || order_status == 7
                        || order_status == 9 || order_status == 8) {
                    cancel();
                }
                notifySuccess(order_status);

            }

            @Override
            public void onFail(int errId, String errMsg) {
                notifyFail(errId, errMsg);
                // Failure is reported to the task first, then passed to dealSendOrderFail.
                dealSendOrderFail(errId, errMsg);
            }
        });


    }

    private void dealSendOrderFail(int errId, String errMsg) {
    }


    /**
     * Receives every successful shared-callback reply before the plan checks run.
     */
    public interface TimerListener {
        void onTimer(OrderStatus status);
    }

    /**
     * Set before run so that the first tick's reply reaches the listener.
     */
    public void setTimerListener(OrderStatusTimerTask.TimerListener listener, Activity activity) {
        timerListener = listener;
        this.mActivity = activity;
    }
}
