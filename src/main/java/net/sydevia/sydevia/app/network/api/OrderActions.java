/*
 * Requests the current order. On success it moves the given page on through gotoNextPage. On
 * failure it shows the failure message in a short toast on the page's context.
 */
package net.sydevia.sydevia.app.network.api;

import android.widget.Toast;

import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class OrderActions {

    public static void requestCurrentOrder(final int type, final CommonBasePage page) {
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                page.gotoNextPage();
            }

            @Override
            public void onFail(int code, String msg) {
                MToast.makeTextFromString(page.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
