/*
 * Requests the user's current order through Order.requestCurOrder and reports only the outcome.
 * Success carries no data, and failure forwards the error code and message.
 */
package net.sydevia.sydevia.business.request.task;

import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.task.base.BaseTask;

public class CurrentOrderTask extends BaseTask<Object, Object> {
    @Override
    protected void execute(Object o) {
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onFail(int errorCode, String message) {
                notifyError(errorCode, message);
            }

            @Override
            public void onSuccess() {
                notifySuccess(null);
            }
        });
    }
}
