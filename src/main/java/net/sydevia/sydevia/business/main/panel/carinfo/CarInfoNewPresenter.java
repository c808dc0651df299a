/*
 * Backs a car info panel: it fetches a price prediction for a car between two locations and binds
 * the result to the panel's view holder. It stores a selected car and its pricing on the User
 * singleton, then opens the confirm order page. It also loads a recent destination for the checked
 * city to show as a recommendation, and broadcasts state and progress values to attached
 * observers. The prediction response sets canUseCar, which gates selectCar; until a response
 * arrives, selection is allowed.
 */
package net.sydevia.sydevia.business.main.panel.carinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.data.bean.CarPredictBean;
import net.sydevia.sydevia.business.data.bean.SearchEndBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.panel.carinfo.notify.FNObserver;
import net.sydevia.sydevia.business.main.panel.carinfo.notify.Subject;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPanelPresenter;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CarInfoNewPresenter extends IPanelPresenter<CarInfoPanelNew> implements Subject {
    List<Car> cars;
    /**
     * Observers are notified in attach order; attaching the same observer twice makes it receive
     * each update twice.
     */
    List<FNObserver> fnObservers = new ArrayList<>();
    /**
     * Only a prediction response with status 0 keeps this true; any other status blocks selectCar
     * until a later response returns 0.
     */
    private boolean canUseCar = true;

    CarInfoNewPresenter(CarInfoPanelNew mPanel) {
        super(mPanel);
    }

    public void selectCar(Car car) {
        if (!canUseCar) {
            MToast.makeText(getPanel().getContext(), "该车辆已被预定", Toast.LENGTH_SHORT).show();
            return;
        }

        // Float.parseFloat can throw on the price strings. The earlier User setters have already
        // run by then, so the car and names stay stored while the price is not set and no page
        // opens.
        try {
            User.get().setSeclectCar(car);
            User.get().setCarTypeName(car.getCarInfo().getCar_brand());
            User.get().setCateName(car.getCarInfo().getBrand_cate());
            // An empty half-day price is parsed as "0", giving 0f; the all-day and power-on prices
            // are parsed as they are.
            User.get().setCarTypePrice(new CarPriceInfo(car.getCarInfo().getDay_price(), String.valueOf(car.getCarInfo().getPower_off_price()), String.valueOf(car.getCarInfo().getPower_on_price()), String.valueOf(car.getCarInfo().getActive_info()),
                    Float.parseFloat(TextUtils.isEmpty(car.getCarInfo().getHalf_day_price()) ? "0" : car.getCarInfo().getHalf_day_price()), Float.parseFloat(car.getCarInfo().getAll_day_price()), car.getCarInfo().getPrice_per_km(), Float.parseFloat(car.getCarInfo().getPower_on_price()), car.getCarInfo().getNight_power_off_price(), car.getCarInfo().getPrice_type()));
            jumpCheckOrder(true);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    private void jumpCheckOrder(boolean isTakein) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTakeCar", isTakein);
        // Passes the take-in flag straight to the page switch, with an empty string and null for
        // the other arguments.
        PageSwitchHelper.goConfirmOrderPage(getPanel().getPage(), isTakein, "", null);
    }

    @Override
    public void attach(FNObserver observer) {
        fnObservers.add(observer);
    }

    @Override
    public void detach(FNObserver observer) {
        // remove drops only the first matching entry, so an observer attached twice needs two
        // detach calls.
        if (fnObservers != null)
            fnObservers.remove(observer);
    }

    @Override
    public void notify(int state, int progress) {
        // Observers must not attach or detach from inside update, since changing the ArrayList
        // while iterating throws ConcurrentModificationException.
        for (FNObserver fnObserver : fnObservers) {
            fnObserver.update(state, progress);
        }
    }

    public void getCarInfoPredict(String carId, String qiDian, String miaoShu) {
        Map<String, String> params = new HashMap<>();
        params.put("car_id", carId);
        // qiDian is sent as the pickup location and miaoShu as the return location.
        params.put("location", qiDian);
        params.put("return_location", miaoShu);
        VolleyRequestUtils.requestData(params, "/v2/car/get-car-info",
                new TypeToken<FNResponseData<CarPredictBean>>() {
                }.getType(), new IDataSource.LoadDataCallback<CarPredictBean>() {
                    @Override
                    public void onDataLoaded(CarPredictBean data) {
                        // A null response leaves both canUseCar and the displayed price unchanged.
                        if (data != null) {
                            canUseCar = data.getStatus() == 0;
                            OrderDetail.CarInfo carInfo = new OrderDetail.CarInfo();
                            carInfo.setPredict_amount(data.getPredict_amount());
                            // The taxi amount is turned into a string by concatenating it with an
                            // empty string.
                            carInfo.setTaxi_amount(data.getTaxi_amount() + "");
                            carInfo.setDiscount_show(data.getDiscount_show());
                            getPanel().getViewHolder().bindPrice(carInfo);
                        }
                    }

                    // Errors are ignored, so the last availability flag and price stay in place.
                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
    }

    public void getLestEnd() {
        // Without a checked city, no request is made and nothing is shown.
        if (User.get().getCheckedCity() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("city", User.get().getCheckedCity().getName());
            VolleyRequestUtils.requestData(params, "/v2/car/search-history",
                    new TypeToken<FNResponseData<SearchEndBean>>() {
                    }.getType(), new IDataSource.LoadDataCallback<SearchEndBean>() {
                        @Override
                        public void onDataLoaded(SearchEndBean data) {
                            // A response without an address is dropped, so the panel only shows a
                            // recommendation that has a destination.
                            if (data != null && !TextUtils.isEmpty(data.getAddress())) {
                                getPanel().showRecommend(data);
                            }

                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }
                    });
        }
    }
}
