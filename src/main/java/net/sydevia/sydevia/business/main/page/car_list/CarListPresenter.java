/*
 * Loads the nearby car list for CarListPage and starts order creation when a car is picked.
 * loadCarList sends the checked city and a formatted location to the car list endpoint through a
 * cached request and hands the result back to the page. openTakeCarPage passes the page to
 * PageNavHelper.createOrder.
 */
package net.sydevia.sydevia.business.main.page.car_list;

import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderStatusPresenter;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CarListPresenter extends OrderStatusPresenter<CarListPage> {

    public CarListPresenter(CarListPage page) {
        super(page);
    }

    public void loadCarList(LatLng location) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        // A null location falls back to the user's latest location, so the query always carries a
        // position.
        params.put("location",
                location == null ? StringFormatUtils.formatLatLng(User.get().getLatestLatlng()) : StringFormatUtils.formatLatLng(location));
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // CarInfo list inside the response wrapper.
        Type resultType = new com.google.gson.reflect.TypeToken<FNResponseData<List<OrderDetail.CarInfo>>>() {
        }.getType();
        getPage().showLoading();
        NetUploadUtils.getCachedList(params, "/car/carlist-v2", resultType, new IDataSource.LoadDataCallback<List<OrderDetail.CarInfo>>() {
            @Override
            public void onDataLoaded(List<OrderDetail.CarInfo> data) {
                getPage().hideLoading();
                // Null and empty results both switch the page to its empty view.
                if (data != null && data.size() > 0) {
                    getPage().showCarList(true, data);
                } else {
                    getPage().showCarList(false, null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // An error only hides loading and shows a toast; the content and empty views keep
                // their earlier visibility.
                getPage().hideLoading();
                MToast.makeTextFromString(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void openTakeCarPage() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("isTakeCar", true);
        arguments.putBoolean("isInsurance", true);
        PageNavHelper.createOrder(getPage(), true, "", null);
    }
}
