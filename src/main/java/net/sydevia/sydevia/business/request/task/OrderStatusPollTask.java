/*
 * Polls order state every 10 seconds and keeps the user's current order detail in step with the
 * plan the server reports. Each tick calls updateOrderStateV2 through one shared callback that the
 * requesting flag guards. A success goes first to the optional listener. With a valid plan, the
 * detail is fetched again through updatePlanOrderDetail2 if it is missing or differs in plan id or
 * status. Without a valid plan, queryOrderState checks the held order instead. Both follow-up
 * paths stop the timer on certain statuses and report a status through notifySuccess, so one
 * execute can report success many times.
 */
package net.sydevia.sydevia.business.request.task;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.OrderPlanRepository;
import net.sydevia.sydevia.business.data.order.bean.OrderStatus;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.task.base.BaseTask;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class OrderStatusPollTask extends BaseTask<Object, Object> {

    private Timer timer;
    private TimerTask timerTask;
    private OrderStatusListener listener;
    private OrderPlanRepository.OrderStatusCallback statusCallback;
    /**
     * This is cleared only in the shared callback, so if a reply never arrives, every later tick
     * skips.
     */
    private boolean requesting = false;

    @Override
    protected void execute(Object o) {
        if (timer == null) {
            initStatusCallback();
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (requesting) return;
                    requesting = true;
                    AppLogger.debug("------timer update order------" + this.toString());

                    if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                        int order_id = User.get().getCurOrderDetail().getOrder_info().getOrder_id();

                        // An order id of 0 or less is sent as null, the same as holding no order.
                        // For example, 0 becomes null and 57 becomes "57".
                        OrderPlanRepository.getInstance().updateOrderStateV2(order_id > 0 ? order_id + "" : null, statusCallback);
                    } else {
                        OrderPlanRepository.getInstance().updateOrderStateV2(null, statusCallback);
                    }
                }
            };
            timer.scheduleAtFixedRate(timerTask, 0, 10 * 1000);
        }
    }

    /**
     * Resetting both fields to null lets a later execute start a fresh timer. The follow-up
     * callbacks call this once they see a stop status.
     */
    public void stopTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /** Same as stopTimers (UnlockCarPresenter). */
    public void stop() {
        stopTimers();
    }

    public void initStatusCallback() {
        if (statusCallback == null) {
            statusCallback = new OrderPlanRepository.OrderStatusCallback() {
                @Override
                public void onFail(int errorCode, String message) {
                    // A failure clears the flag so the next tick can retry, and the listener is
                    // not told.
                    requesting = false;
                    onStatusFailed(errorCode, message);
                }

                @Override
                public void onSuccess(OrderStatus status) {
                    requesting = false;
                    // The listener gets the raw status before any reconciliation runs.
                    if (listener != null) {
                        listener.onStatusUpdated(status);
                    }

                    // A plan is valid when it exists, its status is 0 or more and its plan id is
                    // positive. For example, a status of -1 or a plan id of 0 falls through to the
                    // else branch.
                    if (status.getPlan_info() != null && status.getPlan_info().getStatus() >= 0 && status.getPlan_info().getPlan_id() > 0) {
                        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getCar_info() != null && !TextUtils.isEmpty(User.get().getCurOrderDetail().getCar_info().getCar_id())) {
                            // A reported car with no car info compares as "". A mismatch calls
                            // requestCurOrder with a null callback, and no result is awaited.
                            if (!User.get().getCurOrderDetail().getCar_info().getCar_id().equals(status.getCar_info() != null ? status.getCar_info().getCar_id() : "")) {//当前车辆不同步
                                Order.requestCurOrder(null);
                            }
                        }

                        // The detail is fetched again by the plan's order id when no detail is
                        // held, when the held plan id differs (compared as strings), or when the
                        // held order status differs. With a null send_info, only the first case
                        // can apply.
                        if (User.get().getCurOrderDetail() == null) {
                            updatePlanOrderDetail2("" + status.getPlan_info().getOrder_id());

                        } else if (User.get().getCurOrderDetail().getSend_info() != null && !String.valueOf(User.get().getCurOrderDetail().getSend_info().getPlan_id()).equals(String.valueOf(status.getPlan_info().getPlan_id()))) {

                            updatePlanOrderDetail2("" + status.getPlan_info().getOrder_id());

                        } else if (User.get().getCurOrderDetail().getSend_info() != null && User.get().getCurOrderDetail().getSend_info().getOrder_status() != status.getPlan_info().getStatus()) {

                            updatePlanOrderDetail2("" + status.getPlan_info().getOrder_id());
                        }
                        // The valid-plan path never reaches queryOrderState.
                        return;
                    } else if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                        String order_id = User.get().getCurOrderDetail().getOrder_info().getOrder_id() + "";
                        queryOrderState(order_id);
                    }
                }
            };
        }
    }

    /**
     * If no detail is held, an empty OrderDetail is first placed on User, so updatePlanOrderDetail
     * has an object to fill.
     */
    public void updatePlanOrderDetail2(String order_id) {
        //request order detail info
        if (User.get().getCurOrderDetail() == null) {
            OrderDetail newOrderDetail = new OrderDetail();
            User.get().setCurOrderDetail(newOrderDetail);
        }

        User.get().getCurOrderDetail().updatePlanOrderDetail(order_id, new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String message) {
                notifyError(errorCode, message);
                onStatusFailed(errorCode, message);
            }

            @Override
            public void onSuccess() {
                // The status is read from the held detail's send_info after the update, not from
                // the poll response, and send_info is assumed to be filled.
                int status = User.get().getCurOrderDetail().getSend_info().getOrder_status();

                // these statuses stop the polling
                if (status == 2 || status == 1 || status == 7 || status == 9 || status == 8) {
                    stopTimers();
                }

                notifySuccess(status);
            }
        });
    }

    public void queryOrderState(String order_id) {
        // This uses its own callback rather than statusCallback, so it neither touches requesting
        // nor reaches the listener.
        OrderPlanRepository.getInstance().updateOrderStateV2(order_id, new OrderPlanRepository.OrderStatusCallback() {
            @Override
            public void onFail(int errorCode, String message) {
                notifyError(errorCode, message);
            }

            @Override
            public void onSuccess(OrderStatus status) {
                // Without a held detail or send_info, the response is dropped without any report.
                if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getSend_info() == null)
                    return;
                // Only a response whose plan id equals the held plan id is reported, and others
                // are dropped silently.
                if (status.getPlan_info() != null && status.getPlan_info().getPlan_id() == User.get().getCurOrderDetail().getSend_info().getPlan_id()) {//当前订单匹配
                    // The stop check uses the held send_info status, while notifySuccess reports
                    // the server's plan status, and the two may differ.
                    int count = User.get().getCurOrderDetail().getSend_info().getOrder_status();

                    if (count == 2 || count == 1 || count == 7 || count == 9 || count == 8) {
                        stopTimers();
                    }

                    notifySuccess(status.getPlan_info().getStatus());
                }
            }
        });
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    public void setListener(OrderStatusListener listener, Activity activity) {
        this.listener = listener;
    }

    private void onStatusFailed(int code, String msg) {

    }

    public interface OrderStatusListener {
        void onStatusUpdated(OrderStatus status);
    }
}
