/*
 * Presenter for the car-search page: it looks up a car by plate number, keeps the result, and on
 * commit stores that car on the current user and opens the order confirmation page. getCarInfo
 * must succeed before commit can do anything, because both share the carInfo field.
 */
package net.sydevia.sydevia.business.main.page.searchCarPage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SearchCarPre extends IPagePresenter<SearchCarPage> {
    /**
     * Car from the last successful plate lookup; null until one succeeds, and each later success
     * replaces it.
     */
    private OrderDetail.CarInfo carInfo;

    public SearchCarPre(SearchCarPage page) {
        super(page);
    }


    public void getCarInfo(String plate) {
        // An empty or null plate only shows a toast; no request is sent and no dialog is shown.
        if (TextUtils.isEmpty(plate)) {
            MToast.makeText(getPage().getContext(), "请输入车牌号", Toast.LENGTH_SHORT).show();
            return;
        }
        getPage().showProgressDialog();

        Map<String, String> request = new HashMap<>();
        // The plate is sent upper-cased, so "ab123" goes out as "AB123".
        request.put("car_plate", plate.toUpperCase());

        // The anonymous TypeToken subclass keeps the generic type, so the response is parsed as
        // FNResponseData wrapping a CarInfo.
        Type type = new TypeToken<FNResponseData<OrderDetail.CarInfo>>() {
        }.getType();
        VolleyRequestUtils.requestData(request, "/car/carinfo-by-plate", type, new IDataSource.LoadDataCallback<OrderDetail.CarInfo>() {
            @Override
            public void onDataLoaded(OrderDetail.CarInfo data) {
                carInfo = data;
                getPage().hideProgressDialog();
                getPage().getViewHolder().bindCarInfo(data);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed lookup leaves carInfo unchanged, so commit can still use a car from an
                // earlier successful search.
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void commit() {
        // Commit needs a loaded car with a non-empty id; otherwise it only shows a toast.
        if (carInfo != null && !TextUtils.isEmpty(carInfo.getCar_id())) {
            // Brand prices are copied onto the car's own price fields before the Car is built and
            // the JSON is written, so both carry them. Without a brand price, the existing values
            // stay.
            if (carInfo.getBrand_price() != null) {
                carInfo.setPower_on_price((carInfo.getBrand_price().getPower_on_price()));
                carInfo.setPower_off_price((carInfo.getBrand_price().getPower_off_price()));
                carInfo.setAll_day_price((carInfo.getBrand_price().getAll_day_price()));
            }
            Car car = new Car(carInfo);
            User.get().setSeclectCar(car);
            User.get().setCarTypeName(carInfo.getCar_brand());
            User.get().setCateName(carInfo.getBrand_cate());

            Bundle bundle = new Bundle();
            String data = new Gson().toJson(carInfo);
            bundle.putString("carData", data);

            PageSwitchHelper.goConfirmOrderPage(getPage(), bundle);
        } else {
            MToast.makeText(getPage().getContext(), "车辆信息异常", Toast.LENGTH_SHORT).show();
        }
    }
}
