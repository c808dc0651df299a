/*
 * Sends car-related POST requests through NetUploadUtils.postCached: the list of usable cars, the
 * oil price for a brand, and the use time of an order. Each method fills a string map of
 * parameters, some taken from the current user's selected city and start time. It then builds a
 * Gson Type for FNResponseData wrapping the result bean so the response can be parsed. Success and
 * error results are passed unchanged from the data-source callback to the caller's ResultCallback.
 * Nothing is returned directly; results arrive only through that callback.
 */
package net.sydevia.sydevia.business.common.helper;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.data.bean.CarBrandListBean;
import net.sydevia.sydevia.business.data.bean.OilPriceBean;
import net.sydevia.sydevia.business.data.bean.OrderTimeBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;

public class CarApi {
    public static void loadUseCarList(String source, String location, String pointId, String pointType,
        String returnLocation, String useCarType, int distance, final ResultCallback<CarBrandListBean> callback) {
        HashMap<String, String> params = new HashMap<>();

        // use_time is sent in seconds. A stored start time below 1000 is treated as unset, so the
        // current time is used instead; for example, a start time of 0 gives
        // currentTimeMillis()/1000, and 5000 gives 5.
        params.put("use_time", CommonUtils.longToString(User.get().getStarttime() < 1000 ? System.currentTimeMillis() / 1000 : User.get().getStarttime() / 1000));
        final String name = User.get().getCheckedCity().getName();
        params.put("city", name);
        params.put("location", location);
        // return_location is added only when it is non-empty, so the server gets no key at all
        // instead of an empty value.
        if (!TextUtils.isEmpty(returnLocation)) {
            params.put("return_location", returnLocation);
        }
        // A null or empty pointId is sent as "00".
        params.put("point_id", TextUtils.isEmpty(pointId) ? "00" : pointId);
        params.put("point_type", pointType);
        // Negative distances are clamped to zero before being turned into a string: -5 is sent as
        // "0" and 300 as "300".
        params.put("distance", String.valueOf(distance > 0 ? distance : 0));
        params.put("use_car_type", useCarType);
        // The anonymous TypeToken subclass keeps the full generic type
        // FNResponseData<CarBrandListBean>, which type erasure would otherwise lose; postCached
        // needs it to parse the response.
        Type type = new TypeToken<FNResponseData<CarBrandListBean>>() {
        }.getType();

        NetUploadUtils.postCached(params, "/v2/car/use-list", type, new IDataSource.LoadDataCallback<CarBrandListBean>() {
            @Override
            public void onDataLoaded(CarBrandListBean carBrandListBean) {
                callback.callback(carBrandListBean);
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }
        });
    }

    public static void loadOilPrice(String brandCate, String carBrand, ResultCallback<OilPriceBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        String cityName = User.get().getCheckedCity().getName();
        params.put("city", cityName);
        // car_brand is left out when empty, but brand_cate is always put into the map, even when
        // it is null.
        if (!TextUtils.isEmpty(carBrand)) {
            params.put("car_brand", carBrand);
        }
        params.put("brand_cate", brandCate);
        Type type = new TypeToken<FNResponseData<OilPriceBean>>() {
        }.getType();
        NetUploadUtils.postCached(params, "/v2/car/car-oil-detail", type,
                new IDataSource.LoadDataCallback<OilPriceBean>() {
                    @Override
                    public void onDataLoaded(OilPriceBean options) {
                        callback.callback(options);
                    }

                    @Override
                    public void onError(int code, String info) {
                        callback.onError(code, info);
                    }
                });
    }

    public static void loadOrderUseTime(int orderId, ResultCallback<OrderTimeBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The numeric order id is sent as its decimal string, for example 42 as "42".
        params.put("order_id", orderId + "");
        Type type = new TypeToken<FNResponseData<OrderTimeBean>>() {
        }.getType();
        NetUploadUtils.postCached(params, "/order/get-order-usetime", type,
                new IDataSource.LoadDataCallback<OrderTimeBean>() {
                    @Override
                    public void onDataLoaded(OrderTimeBean options) {
                        callback.callback(options);
                    }

                    @Override
                    public void onError(int code, String info) {
                        callback.onError(code, info);
                    }
                });
    }
}
