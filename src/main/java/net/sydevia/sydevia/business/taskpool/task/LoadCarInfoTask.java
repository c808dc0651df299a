/*
 * Asks the current order detail held by User for car info and turns its callback into the task
 * outcome. Both coordinates reported on success are dropped, and the task succeeds with null.
 */
package net.sydevia.sydevia.business.taskpool.task;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;

/**
 * 功能：请求车辆位置信息
 */
public class LoadCarInfoTask extends BaseTask<Object, Object> {
    /**
     * Expects User to hold a current order detail when the task runs.
     */
    @Override
    protected void run(Object params) {
        (User.get().getCurOrderDetail()).requestCarInfo(new Order.CarLocationCallback() {
            @Override
            public void onSuccess(LatLng latLng, LatLng latLng1) {
                notifySuccess(null);
            }

            @Override
            public void onFail(int code, String why) {
                notifyFail(code, why);
            }
        });
    }

    /**
     * Cancel has no effect; a request already sent still reports success or failure.
     */
    @Override
    public void cancel() {

    }
}
