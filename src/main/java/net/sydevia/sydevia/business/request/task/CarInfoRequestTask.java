/*
 * Asks the current order detail held by User for car information and turns the callback into this
 * task's result, where success carries no data and drops both positions.
 */
package net.sydevia.sydevia.business.request.task;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.task.base.BaseTask;

public class CarInfoRequestTask extends BaseTask<Object, Object> {

    @Override
    protected void execute(Object o) {
        // This needs User.get().getCurOrderDetail() to be non-null, because this task does no
        // check of its own.
        User.get().getCurOrderDetail().requestCarInfo(new Order.CarLocationCallback() {
            @Override
            public void onFail(int i, String s) {
                notifyError(i, s);
            }

            @Override
            public void onSuccess(LatLng oldL, LatLng newL) {
                notifySuccess(null);
            }
        });
    }

}
