/*
 * Static entry points that send order requests to the server and copy each reply into the shared
 * User singleton before notifying the caller. Every method builds a cached FNRequest from a path
 * completed by RequestCommonHandler, a Gson TypeToken naming the reply type, and an anonymous
 * FNResponse, then adds request parameters and calls send. Server errors go straight to the
 * callback's onFail, while network errors reach it only when RequestCommonHandler.handleNetError
 * returns false. Several methods read User state such as the checked city, the mode, and the
 * category and car type names while building the request, so that state has to be set before they
 * are called.
 */
package net.sydevia.sydevia.business.data.order.operate;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.day_price.DayPrice;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.OrderGoingOn;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order.bean.PayIDBean;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class OrderCreator implements NetContract {

    private Order order;

    /**
     * Loads the order in progress near the user's position and makes it the user's current order,
     * or clears the current order when there is none.
     */
    public static void requestCurOrder(final Order.OperateCallback callback) {
        final FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order/get"), new TypeToken<FNResponseData<OrderGoingOn>>() {}.getType(), new FNResponse<OrderGoingOn>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                // The failure is passed on only when handleNetError returns false; a true result
                // ends the request here with no callback at all.
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(OrderGoingOn order) {
                // A null reply, a null list and an empty list all mean no order is in progress, so
                // the current order is set to null, but onSuccess still fires below.
                if (order != null && order.getList() != null && order.getList().size() != 0) {
                    //只取第一个订单
                    if (order.getIs_plan() == 0) {
                        Order o = new Order((OrderInfo) order.getList().get(0), false);
                        User.get().setCurOrder(o);
                        User.get().setConditionId(order.getOrder_id());
                        User.get().setFindType(((OrderInfo) order.getList().get(0)).getFind_car());
                    } else {
                        Order o = new Order((OrderInfo) order.getList().get(0), true);
                        User.get().setCurOrder(o);
                        User.get().setConditionId(order.getOrder_id());
                        User.get().setFindType(((OrderInfo) order.getList().get(0)).getCarInfo().find_car);
                    }

                } else {
                    User.get().setCurOrder(null);
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        // The location parameter is the user's standard lat-lng string, read from User when the
        // request is built, not when the reply arrives.
        request.addParam("location", User.get().getStandardLatLng());
        request.send();
    }

    /**
     * Creates an order for the chosen car; on success the Order is built from both the car and the
     * reply, and it replaces the user's current order.
     */
    public static void createOrder(final Car car, final Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order/create"), new TypeToken<FNResponseData<OrderInfo>>() {}.getType(), new FNResponse<OrderInfo>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(OrderInfo orderInfo) {
                Order order = new Order(car, orderInfo);
                User.get().setCurOrder(order);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("car_id", car.getCarInfo().getCar_id());
        // return_location is always the fixed text 0,0 here, unlike createPlanOrder, which passes
        // the caller's value.
        request.addParam("return_location", "0,0");
        request.send();
    }

    /**
     * Sends order_id and use_long to transfer-day. A reply carrying a pay id stores it on User,
     * while a null reply still reports success and leaves the stored pay id as it was.
     */
    public static void transferDay(String orderId, String time, final Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order/transfer-day"), new TypeToken<FNResponseData<PayIDBean>>() {}.getType(), new FNResponse<PayIDBean>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(PayIDBean bean) {
                if (bean != null) {
                    User.get().setPayId(bean.getPay_id());
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

        request.addParam("order_id", orderId);
        request.addParam("use_long", time);
        request.send();
    }

    /**
     * Same parameters and reply handling as transferDay, sent to renew-day instead.
     */
    public static void delayDay(String orderId, String time, final Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order/renew-day"), new TypeToken<FNResponseData<PayIDBean>>() {}.getType(), new FNResponse<PayIDBean>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(PayIDBean bean) {
                if (bean != null) {
                    User.get().setPayId(bean.getPay_id());
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

        request.addParam("order_id", orderId);
        request.addParam("use_long", time);
        request.send();
    }

    /**
     * The reply body is typed as Object and ignored, so only success or failure reaches the caller
     * and no User state changes.
     */
    public static void updateTime(String orderId, String time, final Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.
                completeUrl("/order/update-return-time"), new TypeToken<FNResponseData<Object>>() {}.getType(), new FNResponse<Object>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(Object bean) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

        request.addParam("order_id", orderId);
        request.addParam("use_long", time);
        request.send();
    }

    /**
     * Fetches the plan time window for the checked city and hands the parsed fields to the
     * listener without storing anything on User.
     */
    public static void loadHolidayPlanTime(HolidayTimeListener callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order-record-plan/get-plan-time"), new TypeToken<FNResponseData<JsonObject>>() {}.getType(), new FNResponse<JsonObject>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(JsonObject data) {
                // start_time, end_time, step_second and holiday are read with no presence check,
                // so the reply has to contain all four. title is optional, and an absent or JSON
                // null title reaches the listener as null in its notice slot.
                long start = data.get("start_time").getAsLong();
                long end = data.get("end_time").getAsLong();
                int step = data.get("step_second").getAsInt();
                JsonObject holiday = data.get("holiday").getAsJsonObject();
                String title = null;
                if (data.has("title")) {
                    if (data.get("title") != null && !data.get("title").isJsonNull()) {
                        title = data.get("title").getAsString();
                    }
                }
                if (callback != null) {
                    callback.onSuccess(start, end, step, title, holiday);
                }
            }
        });

        request.addParam("city", User.get().getCheckedCity().getName());
        request.send();
    }

    /**
     * Variant on the v2 endpoint that also sends the caller's location and, when cateName is
     * non-empty, brand_cate.
     */
    public static void loadHolidayPlanTimeNew(String cateName, String location, final HolidayTimeListener callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/v2/car/get-plan-time"), new TypeToken<FNResponseData<JsonObject>>() {}.getType(), new FNResponse<JsonObject>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(JsonObject data) {
                long start = data.get("start_time").getAsLong();
                long end = data.get("end_time").getAsLong();
                int step = data.get("step_second").getAsInt();
                JsonObject holiday = data.get("holiday").getAsJsonObject();
                String title = null;
                if (data.has("title")) {
                    if (data.get("title") != null && !data.get("title").isJsonNull()) {
                        title = data.get("title").getAsString();
                    }
                }
                String notice = null;
                if (data.has("notice")) {
                    if (data.get("notice") != null && !data.get("notice").isJsonNull()) {
                        notice = data.get("notice").getAsString();
                    }
                }
                // unavailable_day, when present, is converted by Gson into a raw ArrayList whose
                // elements are Doubles for JSON numbers and Strings for JSON strings. When it is
                // absent the stored list is reset to null, so days from an earlier reply do not
                // remain.
                if(data.has("unavailable_day")){
                    JsonArray list = data.getAsJsonArray("unavailable_day");
                    Gson helper = new Gson();
                    ArrayList unableList = helper.fromJson(list, ArrayList.class);
                    User.get().setUnableDay(unableList);
                }else {
                    User.get().setUnableDay(null);
                }


                if (callback != null) {
                    // The fourth argument here is the notice field; the parsed title is not passed
                    // on.
                    callback.onSuccess(start, end, step, notice, holiday);
                }
            }
        });
        // A null or empty cateName leaves brand_cate out of the request entirely rather than
        // sending it blank.
        if (!TextUtils.isEmpty(cateName)) {
            request.addParam("brand_cate", cateName);
        }

        request.addParam("city", User.get().getCheckedCity().getName());
        request.addParam("location", location);
        request.send();
    }

    /**
     * Receives start and end exactly as parsed from start_time and end_time with no unit
     * conversion, the step value, an optional text that may be null, and the raw holiday object.
     */
    public interface HolidayTimeListener {
        void onSuccess(long start, long end, int step, String notice, JsonObject holiday);

        void onFail(int code, String msg);
    }

    /**
     * Same endpoint and city parameter as loadHolidayPlanTime, but holiday is not read and the
     * title is delivered as the listener's notice argument.
     */
    public static void loadPlanTime(final PlanTimeListener callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order-record-plan/get-plan-time"), new TypeToken<FNResponseData<JsonObject>>() {}.getType(), new FNResponse<JsonObject>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(JsonObject data) {
                long start = data.get("start_time").getAsLong();
                long end = data.get("end_time").getAsLong();
                int step = data.get("step_second").getAsInt();
                String title = null;
                if (data.has("title")) {
                    if (data.get("title") != null) {
                        title = data.get("title").getAsString();
                    }
                }
                if (callback != null) {
                    callback.onSuccess(start, end, step, title);
                }
            }
        });
        request.addParam("city", User.get().getCheckedCity().getName());
        request.send();
    }

    /**
     * Same as HolidayTimeListener without the holiday object.
     */
    public interface PlanTimeListener {
        void onSuccess(long start, long end, int step, String notice);

        void onFail(int code, String msg);
    }

    /**
     * Creates a planned order at a pickup point for a duration, then updates User according to
     * orderType; the location must not be null because its fields are read while building the
     * request.
     */
    public static void createPlanOrder(final SendCarLocation location, String isBackLocation, long start, long end, final String type, final int orderType, final String insurance, float deposit, float longTime, final Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order-record-plan/create"), new TypeToken<FNResponseData<OrderInfo>>() {}.getType(), new FNResponse<OrderInfo>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(OrderInfo orderInfo) {

                // An orderType of 1 only replaces the current order with a plan Order. A value of
                // 3 also records the reply as the pre-day order and its pay record id as the pay
                // id. A value of 2 records those two but leaves the current order as it was. Any
                // other value stores nothing but still reports success.
                if (orderType == 1) {
                    Order order = new Order(orderInfo, true);
                    User.get().setCurOrder(order);
                } else if (orderType == 3) {
                    User.get().setPreDayOrder(orderInfo);
                    Order order = new Order(orderInfo, true);
                    User.get().setCurOrder(order);
                    User.get().setPayId(orderInfo.getPay_record_id());
                } else if (orderType == 2) {
                    User.get().setPreDayOrder(orderInfo);
                    User.get().setPayId(orderInfo.getPay_record_id());
                }


                if (callback != null) {
                    callback.onSuccess();
                }

            }
        });

        request.addParam("is_buy_safe", insurance);

        request.addParam("city", User.get().getCheckedCity().getName());

        request.addParam("address", location.getAddress());

        request.addParam("location", location.getStandardLocation());

        // use_time is sent in whole seconds through integer division, for example a start of
        // 1500999 ms becomes 1500, and only when the User mode is not 1.
        if (User.get().getMode() != 1) {
            request.addParam("use_time", String.valueOf(start / 1000));
        }
        request.addParam("point_type", String.valueOf(location.getPointType()));
        request.addParam("point_id", String.valueOf(location.getId()));
        // Exactly one of car_brand or brand_cate is sent: the car type name when no category name
        // is set, otherwise the category name.
        if (TextUtils.isEmpty(User.get().getCateName())) {
            request.addParam("car_brand", User.get().getCarTypeName());
        } else {
            request.addParam("brand_cate", User.get().getCateName());
        }

        request.addParam("order_type", String.valueOf(orderType));
        // longTime goes through String.valueOf(float), so a duration of 2 is sent as 2.0.
        request.addParam("use_long", String.valueOf(longTime));

        // String.valueOf on a String returns it unchanged, or the text null when isBackLocation is
        // null.
        request.addParam("return_location", String.valueOf(isBackLocation));
        request.addParam("ver", "1");

        request.send();
    }

    /**
     * Asks for the price of a start time and duration in the checked city and stores the returned
     * DayPrice on User.
     */
    public static void getUsePrice(long startTime, float longTime, String cateName, String type, final Order.OperateCallback callback) {

        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order/get-use-price"), new TypeToken<FNResponseData<DayPrice>>() {}.getType(), new FNResponse<DayPrice>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(DayPrice price) {
                // A null price stores nothing and calls neither onSuccess nor onFail, so the
                // caller gets no callback in that case.
                if (price != null) {
                    User.get().setDayPrice(price);
                    callback.onSuccess();
                }
            }
        });
        request.addParam("city", User.get().getCheckedCity().getName());
        request.addParam("use_time", String.valueOf(startTime / 1000));
        // Unlike loadHolidayPlanTimeNew, an empty brand or category is sent as an empty string
        // rather than left out.
        request.addParam("car_brand", TextUtils.isEmpty(type) ? "" : type);
        request.addParam("brand_cate", TextUtils.isEmpty(cateName) ? "" : cateName);
        request.addParam("use_long", String.valueOf(longTime));
        request.send();

    }


}
