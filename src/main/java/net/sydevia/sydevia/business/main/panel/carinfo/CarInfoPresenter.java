/*
 * Controller for the car info panel. requestCarInfo posts a car id and pickup and return locations
 * to the car-info endpoint. It records whether the car is available from the returned status and
 * pushes the predicted price, taxi amount and discount text into the panel's binding. selectCar
 * checks that availability flag first. It then copies the chosen car and a price summary into the
 * shared User singleton and opens order creation in take-car mode. Because carAvailable starts as
 * true, selectCar goes ahead when no response has arrived yet.
 */
package net.sydevia.sydevia.business.main.panel.carinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.app.component.BaseToggleController;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.CarPredictBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CarInfoPresenter extends BaseToggleController<CarInfoPanelNew> {
    /**
     * Only a non-null response changes this flag. A status of 0 counts as available, and any other
     * status makes selectCar stop with a toast.
     */
    private boolean carAvailable = true;//通过api获取的车辆可用状态

    CarInfoPresenter(CarInfoPanelNew carInfoPanelNew) {
        super(carInfoPanelNew);
    }

    /**
     * Opens order creation from the panel's parent page, passing the take-car flag and an empty
     * string argument.
     */
    private void setTakeCarMode(boolean isTakeCar) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTakeCar", isTakeCar);
        PageNavHelper.createOrder(getPresenter().getParentPage(), isTakeCar, "", null);
    }

    public void requestCarInfo(String car_id, String location, String return_location) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("car_id", car_id);
        requestMap.put("location", location);
        requestMap.put("return_location", return_location);
        // The anonymous TypeToken subclass keeps the generic argument, so the response is parsed
        // as FNResponseData wrapping CarPredictBean.
        Type type = new TypeToken<FNResponseData<CarPredictBean>>() {
        }.getType();
        // A null payload or an error leaves both the availability flag and the displayed price
        // unchanged, because onError does nothing.
        NetUploadUtils.postCached(requestMap, "/v2/car/get-car-info", type, new IDataSource.LoadDataCallback<CarPredictBean>() {
            @Override
            public void onDataLoaded(CarPredictBean data) {
                if (data != null) {
                    carAvailable = data.getStatus() == 0;
                    OrderDetail.CarInfo carInfo = new OrderDetail.CarInfo();
                    carInfo.setPredict_amount(data.getPredict_amount());
                    carInfo.setTaxi_amount(data.getTaxi_amount() + "");
                    carInfo.setDiscount_show(data.getDiscount_show());
                    getPresenter().getBinding().bindPrice(carInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    public void selectCar(Car car) {
        // Stops here with a short toast when the last car-info response reported a non-zero
        // status.
        if (!carAvailable) {
            MToast.makeTextFromString(getPresenter().getContext(), "该车辆已被预定", Toast.LENGTH_SHORT).show();
            return;
        }
        try{
            User.get().setSeclectCar(car);
            User.get().setCarTypeName(car.getCarInfo().getCar_brand());
            User.get().setCateName(car.getCarInfo().getBrand_cate());
            // An empty half-day price is read as 0. The all-day and power-on prices are parsed
            // directly, so a non-numeric value throws NumberFormatException. The catch then skips
            // the price update and the navigation, but the selected car, brand and category set
            // above stay in User.
            CarPriceInfo carPriceInfo = new CarPriceInfo(car.getCarInfo().getDay_price(),//日租金
                    car.getCarInfo().getPower_off_price()+"",
                    car.getCarInfo().getPower_on_price()+"",  //开机费
                    car.getCarInfo().getActive_info()+"",
                    Float.parseFloat(TextUtils.isEmpty(car.getCarInfo().getHalf_day_price())?"0":car.getCarInfo().getHalf_day_price()),//半日租
                    Float.parseFloat(car.getCarInfo().getAll_day_price()),
                    car.getCarInfo().getPrice_per_km(),//每公里价格
                    Float.parseFloat(car.getCarInfo().getPower_on_price()),//开机
                    car.getCarInfo().getNight_power_off_price(),
                    car.getCarInfo().getPrice_type());
            User.get().setCarTypePrice(carPriceInfo);
            // Navigation is the last step in the try, so it runs only after every User field has
            // been written.
            setTakeCarMode(true);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

}
