/*
 * Drives the two network steps of the cancel page. One loads the reason list into the page's
 * holder. The other checks whether the current order may be cancelled and then shows a
 * confirmation dialog. Each request is bracketed by onLeave before it starts and onEnter at the
 * top of every callback. The actual cancellation is left to OrderCancelDialogs, called from the
 * dialog's click listener with the reason id and text read from the holder.
 */
package net.sydevia.sydevia.business.main.page.cancelorder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class CancelOrderPresenter extends BasePresenter<CancelOrderPage> {

    public CancelOrderPresenter(CancelOrderPage page) {
        super(page);
    }

    public void submitCancel() {
        // With no current order detail the method returns before onLeave, so no matching onEnter
        // is needed.
        if (User.get().getCurOrderDetail() == null) {
            return;
        }
        getPage().onLeave();
        User.get().getCurOrderDetail().checkCancel(new Order.CancelInfoCallback() {
            @Override
            public void onFail(int errorCode, String msg) {
                getPage().onEnter();
                // Error code 60009 takes the reset-and-go-home path. Every other failure shows the
                // server's message as a short toast.
                if (errorCode == 60009) {
                    OrderCancelDialogs.resetOrderAndGoHome(getPage());
                } else {
                    MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int errorCode, String msg) {
                getPage().onEnter();
                // The selected car is cleared as soon as the check succeeds, before the user
                // confirms in the dialog.
                User.get().setSeclectCar(null);
                // TextUtils.isEmpty treats null and an empty message alike and shows a fixed text.
                // Otherwise the server's message becomes the dialog text, and both branches wire
                // the same confirm action.
                if (TextUtils.isEmpty(msg)) {
                    OrderCancelDialogs.showCustomDialog(getPage(), "每天只能取消三次哦", new ThrottledClickListener() {
                        @Override
                        public void doClick(View v) {
                            // The reason id and text are read when the button is tapped, not when
                            // the dialog is built.
                            OrderCancelDialogs.cancelOrder(getPage(), getPage().getBinding().getSelectedReasonId(), getPage().getBinding().getReason());
                        }
                    });
                } else {
                    OrderCancelDialogs.showCustomDialog(getPage(), msg, new ThrottledClickListener() {
                        @Override
                        public void doClick(View v) {
                            OrderCancelDialogs.cancelOrder(getPage(), getPage().getBinding().getSelectedReasonId(), getPage().getBinding().getReason());
                        }
                    });
                }
            }
        });
    }

    public void loadCancelReasons() {
        getPage().onLeave();
        // LinkedHashMap keeps the reasons in the order they were parsed, and setReasons relies on
        // that order to pair labels with ids.
        NetUploadUtils.postCached(null, "/order/get-cancel-order-reson", new TypeToken<FNResponseData<LinkedHashMap<String, String>>>() {
        }.getType(), new IDataSource.LoadDataCallback<LinkedHashMap<String, String>>() {
            @Override
            public void onDataLoaded(LinkedHashMap<String, String> data) {
                getPage().onEnter();
                // Null or empty data leaves the list empty, so submit stays disabled.
                if (data != null && data.size() > 0) {
                    getPage().getBinding().setReasons(data);
                }
            }

            @Override
            public void onError(int state, String msg) {
                getPage().onEnter();
                // Errors use a long toast with the message from the request.
                MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
