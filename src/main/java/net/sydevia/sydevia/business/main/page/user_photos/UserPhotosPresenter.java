/*
 * Loads one order's details for the inspection-photo page and sends photo taps to an enlarged
 * view. An empty id gets a toast; otherwise the order is requested from OrderRepository and bound
 * into the page's holder, and one tap handler is attached to both photo adapters.
 */
package net.sydevia.sydevia.business.main.page.user_photos;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.StringCallback;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.OrderRepository;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class UserPhotosPresenter extends BasePresenter<UserPhotosPage> {

    public UserPhotosPresenter(UserPhotosPage caller) {
        super(caller);
    }

    public void loadOrderInfo(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            MToast.makeTextFromString(getPresenter3().getContext(), "获取订单信息失败", Toast.LENGTH_LONG).show();
            return;
        }
        // Errors show a toast, and a null result is skipped, so the lists stay as they were.
        OrderRepository.getInstance().getOrderInfo(orderId, new IDataSource.LoadDataCallback<OrderDetail>() {
            @Override
            public void onDataLoaded(OrderDetail orderDetail) {
                if (orderDetail != null) {
                    getPresenter3().getBinding().bindOrderDetail(orderDetail);
                }
            }

            @Override
            public void onError(int errorType, String msg) {
                MToast.makeTextFromString(getPresenter3().getContext(), TextUtils.isEmpty(msg) ? "获取订单信息失败" : msg, Toast.LENGTH_LONG).show();
            }
        });
        // Listeners are attached right after the request starts, not inside its callback, so they
        // are in place whether or not the load succeeds; an empty id returns earlier and attaches
        // none.
        getPresenter3().getCarPhotosAdapter().setOnPhotoClickListener(new StringCallback() {
            @Override
            public void onValue(String url) {
                navigateToLicensePage(url);
            }
        });
        getPresenter3().getEndCarPhotosAdapter().setOnPhotoClickListener(new StringCallback() {
            @Override
            public void onValue(String url) {
                navigateToLicensePage(url);
            }
        });
    }

    public void navigateToLicensePage(String driveLicenssePath) {
        // An empty url is ignored; otherwise it is passed under "drive_licensse" to the enlarge
        // page.
        if (TextUtils.isEmpty(driveLicenssePath)) return;
        Bundle arguments = new Bundle();
        arguments.putString("drive_licensse", driveLicenssePath);
        PageNavigator.showEnlarge(getPresenter3().getActivity(), arguments);
    }
}
