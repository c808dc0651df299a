/*
 * Fetches the cars near the user that can replace the car of the current order and hands them to
 * ChangeCarPage. loadNearbyCars reads the current order id and the user's latest location from
 * User and posts them. It shows a progress dialog that both callbacks hide, after which the list
 * goes to showCarList or the error message appears as a toast.
 */
package net.sydevia.sydevia.business.main.page.usecar.changeCar;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChangeCarPresenter extends BasePresenter<ChangeCarPage> {
    public ChangeCarPresenter(ChangeCarPage page) {
        super(page);
    }

    public void loadNearbyCars() {
        // With no current order, or an order without order info, a toast is shown and no request
        // is sent.
        if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null) {
            MToast.makeTextFromString(getPresenter3().getContext(), "您没有进行中的订单", 0).show();
            return;
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
            params.put("location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
            // Gson needs the full generic type because List<CarInfo> inside FNResponseData is
            // erased at runtime; the anonymous TypeToken subclass keeps it.
            Type type = new com.google.gson.reflect.TypeToken<FNResponseData<List<OrderDetail.CarInfo>>>() {}.getType();
            getPresenter3().showProgressDialog();
            NetUploadUtils.postCached(params, "/v2/car/get-user-distance-car", type, new IDataSource.LoadDataCallback<List<OrderDetail.CarInfo>>() {
                @Override
                public void onDataLoaded(final List<OrderDetail.CarInfo> list) {
                    getPresenter3().hideProgressDialog();
                    // The list may be null or empty; showCarList treats both by showing the empty
                    // view.
                    getPresenter3().getBinding().showCarList(list);
                }

                @Override
                public void onError(int code, String msg) {
                    getPresenter3().hideProgressDialog();
                    MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
                }
            });
        }
    }


}
