/*
 * Requests the current order through Order. It maps the outcome to task success with a null
 * result, or to failure with the code and message.
 */
package net.sydevia.sydevia.business.taskpool.task;

import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;

/**
 * 功能：请求当前订单数据任务
 */
public class LoadCurOrderTask extends BaseTask<Object, Object> {

    @Override
    protected void run(Object params) {
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                notifySuccess(null);
            }

            @Override
            public void onFail(int code, String why) {
                notifyFail(code, why);
            }
        });
    }

    /**
     * Cancel has no effect; a request already sent still completes.
     */
    @Override
    public void cancel() {

    }
}
