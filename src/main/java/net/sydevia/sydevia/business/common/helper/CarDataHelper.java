/*
 * Builds parameter maps for three car-related server endpoints and sends each one through
 * VolleyRequestUtils.requestData. Each call passes an FNResponseData TypeToken so the response is
 * parsed into the matching bean. Each method adapts the IDataSource.LoadDataCallback onto the
 * caller's ResultCallback: success data goes to callback, and the error code and message go to
 * onError unchanged. The city name, and for the car list the start time, are read from the shared
 * User singleton at call time, so they must be set before calling.
 */
package net.sydevia.sydevia.business.common.helper;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.data.bean.CarBrandListBean;
import net.sydevia.sydevia.business.data.bean.OilPriceBean;
import net.sydevia.sydevia.business.data.bean.OrderTimeBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.Utils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;

public class CarDataHelper {
    /**
     * Requests the usable-car list for a pickup point. The time and city come from User, and the
     * other values come from the arguments, with defaults for an empty point id and a non-positive
     * distance.
     */
    public static void getCarUseList(String location, String locaionDetail, String pointId, String pointType, String return_location, String useCarType, int distance, ResultCallback<CarBrandListBean> callback) {
        HashMap<String, String> paramsMap = new HashMap<>();
        long startTime = User.get().getStarttime();
        // A stored start time below 1000 counts as unset, and the current time in seconds is used
        // instead. Otherwise the stored value is divided by 1000, so 0 becomes now while
        // 1500000000000 becomes 1500000000.
        long time = startTime < 1000 ? System.currentTimeMillis() / 1000 : startTime / 1000;
        paramsMap.put("use_time", Utils.checkTimeString(time));
        // Requires a checked city; if getCheckedCity returns null, this line throws a
        // NullPointerException before any request is made.
        paramsMap.put("city", User.get().getCheckedCity().getName());
        paramsMap.put("location", locaionDetail);
        // The return location key is left out entirely when empty, rather than being sent as an
        // empty string.
        if (!TextUtils.isEmpty(return_location))
            paramsMap.put("return_location", return_location);

        // A null or empty point id is sent as "00".
        paramsMap.put("point_id", TextUtils.isEmpty(pointId) ? "00" : pointId);
        paramsMap.put("point_type", pointType);

        // Distance is clamped at zero, so -5 is sent as "0" and 300 as "300".
        paramsMap.put("distance", String.valueOf(distance <= 0 ? 0 : distance));
        paramsMap.put("use_car_type", useCarType);
        // The anonymous TypeToken subclass keeps the full generic type
        // FNResponseData<CarBrandListBean> at runtime despite erasure, so the parser knows the
        // target bean.
        VolleyRequestUtils.requestData(paramsMap, "/v2/car/use-list", new TypeToken<FNResponseData<CarBrandListBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<CarBrandListBean>() {
            @Override
            public void onDataLoaded(CarBrandListBean data) {
                callback.callback(data);
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                callback.onError(errCode, errorMsg);
            }
        });
    }

    /**
     * Fetches oil price details for the checked city. The car_brand key is sent only when brand_id
     * is non-empty, while brand_cate is always put, even when null.
     */
    public static void getOilPrice(String brand_cate, String brand_id, ResultCallback<OilPriceBean> callback) {

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("city", User.get().getCheckedCity().getName());
        if (!TextUtils.isEmpty(brand_id)) {
            paramsMap.put("car_brand", brand_id);
        }
        paramsMap.put("brand_cate", brand_cate);
        VolleyRequestUtils.requestData(paramsMap, "/v2/car/car-oil-detail", new TypeToken<FNResponseData<OilPriceBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<OilPriceBean>() {
            @Override
            public void onDataLoaded(OilPriceBean data) {
                callback.callback(data);
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                callback.onError(errCode, errorMsg);
            }
        });
    }

    /**
     * Looks up the usage time of one order; the int id is sent as its decimal string, for example
     * 42 becomes "42".
     */
    public static void getOrderUseTime(int order_id, ResultCallback<OrderTimeBean> callback) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("order_id", order_id + "");
        VolleyRequestUtils.requestData(paramsMap, "/order/get-order-usetime", new TypeToken<FNResponseData<OrderTimeBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<OrderTimeBean>() {
            @Override
            public void onDataLoaded(OrderTimeBean data) {
                callback.callback(data);
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                callback.onError(errCode, errorMsg);
            }
        });
    }
}
