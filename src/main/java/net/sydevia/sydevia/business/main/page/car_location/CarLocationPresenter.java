/*
 * Loads one car's parking info by plate through a cached POST to "/car/car-stopimg-by-plate" and
 * passes the result to CarLocationPage.showCarInfo. The page's loading indicator stays up for the
 * length of the request. The presenter also opens a navigation app chooser from the user's latest
 * position to a given point.
 */
package net.sydevia.sydevia.business.main.page.car_location;

import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CarLocationPresenter extends BasePresenter<CarLocationPage> {
    public CarLocationPresenter(CarLocationPage presenter) {
        super(presenter);
    }

    public void loadCarInfoByPlate( String car_plate) {
        // Precondition: the plate must be non-null, or this call throws. The middle dot is removed
        // before sending, so "A·12345" is posted as "A12345".
        car_plate=car_plate.replace("·","");
        // The TypeToken keeps the generic type, so the data in the response envelope is parsed as
        // OrderDetail.CarInfo.
        Type resultType = new TypeToken<FNResponseData<OrderDetail.CarInfo>>() {}.getType();
        Map<String, String> params = new HashMap<>();
        params.put("car_plate",car_plate);
        // Both callbacks call hideLoading, so the indicator ends on success and on error.
        getPresenter3().showLoading();
        NetUploadUtils.postCached(params, "/car/car-stopimg-by-plate", resultType, new IDataSource.LoadDataCallback<OrderDetail.CarInfo>(){
            @Override
            public void onDataLoaded(OrderDetail.CarInfo carInfo) {
                getPresenter3().hideLoading();
                // A null result ends loading without a toast and without a page update.
                if (carInfo != null) {
                    getPresenter3().showCarInfo(carInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                getPresenter3().hideLoading();
                // The error message from the callback is shown unchanged in a short toast.
                MToast.makeTextFromString(getPresenter3().getContext(),message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void openNavigation(LatLng latLng, String name) {
        // The start point is the user's latest stored position, labelled "我的位置"; the destination
        // label comes from the caller.
        NavigationAppLauncher.showNavigationChooser(getPresenter3().getContext(), User.get().getLatestLatlng(), "我的位置", latLng, name, 4);
    }
}
