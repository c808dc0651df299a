/*
 * Polls order status on a timer for a map page and reacts to each result. Every tick stores the
 * plan order count, pushes it to a ShowCarPage view when that page is shown, and cancels polling
 * once the count is zero. A successful task result with certain status codes moves a resumed page
 * to OrderCostPage or SendCarPage, chosen from the current order's send info. A failure shows its
 * message as a toast. The timer task and its listeners are built once, on the first startTimer;
 * later startTimer calls restart the same task, and stopTimer cancels it without discarding it.
 */
package net.sydevia.sydevia.business.main.common;

import android.widget.Toast;

import net.sydevia.sydevia.business.data.order.bean.OrderStatus;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.business.taskpool.task.OrderStatusTimerTask;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tasktree.Task;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;
import net.sydevia.sydevia.fnframe.widget.MToast;

/**
 * 地图页面presenter 基类
 */
public class BaseMainPresenter<T extends BaseMapPage> extends BaseMapPresenter<T> {
    /**
     * Created lazily by the first startTimer and kept afterwards, so its listeners are registered
     * only once.
     */
    OrderStatusTimerTask orderStatusTimerTask;
    /**
     * Latest plan order count from the timer; stays 0 until a non-null status arrives.
     */
    public int hasPlanOrderNum = 0;

    public BaseMainPresenter(T basePage) {
        super(basePage);
    }


    /**
     * The page must be attached on the first call, because its activity is handed to the timer
     * task. Calls after that skip construction and only start the task again.
     */
    public void startTimer() {
        if (orderStatusTimerTask == null) {
            orderStatusTimerTask = new OrderStatusTimerTask();
            orderStatusTimerTask.setTimerListener(new OrderStatusTimerTask.TimerListener() {
                @Override
                public void onTimer(OrderStatus orderStatus) {
                    if (orderStatus == null) {
                        return;
                    }
                    //更新获取计划订单数量
                    hasPlanOrderNum = orderStatus.getPlan_cnt();
                    // Polling stops after this tick, but the view below still receives the 0.
                    if (orderStatus.getPlan_cnt() == 0) {
                        orderStatusTimerTask.cancel();
                    }
                    // The page may have been detached or swapped by the time a tick arrives, so it
                    // is checked before the ShowCarPage cast.
                    if (getPage() != null && getPage().isAdded()
                            && getPage() instanceof ShowCarPage) {
                        ((ShowCarPage) getPage()).getViewHolder().updateOrderNum(orderStatus.getPlan_cnt());
                    }
                }
            }, getPage().getActivity());
            orderStatusTimerTask.addTaskResultListener(new Task.TaskResultListener() {
                @Override
                public void onSuccess(BaseTask task, Object data) {
                    // The success data must be an Integer status; any other type fails the cast,
                    // and null fails unboxing.
                    int status = (int) data;
                    if (getPage() != null && getPage().isAdded()) {
                        // The page is only switched while resumed and for one of these five codes;
                        // any other status leaves the page as it is.
                        if (getPage().isResumed() && (status == 3 || status == 11 || status == 4 || status == 5 || status == 6)) {
                            // SendCarPage is the default. OrderCostPage is used only when
                            // send_info has pay_status 1 and order_money above zero. For example,
                            // pay_status 1 with money 0 still goes to SendCarPage.
                            Class<? extends BasePage> order_cost_page_Class = SendCarPage.class;
                            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null
                                    && User.get().getCurOrderDetail().getSend_info().getPay_status() == 1
                                    && User.get().getCurOrderDetail().getSend_info().getOrder_money() > 0.00f) {
                                order_cost_page_Class = OrderCostPage.class;
                            }
                            getPage().getPageSwitcher().replacePage(order_cost_page_Class);
                        }
                    }
                }

                @Override
                public void onFail(BaseTask task, int i, String msg) {
                    if (getPage() != null && getPage().isAdded()) {
                        MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        orderStatusTimerTask.start();
    }

    /**
     * Only cancels; the task object is kept, so the next startTimer reuses it with the same
     * listeners.
     */
    public void stopTimer() {
        if (orderStatusTimerTask != null) {
            orderStatusTimerTask.cancel();
        }
    }
}
