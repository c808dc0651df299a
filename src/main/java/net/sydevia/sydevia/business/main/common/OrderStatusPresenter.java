/*
 * Polls order status for a map page through one lazily built OrderStatusPollTask. Status updates
 * keep planCount current, stop the timers once the plan count reaches zero, and refresh a
 * ShowCarPage's plan view. A successful poll with certain status codes moves a resumed page to
 * SendCarPage or OrderCostPage. stopOrderWatch only stops the timers, so the next startOrderWatch
 * reuses the same task and listeners.
 */
package net.sydevia.sydevia.business.main.common;

import android.widget.Toast;

import net.sydevia.sydevia.business.request.task.OrderStatusPollTask;
import net.sydevia.sydevia.business.data.order.bean.OrderStatus;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.task.Task;
import net.sydevia.sydevia.task.base.BaseTask;

public class OrderStatusPresenter<T extends BaseMapPage> extends MapPresenter<T> {

    OrderStatusPollTask orderHelper;
    /**
     * Holds the last plan count from a non-null status, and stays 0 until the first update
     * arrives.
     */
    public int planCount;

    public OrderStatusPresenter(T basePage) {
        super(basePage);
    }

    public void startOrderWatch() {
        // The task and its listeners are built once, and later calls only restart the task.
        if (orderHelper == null) {

            orderHelper = new OrderStatusPollTask();
            // getPresenter3() must return an attached page here, because its activity is handed to
            // the listener when the task is built.
            orderHelper.setListener(new OrderStatusPollTask.OrderStatusListener() {
                @Override
                public void onStatusUpdated(OrderStatus status) {

                    {
                        if (status != null) {//预约单个数
                            planCount = status.getPlan_cnt();
                        }
                        if (status == null) return;
                        // A zero plan count stops the polling timers, but the ShowCarPage view
                        // below is still updated with that zero.
                        if (status.getPlan_cnt() == 0) {
                            orderHelper.stopTimers();
                        }
                        if (getPresenter3() != null && getPresenter3().isAdded()) {
                            if (getPresenter3() instanceof ShowCarPage) {
                                ShowCarPage showCarPage = (ShowCarPage) getPresenter3();
                                showCarPage.getPlanView().showPlanCount(status.getPlan_cnt());
                            }
                        }
                    }
                }
            }, getPresenter3().getActivity());
            orderHelper.setCallback(new Task.Callback() {
                @Override
                public void onFail(BaseTask task, int code, String message) {
                    // Errors are dropped when the page is gone, so no toast is shown on a detached
                    // page.
                    if (getPresenter3() == null || !getPresenter3().isAdded()) return;
                    MToast.makeTextFromString(getPresenter3().getContext(), message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(BaseTask task, Object ext) {
                    // ext must be an Integer status code. Only codes 3, 11, 4, 5 and 6, on an
                    // added and resumed page, trigger navigation.
                    int orderStatus = (int) ext;
                    if (getPresenter3() != null && getPresenter3().isAdded() && getPresenter3().isResumed() &&
                            (orderStatus == 3 ||
                                    orderStatus == 11 ||
                                    orderStatus == 4 ||
                                    orderStatus == 5 ||
                                    orderStatus == 6)) {
                        Class<? extends net.sydevia.sydevia.business.common.pagestack.CommonBasePage> target = SendCarPage.class;
                        // OrderCostPage is chosen only when the current order's send info has
                        // pay_status 1 and order_money above 0. For example, an order_money of 0
                        // keeps SendCarPage.
                        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null
                                && User.get().getCurOrderDetail().getSend_info().getPay_status() == 1
                                && User.get().getCurOrderDetail().getSend_info().getOrder_money() > 0) {
                            target = OrderCostPage.class;
                        }
                        getPresenter3().getPageStack().navigateTo(target);
                    }
                }
            });
        }
        // Runs on every call, including after stopOrderWatch.
        orderHelper.start();
    }


    public void stopOrderWatch() {
        // Does nothing if the watch was never started.
        if (orderHelper != null) {
            orderHelper.stopTimers();
        }
    }




}
