/*
 * Static helpers used by order and car pages. They post requests for price estimates, order
 * cancellation and car info, copy car type prices into the User cache, and fill small keyword and
 * tag rows. Others run the doubleFlashCar command with analytics and open navigation, station or
 * car location pages. Network calls go through NetUploadUtils.postCached, with a Gson TypeToken
 * describing the FNResponseData envelope, and report back through the caller's callback. Several
 * helpers read or write shared state through User.get(), so the checked city, current order detail
 * and send-car location must be set before those helpers run.
 */
package net.sydevia.sydevia.business.main.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.StringResultCallback;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.data.bean.BackCarErrorBean;
import net.sydevia.sydevia.business.data.bean.CarEstimateBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.nearby.NearByBean;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.change_take.ChangeTakePage;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CarOrderHelper {

    public static void loadEstimates(BasePage page, String startPoint, String endPoint, String selectCity, ResultCallback<HashMap<String, CarEstimateBean>> callback) {
        // Returns without calling the callback when no city is checked or any string argument is
        // empty, so the caller gets neither data nor an error in that case.
        if (User.get().getCheckedCity() == null || TextUtils.isEmpty(selectCity) || TextUtils.isEmpty(startPoint) || TextUtils.isEmpty(endPoint)) {
            return;
        }
        Map<String, String> keyValues = new HashMap<>();
        // The city name comes from the User cache, while selectCity is sent under the car_id key.
        keyValues.put("city", User.get().getCheckedCity().getName());
        keyValues.put("location", startPoint);
        keyValues.put("return_location", endPoint);
        keyValues.put("car_id", selectCity);
        Type royaltyDataListType = new TypeToken<FNResponseData<HashMap<String, CarEstimateBean>>>() {
        }.getType();
        // Pairs with onEnter in both result branches, so the page is re-entered whether the post
        // succeeds or fails.
        page.onLeave();
        NetUploadUtils.postCached(keyValues, "/v2/car/use-list-v2", royaltyDataListType,
                new IDataSource.LoadDataCallback<HashMap<String, CarEstimateBean>>() {
                    @Override
                    public void onDataLoaded(HashMap<String, CarEstimateBean> data) {
                        page.onEnter();
                        // A null or empty map is dropped without any callback, unlike the error
                        // branch, which always forwards.
                        if (data != null && data.size() > 0) {
                            callback.callback(data);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        page.onEnter();
                        callback.onError(errorCode, message);
                    }
                });
    }

    public static void cancelCarOrder(String orderId, StringResultCallback callback) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("order_id", String.valueOf(orderId));
        Type royaltyListType = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        NetUploadUtils.postCached(keyValues, "/v2/car/cancel-car-logic", royaltyListType, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                // The response body is not used, and success is reported with a null string.
                callback.onStringSuccess(null);
            }

            @Override
            public void onError(int code, String message) {
                callback.onStringError(code, message);
            }
        });

    }

    public static void loadCarInfo(int orderId, boolean isPlan, ResultCallback<OrderDetail.CarInfo> callback) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("order_id", String.valueOf(orderId));
        // isPlan is sent as text. For example, true gives is_plan=1 and false gives is_plan=0.
        keyValues.put("is_plan", String.valueOf(isPlan ? 1 : 0));
        Type royaltyListType = new TypeToken<FNResponseData<OrderDetail.CarInfo>>() {
        }.getType();
        NetUploadUtils.postCached(keyValues, "/order/carinfo-v2", royaltyListType,
                new IDataSource.LoadDataCallback<OrderDetail.CarInfo>() {
                    @Override
                    public void onDataLoaded(OrderDetail.CarInfo data) {
                        // The data is passed through without a null check, so a null car info can
                        // reach the callback.
                        callback.callback(data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }

    /**
     * Does nothing, not even the callback, when the bean is null.
     */
    public static void applyCarType(CarTypeInfoBean carTypeInfoBean,VoidCallback callback) {
        if(carTypeInfoBean!=null){
            CheckedCarInfoBean checkedCarInfoBean = new CheckedCarInfoBean(carTypeInfoBean, false);
            User.get().setCheckedCarInfoBean(checkedCarInfoBean);//放到用户缓存里
            User.get().setCateName(carTypeInfoBean.getCate_name());
            // The half-day price goes through emptyToZero before Float.parseFloat, so an empty
            // value becomes 0. The power-on price is passed twice, once as text and once as the
            // raw value.
            CarPriceInfo carPriceInfo = new CarPriceInfo(carTypeInfoBean.getDay_price(),
                            String.valueOf(carTypeInfoBean.getPower_off_price()),
                            String.valueOf(carTypeInfoBean.getPower_on_price()),
                            String.valueOf(carTypeInfoBean.getActive_info()),
                            Float.parseFloat(StringFormatUtils.emptyToZero(carTypeInfoBean.getHalf_day_price())),
                            carTypeInfoBean.getAll_day_price(),
                            carTypeInfoBean.getPrice_per_km(),
                            carTypeInfoBean.getPower_on_price(),
                            carTypeInfoBean.getNight_power_off_price(),
                            carTypeInfoBean.getPrice_type());
            User.get().setCarTypePrice(carPriceInfo);//放到缓存里
            if(callback!=null) callback.onTrigger();
        }
    }

    /**
     * Copies brand, category and prices from an order's car info into the User cache, and ignores
     * a null argument.
     */
    public static void applyCarTypeInfo(OrderDetail.CarInfo carInfo) {
        if(carInfo!=null){
            User.get().setCarTypeName(carInfo.getCar_brand());
            User.get().setCateName(carInfo.getBrand_cate());
            // Unlike applyCarType, the half-day, all-day and power-on prices are parsed straight
            // from strings, so an empty or non-numeric value throws. The catch then skips the
            // price update, while the name and category set above stay.
            try {
                CarPriceInfo carPriceInfo = new CarPriceInfo(
                            carInfo.getDay_price(),
                            String.valueOf(carInfo.getPower_off_price()),
                            String.valueOf(carInfo.getPower_on_price()),
                            String.valueOf(carInfo.getActive_info()),
                            Float.parseFloat(carInfo.getHalf_day_price()),
                            Float.parseFloat(carInfo.getAll_day_price()),
                            carInfo.getPrice_per_km(),
                            Float.parseFloat(carInfo.getPower_on_price()),
                            carInfo.getNight_power_off_price(),
                            carInfo.getPrice_type());
                User.get().setCarTypePrice(carPriceInfo);//放到用户缓存里
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void fillTextRows(LinearLayout keyWordLayout, List<String> strings) {
        if (keyWordLayout == null || strings == null) {
            return;
        }
        // Old rows are removed first, so repeated calls replace the rows rather than append to
        // them.
        keyWordLayout.removeAllViews();
        for (int i = 0; i < strings.size(); i++) {
            // Stops after index 3, so at most four rows appear. For example, six strings show only
            // the first four.
            if (i > 3) {
                break;
            }
            String text = strings.get(i);
            View item = LayoutInflater.from(keyWordLayout.getContext())
                    .inflate(R.layout.service_keyword_list_item, keyWordLayout, false);
            keyWordLayout.addView(item);
            // Each inflated service_keyword_list_item row must contain a TextView with id
            // service_keyword_name.
            TextView button = (TextView) item.findViewById(R.id.service_keyword_name);
            button.setText(text);
        }
    }

    public static void flashCar(BasePage page) {
        // Without a current order detail, nothing happens and the page is not left.
        OrderDetail orderDetail = User.get().getCurOrderDetail();
        if (orderDetail == null) {
            return;
        }
        page.onLeave();
        orderDetail.doubleFlashCar(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                // On success the page is re-entered, the loading dialog and a toast are both built
                // from the same User find type, and a successful control event is logged.
                page.onEnter();
                UserHelper.showLoadingAnimDialog(page, User.get().getFindType(), new User.ResuletListener() {
                    @Override
                    public void onResult() {

                    }
                });
                String text = "车辆正在" + StatusTexts.getSearchModeText(User.get().getFindType());
                MToast.makeTextFromString(page.getContext(), text, Toast.LENGTH_SHORT).show();
                logOrderControl(page.getContext(), true);
            }

            @Override
            public void onFail(int code, String message) {
                // On failure the page is re-entered, the server message is shown and the event is
                // logged with is_success false.
                page.onEnter();
                MToast.makeTextFromString(page.getContext(), message, Toast.LENGTH_SHORT).show();
                logOrderControl(page.getContext(), false);
            }
        });
    }

    /**
     * Reads the order id and plate from the current order detail, so it relies on that detail,
     * with its order and car info, being present as checked in flashCar.
     */
    private static void logOrderControl(Context context, boolean isSuccess) {
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("order_id", User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        bundle.put("car_plate", User.get().getCurOrderDetail().getCar_info().getCar_plate());
        bundle.put("is_success", isSuccess);
        AnalyticsHelper.trackEventWithProps(context, "btn_order_control", bundle);
    }

    public static void showErrorDialog(Activity activity, String errorStr) {
        Gson gson = new Gson();
        // errorStr must be JSON matching BackCarErrorBean, and its message field becomes the
        // dialog body.
        BackCarErrorBean carBackError = gson.fromJson(errorStr, BackCarErrorBean.class);
        DialogHelper.showAlertDialog(activity, "提示", carBackError.getMessage(), "好的", -1, false, new VoidCallback() {
            @Override
            public void onTrigger() {
                // Confirming the dialog calls PageNavigator.toInitCar with the same activity that
                // showed it.
                PageNavigator.toInitCar(activity);
            }
        });
    }


    public static void showTagList(final LinearLayout layout, List<String> tagNames) {
        // A null or empty list hides the layout without clearing it, so earlier tags stay attached
        // but invisible.
        if (tagNames != null && tagNames.size() > 0) {
            layout.removeAllViews();
            layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tagNames.size(); i++) {
                // The index check caps the row at five tags, indices 0 to 4.
                if (i > 4) {
                    break;
                }
                // Tags here use createMarginTagView, while showTags runs the same loop with
                // createTagView and false.
                layout.addView(ViewHelper.createMarginTagView(layout.getContext(), tagNames.get(i)));
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }


    /**
     * Collects cars within 500 metres in a straight line of the cached send-car location, taken
     * from the loose car list and from each station's list. It returns null when the bean or the
     * location is missing, and an empty list when no car qualifies. For example, a car 480 m away
     * is kept and one at 520 m is dropped.
     */
    public static List<Car> filterNearbyCars(NearByBean nearByBean) {
        if (nearByBean == null) {
            return null;
        }
        SendCarLocation sendCarLocation = User.get().getSendCarLocation();
        if (sendCarLocation == null) {
            return null;
        }
        LatLng latLng = sendCarLocation.getLatLng();
        List<Car> cars = new ArrayList<>();
        if (nearByBean.getCarList().size() > 0) {
            for (int i = 0; i < nearByBean.getCarList().size(); i++) {
                Car car = nearByBean.getCarList().get(i);
                float distance = AMapUtils.calculateLineDistance(latLng, car.getLatlng());
                // The limit is inclusive, so a car exactly 500 m away is kept.
                if (distance <= 500) {
                    cars.add(car);
                }
            }
        }
        // Stations with a null or empty car list are skipped, and a null store list skips this
        // whole pass.
        if (nearByBean.getStore() != null && nearByBean.getStore().size() > 0) {
            for (int i = 0; i < nearByBean.getStore().size(); i++) {
                Station station = nearByBean.getStore().get(i);
                List<Car> carList = station.getCarList();
                if (carList != null && carList.size() > 0) {
                    for (int j = 0; j < carList.size(); j++) {
                        Car car = carList.get(j);
                        float distance = AMapUtils.calculateLineDistance(latLng, car.getLatlng());
                        AppLogger.error("------------->" + distance);
                        if (distance <= 500) {
                            cars.add(car);
                        }
                    }
                }
            }
        }
        return cars;
    }

    public static void showTags(final LinearLayout layout, List<String> tagNames) {
        if (tagNames != null && tagNames.size() > 0) {
            layout.removeAllViews();
            layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tagNames.size(); i++) {
                if (i > 4) {
                    break;
                }
                layout.addView(ViewHelper.createTagView(layout.getContext(), tagNames.get(i), false));
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    public static void openCarLocation(Context context) {
        // Uses the car stored in ChangeTakePage's static changeCar. If that car or its position is
        // missing, a toast on the app context is shown instead.
        if (User.get() != null && ChangeTakePage.changeCar != null && ChangeTakePage.changeCar.getLatlng() != null) {
            LatLng latlng = ChangeTakePage.changeCar.getLatlng();
            // The route runs from the user's latest cached position to the car's position.
            NavigationAppLauncher.showNavigationChooser(context, User.get().getLatestLatlng(), "我的位置", latlng, "车的位置", 4);
        } else {
            MToast.makeTextFromString(ActivityTracker.getInstance().getAppContext(), "未获取到车辆位置", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openReturnStore(Activity activity, OrderDetail.CarInfo carInfo) {
        // A positive return store id opens that station's detail. Zero or a negative id falls back
        // to the car location page, with the plate under the key data.
        if (carInfo.getReturn_current_store_id() > 0) {
            PageNavHelper.openStationDetail(activity, carInfo.getReturn_current_store_id() + "");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("data", carInfo.getCar_plate());
            PageNavHelper.openCarLocation(activity, bundle);
        }
    }

}
