/*
 * Static helpers for the car screens, with no instance state. Some fill LinearLayouts with capped
 * lists of tag or text views. Others copy a selected car type or an order's car info into the User
 * singleton. Others send commands through the current order, or post form requests through
 * VolleyRequestUtils and relay the results to caller callbacks. The rest show dialogs, start
 * navigation and filter nearby cars by distance. Shared state is read from User.get() and from
 * ChangeTakePage.changeCar, and several methods dereference the current order detail without a
 * null check, so they need one to exist.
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
import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.helper.YGAnalysysHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.DataCallbackListener;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.common.impl.ResultListener;
import net.sydevia.sydevia.business.common.tools.UserHandler;
import net.sydevia.sydevia.business.common.web.WebHelper;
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
import net.sydevia.sydevia.fnframe.map.tools.NaviHelper;
import net.sydevia.sydevia.fnframe.network.impl.volley.core.BaseJsonRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.StringUtils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CarHelper {
    /**
     * Clears the layout, then adds one inflated item per string for at most four entries (indexes
     * 0 to 3). With six strings, only the first four are shown. A null layout or list leaves the
     * layout untouched.
     */
    public static void fillCarTypeInfo(LinearLayout layout, List<String> data) {
        if (layout == null || data == null) {
            return;
        }
        layout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            if (i > 3) {
                break;
            }
            String text = data.get(i);
            // Inflated without attaching, so the lookup runs on the new view only; it is added to
            // layout afterwards.
            View itemView = LayoutInflater.from(layout.getContext()).inflate(R.layout.text_view_orange, layout, false);
            TextView orangeTextView = itemView.findViewById(R.id.orange_text_view);
            orangeTextView.setText(text);
            layout.addView(itemView);
        }
    }

    /**
     * Shows every string with no cap. The layout given by viewId must inflate to a single TextView
     * root, because each child is cast to TextView.
     */
    public static void fillViewGroup(LinearLayout layout, List<String> data, int viewId) {
        if (layout == null || data == null) {
            return;
        }
        layout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            String text = data.get(i);
            // Inflating with layout as root attaches the new view and returns layout itself. After
            // removeAllViews, child i is therefore the view just added, as long as each inflation
            // adds exactly one child.
            ViewGroup group = (ViewGroup) LayoutInflater.from(layout.getContext()).inflate(viewId, layout);
            TextView textView = (TextView) group.getChildAt(i);
            textView.setText(text);
        }
    }



    /**
     * A null or empty list only hides the layout; its old children stay in place. Otherwise it
     * shows up to four tags (i >= 4 stops the loop). The layout must not be null.
     */
    public static void showCarTag(LinearLayout layout, List<String> data) {
        if (data != null && data.size() > 0) {
            layout.removeAllViews();
            layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                if (i >= 4) {
                    break;//tag大于4个时不再显示
                }
                layout.addView(ViewHelper.createTagView(layout.getContext(), data.get(i), false));
            }
        } else
            layout.setVisibility(View.GONE);
    }

    /**
     * Same flow as showCarTag, but with margin tag views and up to five tags (indexes 0 to 4).
     */
    public static void showCarTagNew(LinearLayout layout, List<String> data) {
        if (data != null && data.size() > 0) {
            layout.removeAllViews();
            layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                if (i > 4) {
                    break;//最多显示5个tag
                }
                layout.addView(ViewHelper.createMarginTagView(layout.getContext(), data.get(i)));
            }
        } else
            layout.setVisibility(View.GONE);
    }


    /**
     * 选择车型时改变公共变量的值
     *
     * @param data
     */
    public static void setSelectCarType(CarTypeInfoBean data, CallBackListener listener) {
        // Null data changes nothing and the listener is not called. The listener runs only after
        // all three User fields are set.
        if (data != null) {
            User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(data, false));
            User.get().setCateName(data.getCate_name());
            // The half-day price comes in as text and goes through StringUtils.checkNullNumString
            // before Float.parseFloat. Float.parseFloat throws NumberFormatException on text it
            // cannot parse, and no handler here catches it.
            User.get().setCarTypePrice(new CarPriceInfo(data.getDay_price(), String.valueOf(data.getPower_off_price()),
                    String.valueOf(data.getPower_on_price()), String.valueOf(data.getActive_info()),
                    Float.parseFloat(StringUtils.checkNullNumString(data.getHalf_day_price())),
                    data.getAll_day_price(), data.getPrice_per_km(),
                    data.getPower_on_price(), data.getNight_power_off_price(), data.getPrice_type()));
            if (listener != null) {
                listener.callBack();
            }
        }
    }


    /**
     * Brand and category names are always written. The price is replaced only if every parse in
     * the try block succeeds.
     */
    public static void setCarInfo(OrderDetail.CarInfo data) {
        if (data != null) {
            User.get().setCarTypeName(data.getCar_brand());
            User.get().setCateName(data.getBrand_cate());
            // If any of the three Float.parseFloat calls gets null or non-numeric text, the
            // exception is printed and User keeps its previous price info.
            try {
                User.get().setCarTypePrice(new CarPriceInfo(data.getDay_price(), String.valueOf(data.getPower_off_price()),
                        String.valueOf(data.getPower_on_price()), String.valueOf(data.getActive_info()),
                        Float.parseFloat(data.getHalf_day_price()),
                        Float.parseFloat(data.getAll_day_price()),
                        data.getPrice_per_km(),
                        Float.parseFloat(data.getPower_on_price()),data.getNight_power_off_price(),data.getPrice_type()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 鸣笛闪烁同时调用
     *
     * @param page
     */
    public static void doubleFlushCarByNetwork(BasePage page) {
        // Without a current order nothing happens: no progress dialog and no request. The progress
        // dialog stays up until either callback hides it.
        OrderDetail order = User.get().getCurOrderDetail();
        if (order != null) {
            page.showProgressDialog();
            order.doubleFlashCar(new Order.OperateCallback() {
                @Override
                public void onSuccess() {
                    page.hideProgressDialog();
                    // The find type comes from the current order's car info when present;
                    // otherwise it falls back to the value stored on User.
                    int find_car = 0;
                    if (User.get().getCurOrderDetail() != null
                            && User.get().getCurOrderDetail() .getCar_info()!=null){
                        find_car = User.get().getCurOrderDetail().getCar_info().getFind_car();
                    }else{
                        find_car = User.get().getFindType();
                    }
                    UserHelper.buildMarkCarDialog(page,find_car , new User.ResuletListener() {
                        @Override
                        public void onResult() {

                        }
                    });
                    // The toast text is built from User's stored find type, prefixed with "车辆正在".
                    String returnMessage = UserHandler.updateFindCar(User.get().getFindType());
                    String text = "车辆正在" + returnMessage;
                    MToast.makeText(page.getContext(), text, Toast.LENGTH_SHORT).show();
                    OrderDetail current = User.get().getCurOrderDetail();
                    // uploadEvent reads the order id and plate without checks, so it is only
                    // called when order_info and car_info are both present.
                    if (current != null && current.getOrder_info() != null && current.getCar_info() != null) {
                        uploadEvent(page.getContext(), true);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    page.hideProgressDialog();
                    // The error text comes from parsing code and msg as an error bean; the raw msg
                    // is used when that yields an empty message.
                    String returnMessage = BaseJsonRequest.parseErrorBean(code, msg).getMessage();
                    if (TextUtils.isEmpty(returnMessage)) {//接口message为空时取之前的文案
                        returnMessage = msg;
                    }
                    MToast.makeText(page.getContext(), returnMessage, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Requires a current order with non-null order_info and car_info. It sends the
     * "btn_order_control" event with the order id, plate and success flag.
     */
    private static void uploadEvent(Context context, boolean isSuccess) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        map.put("car_plate", User.get().getCurOrderDetail().getCar_info().getCar_plate());
        map.put("is_success", isSuccess);
        YGAnalysysHelper.trackMapEvent(context, "btn_order_control", map);
    }

    /**
     * 从我的位置导航到车辆位置
     */
    public static void goToNavi(Context context) {
        // The car position from ChangeTakePage.changeCar (held in from) is the destination, and
        // the user's latest location is the start. Without that position, a toast is shown through
        // the application context instead.
        if (User.get() != null && ChangeTakePage.changeCar != null && ChangeTakePage.changeCar.getLatlng() != null) {
            LatLng from = ChangeTakePage.changeCar.getLatlng();
            NaviHelper.startNavi(context, User.get().getLatestLatlng(), "我的位置", from, "车的位置", 4);
        } else {
            MToast.makeText(ContextHolder.getInstance().getApplicationContext(), "未获取到车辆位置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通知后台开启tbox相关功能
     */
    public static void getStartTbox() {
        // Requires a current order. Both the success and failure results are ignored.
        User.get().getCurOrderDetail().startTbox(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * 获取最新车辆信息
     */
    public static void getCarInfo(int mOrderId, boolean isPlan, ResultCallback<OrderDetail.CarInfo> callBack) {
        // isPlan is sent as 1 or 0. Both outcomes are forwarded to callBack unchanged, including a
        // null data object.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(mOrderId));
        params.put("is_plan", String.valueOf(isPlan ? 1 : 0));
        Type type = new TypeToken<FNResponseData<OrderDetail.CarInfo>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, "/order/carinfo-v2", type, new IDataSource.LoadDataCallback<OrderDetail.CarInfo>() {
            @Override
            public void onDataLoaded(OrderDetail.CarInfo data) {
                callBack.callback(data);
            }

            @Override
            public void onError(int errCode, String msg) {
                callBack.onError(errCode, msg);
            }
        });
    }

    /**
     * 取消换车－－服务器逻辑重置
     *
     * @param orderId
     */
    public static void cancelChangeOrder(String orderId, DataCallbackListener listener) {
        // The response body is discarded and success always receives null.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, "/v2/car/cancel-car-logic", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                listener.success(null);
            }

            @Override
            public void onError(int errCode, String msg) {
                listener.error(errCode, msg);
            }
        });
    }

    /**
     * 提示送车订单已取消，确认后返回初始页
     */
    public static void dealSendOrderCancel(Activity activity, String msg) {
        // msg is treated as JSON holding a message. Any exception while parsing or reading it is
        // logged, and the raw msg is kept as the text.
        CallBackListener listener = () -> ToggleHelper.gotoInitPage(activity);
        String message = msg;
        try {
            Gson gson = new Gson();
            BackCarErrorBean backCarErrorBean = gson.fromJson(msg, BackCarErrorBean.class);
            message = backCarErrorBean.getMessage();
        } catch (Exception e) {
            MLog.e(e.toString());
        } finally {
            // In finally, so the dialog is shown whether parsing worked or not. Confirming it runs
            // the listener, which goes back to the initial page.
            DialogHelper.showRecommendPoint(activity, "提示", message, "好的", -1, false, listener);
        }
    }

    /**
     * 还车成功后，还车点（返回的是网点信息的话，需要查看网点地址，否则跳转车辆归还位置）
     *
     * @param activity
     */
    public static void showCarLocationDetail(Activity activity, OrderDetail.CarInfo mCarInfo) {
        // A positive return store id opens that store's details, with the id passed as a string.
        // Zero or below opens the car return location page with the plate under "data". mCarInfo
        // must not be null.
        if (mCarInfo.getReturn_current_store_id() > 0) {
            //查看网点详情
            PageSwitchHelper.goStoreDetail(activity, "" + mCarInfo.getReturn_current_store_id());
        } else {
            //查看车辆归还位置
            Bundle bun2 = new Bundle();
            bun2.putString("data", mCarInfo.getCar_plate());
            PageSwitchHelper.goCarLocationDetail(activity, bun2);
        }
    }

    /**
     * getNearCarList
     *
     * @param data 返回半径500米内的车辆信息
     */
    public static List<Car> getNearCarList(NearByBean data) {
        // Returns null, not an empty list, when data or the send-car location is missing.
        // Otherwise it returns loose cars first, then station cars, in source order. Cars are not
        // de-duplicated, so a car listed both loose and under a station appears twice.
        if (data != null) {
            SendCarLocation location = User.get().getSendCarLocation();
            if (location != null) {
                LatLng latLng = location.getLatLng();
                List<Car> carsNear = new ArrayList<>();
                // data.getCarList() must not be null, because only its size is checked.
                if (data.getCarList().size() > 0) {
                    for (int i = 0; i < data.getCarList().size(); i++) {
                        Car car = data.getCarList().get(i);
                        // Straight-line distance in metres with an inclusive 500 m limit. A car
                        // 499.9 m away is kept; one 500.1 m away is dropped.
                        float distance = AMapUtils.calculateLineDistance(latLng, car.getLatlng());
                        if (distance <= 500) {
                            carsNear.add(car);
                        }
                    }
                }
                if (data.getStore() != null && data.getStore().size() > 0) {
                    for (int i = 0; i < data.getStore().size(); i++) {
                        Station station = data.getStore().get(i);
                        List<Car> carList = station.getCarList();
                        if (carList != null && carList.size() > 0) {
                            for (int j = 0; j < carList.size(); j++) {
                                float d = AMapUtils.calculateLineDistance(latLng, carList.get(j).getLatlng());
                                MLog.e("------------->" + d);
                                if (d <= 500) {
                                    carsNear.add(carList.get(j));
                                }
                            }
                        }
                    }
                }
                return carsNear;
            }

            return null;
        }
        return null;

    }

    /**
     * 获取车辆用车预估信息
     *
     * @param listenter
     */
    public static void getCarListEstimate(BasePage page, String startLocation, String endLocation,
                                          String carId, ResultCallback<HashMap<String, CarEstimateBean>> listenter) {
        // If the checked city is missing or any of the three strings is empty, nothing happens: no
        // dialog and no callback.
        if (User.get().getCheckedCity() != null && !TextUtils.isEmpty(carId)
                && !TextUtils.isEmpty(startLocation) && !TextUtils.isEmpty(endLocation)) {
            Map<String, String> params = new HashMap<>();
            params.put("city", User.get().getCheckedCity().getName());
            params.put("location", startLocation);
            params.put("return_location", endLocation);
            params.put("car_id", carId);
            Type type = new TypeToken<FNResponseData<HashMap<String, CarEstimateBean>>>() {
            }.getType();
            page.showProgressDialog();
            VolleyRequestUtils.requestData(params, "/v2/car/use-list-v2", type, new IDataSource.LoadDataCallback<HashMap<String, CarEstimateBean>>() {
                @Override
                public void onDataLoaded(HashMap<String, CarEstimateBean> data) {
                    page.hideProgressDialog();
                    // A null or empty map hides the dialog but never reaches the callback.
                    if (data != null && data.size() > 0) {
                        listenter.callback(data);
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    page.hideProgressDialog();
                    listenter.onError(errCode, msg);
                }
            });
        }
    }

    /**
     * An empty url hides the view. Otherwise the view is shown and its click listener is replaced
     * by one that opens the url titled "车辆参数".
     */
    public static void showParameter(View parameter, Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            parameter.setVisibility(View.GONE);
        } else {
            parameter.setVisibility(View.VISIBLE);
            parameter.setOnClickListener(new MOnclickListener() {
                @Override
                public void doClick(View v) {
                    WebHelper.loadWebPage(activity, url, "车辆参数");
                }
            });
        }
    }

    /**
     * Sends the plate and passes the returned string to listener. On error the listener is never
     * called.
     */
    public static void getStoreNotice(String carplant,ResultListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("car_plate", carplant);
        Type type = new TypeToken<FNResponseData<String>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, "/store/get-store-notice", type, new IDataSource.LoadDataCallback<String>() {
            @Override
            public void onDataLoaded(String data) {
                listener.result(data);
            }

            @Override
            public void onError(int errCode, String msg) {

            }
        });
    }

}
