/*
 * Looks up a car by plate on the server and, on confirmation, makes it the selected car and opens
 * order creation. searchByPlate posts the upper-cased plate and calls the page's onLeave before
 * the request and onEnter when it ends. It stores the reply in selectedCar and hands it to the
 * view holder. confirmCar depends on that stored reply: it stops with a toast when no car with an
 * id was received; otherwise it copies brand prices onto the car, sets it on the user and
 * navigates.
 */
package net.sydevia.sydevia.business.main.page.searchCarPage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SearchCarPresenter extends BasePresenter<SearchCarPage> {

    /**
     * Last car returned by searchByPlate, which may be null or lack an id; each successful reply
     * replaces it, and errors leave it as it was.
     */
    private OrderDetail.CarInfo selectedCar;


    public SearchCarPresenter(SearchCarPage pbPageThird) {
        super(pbPageThird);
    }


    public void confirmCar() {
        if (selectedCar == null || TextUtils.isEmpty(selectedCar.getCar_id())) {
            MToast.makeTextFromString(getPage().getContext(), "车辆信息异常", Toast.LENGTH_SHORT).show();
            return;
        }

        // The user's selected car is set first, and then the flat price fields of selectedCar are
        // filled from brand_price.
        Car car = new Car(selectedCar);
        User.get().setSeclectCar(car);
        // Each of these price getters reads brand_price, so a car that reaches this point needs
        // one.
        selectedCar.setDay_price(selectedCar.getBrand_price().getDay_price());
        selectedCar.setAll_day_price(selectedCar.getBrand_price().getAll_day_price());
        selectedCar.setHalf_day_price(selectedCar.getBrand_price().getHalf_day_price());
        selectedCar.setPower_off_price(selectedCar.getBrand_price().getPower_off_price());
        selectedCar.setPower_on_price(selectedCar.getBrand_price().getPower_on_price());
        selectedCar.setBrand_cate(selectedCar.getBrand_cate());
        CarOrderHelper.applyCarTypeInfo(selectedCar);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTakeCar", true);
        PageNavHelper.createOrderWithOptions((BasePage) getPage(),true,false,"",null,false);
    }

    public void searchByPlate(String keyWord) {
        // Empty input shows a toast and sends no request, and onLeave is not called.
        if (TextUtils.isEmpty(keyWord)) {
            MToast.makeTextFromString(getPage().getContext(), "请输入车牌号", Toast.LENGTH_SHORT).show();
            return;
        }
        // onLeave runs before the request, and both callbacks call onEnter, so each search that is
        // sent pairs the two.
        getPage().onLeave();
        HashMap params = new HashMap<>();
        // The plate is upper-cased, so "abc123" is sent as "ABC123".
        params.put("car_plate", keyWord.toUpperCase());
        NetUploadUtils.postCached(params, "/car/carinfo-by-plate", new com.google.gson.reflect.TypeToken<FNResponseData<OrderDetail.CarInfo>>() {
        }.getType(), new IDataSource.LoadDataCallback<OrderDetail.CarInfo>() {
            @Override
            public void onDataLoaded(OrderDetail.CarInfo result) {
                selectedCar = result;
                getPage().onEnter();
                // The reply goes straight to bindCarInfo, which shows the empty layout for a null
                // or id-less car.
                getPage().getBinding().bindCarInfo(result);
            }

            @Override
            public void onError(int code, String msg) {
                getPage().onEnter();
                // On error the server message is shown, and the previous selectedCar and card stay
                // in place.
                MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
