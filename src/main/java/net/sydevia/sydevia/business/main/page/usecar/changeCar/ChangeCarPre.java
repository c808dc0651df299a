/*
 * Presenter for the change-car list page. getData reads the current order from the User singleton
 * and requests a list of OrderDetail.CarInfo from "/v2/car/get-user-distance-car", sending the
 * order id and the user's latest location. A progress dialog is shown before the request and
 * hidden on either outcome. The loaded list goes to the page ViewHolder's update method, and
 * errors appear as a toast.
 */
package net.sydevia.sydevia.business.main.page.usecar.changeCar;

import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChangeCarPre extends IPagePresenter<ChangeCarPage> {


    public ChangeCarPre(ChangeCarPage usageSearchPage) {
        super(usageSearchPage);
    }

    public void getData() {
        // Both the order detail and its order_info must exist; without them no request is made and
        // only a toast is shown.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
            // The latest coordinates are formatted by User.getStandardLocationString before they
            // are sent.
            map.put("location", User.get().getStandardLocationString(User.get().getLatestLatlng()));

            // The anonymous TypeToken subclass keeps the nested generic type
            // FNResponseData<List<CarInfo>> available at runtime so Gson can parse the response
            // into it.
            Type type = new TypeToken<FNResponseData<List<OrderDetail.CarInfo>>>() {
            }.getType();

            getPage().showProgressDialog();
            VolleyRequestUtils.requestData(map, "/v2/car/get-user-distance-car", type,
                    new IDataSource.LoadDataCallback<List<OrderDetail.CarInfo>>() {
                        @Override
                        public void onDataLoaded(List<OrderDetail.CarInfo> data) {
                            getPage().hideProgressDialog();
                            ((ChangeCarPage.ViewHolder) getPage().getViewHolder()).update(data);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            getPage().hideProgressDialog();
                            MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });


        } else {
            MToast.makeText(getPage().getContext(), "您没有进行中的订单", Toast.LENGTH_SHORT).show();
        }

    }
}
