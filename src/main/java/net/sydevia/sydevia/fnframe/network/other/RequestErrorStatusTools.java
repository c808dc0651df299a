/*
 * Recovers from a request error by reloading the current order through Order: on success the given
 * page moves to its next page, and on failure the failure message is shown as a short toast.
 */
package net.sydevia.sydevia.fnframe.network.other;

import android.widget.Toast;

import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class RequestErrorStatusTools {

    /**
     * Both callbacks use page, so it must be non-null and still usable when Order reports back.
     */
    public static void dealErrorRefreshCurOrder(int errorCode, final CommonBasePage page) {
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                page.gotoNextPage();
            }

            @Override
            public void onFail(int errorCode, String message) {
                MToast.makeText(page.getContext(),message,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
