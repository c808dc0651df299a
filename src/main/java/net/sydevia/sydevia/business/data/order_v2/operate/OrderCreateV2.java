/*
 * Sends the v2 order requests: creating an immediate order, creating planned orders through two
 * endpoints, loading the user's current order, and querying the working-order count. Each method
 * builds an FNRequest with a response handler first, adds form parameters (many read from the
 * shared User singleton), and calls send() last. Results are written back into User (current order
 * detail, pay id, selected car and related ids) before the caller's OperateCallback hears
 * onSuccess. Every onError is passed to the callback; an onNetError reaches it only when
 * RequestCommonHandler.handleNetError returns false.
 */
package net.sydevia.sydevia.business.data.order_v2.operate;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class OrderCreateV2 {

    /**
     * Creates an immediate order for carInfo's car. On success the returned OrderDetail replaces
     * User's current order detail before callback.onSuccess runs, so the callback can read it from
     * User. A null callback is allowed; results are then only stored.
     */
    public static void createOrder_v2(boolean isSubscribe, OrderDetail.CarInfo carInfo, String isBuySafe, int use_long,
                                      String return_address, String return_location, int lease,
                                      final Order.OperateCallback callback) {

        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order/create-v2"),
                new TypeToken<FNResponseData<OrderDetail>>() {
                }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorNo, String message) {
                if (callback != null) {
                    callback.onFail(errorNo, message);
                }
            }

            @Override
            public void onNetError(int errorNo, String message) {
                // The callback gets onFail only when the shared net-error handler returns false,
                // so a handled network error ends with no callback at all.
                if (!RequestCommonHandler.handleNetError(errorNo, message, false)) {
                    if (callback != null) {
                        callback.onFail(errorNo, message);
                    }
                }
            }

            @Override
            public void onSuccess(OrderDetail data) {
                User.get().setCurOrderDetail(data);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
        AppLogger.debug("----------create order----carid:" + User.get().getStarttime());
        // use_time is only sent for a subscribe order whose stored start time is above 100; the
        // value is divided by 1000, so 90000 is sent as "90", and 0 or any value up to 100 leaves
        // the parameter out.
        if (isSubscribe) {
            if (User.get().getStarttime() > 100) {
                request.addParam("use_time", "" + User.get().getStarttime() / 1000);
            }
        }
        request.addParam("car_id", carInfo.getCar_id());
        request.addParam("city", User.get().getCheckedCity().getName());
        request.addParam("use_long", String.valueOf(use_long));
        // A null or empty isBuySafe is sent as an empty string rather than being dropped.
        request.addParam("is_buy_safe", TextUtils.isEmpty(isBuySafe) ? "" : isBuySafe);
        // Derived from use_long: 3 gives "1", while 0 or a negative value gives "0".
        request.addParam("use_time_type", use_long > 0 ? "1" : "0");
        request.addParam("return_location", TextUtils.isEmpty(return_location) ? "" : return_location);
        // return_address is left out when empty, unlike return_location, which is always sent, as
        // "" when empty.
        if (!TextUtils.isEmpty(return_address))
            request.addParam("return_address", String.valueOf(return_address));
        request.addParam("lease", String.valueOf(lease));
        request.addParam("create_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
        // send() must come after every addParam call; parameters added after it are not part of
        // the request built here.
        request.send();
    }

    /**
     * Creates a planned order. On success it stores the order detail and, when a pay record is
     * present, its pay id as a string, whatever that id's value. Unlike createPlanV2, it sends no
     * return address, return location, lease or price source.
     */
    public static void createPlanOrder_V2(SendCarLocation sendCarLocation, String return_location, long startTime, long endTime, String useAdress, String useMemo, int orderType, String isBuySafe, float needPay, float use_long, Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order-record-plan/create-v2"),
                new TypeToken<FNResponseData<OrderDetail>>() {
                }.getType(), new FNResponse<OrderDetail>() {
                    @Override
                    public void onError(int errorNo, String message) {
                        if (callback != null) {
                            callback.onFail(errorNo, message);
                        }
                    }

                    @Override
                    public void onNetError(int errorNo, String message) {
                        if (!RequestCommonHandler.handleNetError(errorNo, message, false)) {
                            if (callback != null) {
                                callback.onFail(errorNo, message);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(OrderDetail data) {
                        User.get().setCurOrderDetail(data);
                        if (data != null && data.getPay_record_info() != null) {
                            User.get().setPayId(String.valueOf(data.getPay_record_info().getPay_id()));
                        }
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }
                });
        request.addParam("is_buy_safe", isBuySafe);
        request.addParam("city", User.get().getCheckedCity().getName());
        request.addParam("address", sendCarLocation.getAddress());
        request.addParam("location", sendCarLocation.getStandardLocation());
        // A startTime of 0 means now: the current clock in milliseconds is sent as seconds.
        // Otherwise startTime is divided by 1000, so 1500 becomes "1".
        if (startTime == 0) {
            request.addParam("use_time", String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            request.addParam("use_time", String.valueOf(startTime / 1000));
        }
        request.addParam("point_type", String.valueOf(sendCarLocation.getPointType()));
        request.addParam("point_id", String.valueOf(sendCarLocation.getId()));
        request.addParam("brand_cate", User.get().getCateName());
        // car_brand is only added when User has a non-empty car type name.
        if (!TextUtils.isEmpty(User.get().getCarTypeName())) {
            request.addParam("car_brand", User.get().getCarTypeName());
        }
        request.addParam("order_type", String.valueOf(orderType));
        // use_long is a float, so 2 is sent as "2.0" and 2.5 as "2.5".
        request.addParam("use_long", String.valueOf(use_long));
        // use_memo is only sent while User's mode is 2, with a null memo turned into "".
        if (User.get().getMode() == 2) {
            if (TextUtils.isEmpty(useMemo)) {
                useMemo = "";
            }
            request.addParam("use_memo", String.valueOf(useMemo));
        }
        request.send();
    }


    /**
     * @param carInfo   用车位置
     * @param startTime 用车时间
     * @param useAdress 还车地址
     * @param useMemo   用车备注
     * @param use_long  用车时长
     */
    public static void createPlanV2(int lease, SendCarLocation carInfo, String return_location,
                                    long startTime, String useAdress, String useMemo, int orderType, String isBuySafe,
                                    float use_long, int priceFrom, Order.OperateCallback callback) {

        // The handler is created before the address check below, but the request is only sent once
        // that check passes.
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/v2/plan/create"),
                new TypeToken<FNResponseData<OrderDetail>>() {
                }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorNo, String message) {
                if (callback != null) {
                    callback.onFail(errorNo, message);
                }
            }

            @Override
            public void onNetError(int errorNo, String message) {
                if (!RequestCommonHandler.handleNetError(errorNo, message, false)) {
                    if (callback != null) {
                        callback.onFail(errorNo, message);
                    }
                }
            }

            @Override
            public void onSuccess(OrderDetail data) {
                User.get().setCurOrderDetail(data);
                if (data != null && data.getPay_record_info() != null) {
                    User.get().setPayId(String.valueOf(data.getPay_record_info().getPay_id()));
                }
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("is_buy_safe", isBuySafe);
        request.addParam("city", User.get().getCheckedCity().getName());
        // With no address the method shows a toast and returns before send(), so neither onSuccess
        // nor onFail reaches the callback.
        if (TextUtils.isEmpty(carInfo.getAddress())) {
            MToast.makeTextFromString(null, "请重新选择用车位置", Toast.LENGTH_SHORT).show();
            return;
        }
        request.addParam("address", carInfo.getAddress());
        // A missing standard location is sent as an empty string instead of being left out.
        request.addParam("location", TextUtils.isEmpty(carInfo.getStandardLocation()) ? "" : carInfo.getStandardLocation());
        request.addParam("create_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
        if (startTime == 0) {
            request.addParam("use_time", String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            request.addParam("use_time", String.valueOf(startTime / 1000));
        }
        request.addParam("point_type", String.valueOf(carInfo.getPointType()));
        request.addParam("point_id", String.valueOf(carInfo.getId()));
        request.addParam("brand_cate", User.get().getCateName());
        if (!TextUtils.isEmpty(User.get().getCarTypeName())) {
            request.addParam("car_brand", User.get().getCarTypeName());
        }
        request.addParam("order_type", String.valueOf(orderType));
        request.addParam("use_long", String.valueOf(use_long));
        // Unlike createPlanOrder_V2, use_memo is always sent here, with null or empty becoming "".
        if (TextUtils.isEmpty(useMemo)) {
            useMemo = "";
        }
        request.addParam("use_memo", String.valueOf(useMemo));
        if (!TextUtils.isEmpty(return_location))
            request.addParam("return_location", String.valueOf(return_location));
        if (!TextUtils.isEmpty(useAdress))
            request.addParam("return_address", String.valueOf(useAdress));
        // lease is only sent when positive, whereas createOrder_v2 always sends it, 0 included.
        if (lease > 0)
            request.addParam("lease", String.valueOf(lease));
        request.addParam("price_from", String.valueOf(priceFrom));
        request.send();
    }

    /**
     * 获取用户当前订单
     *
     * @param callback
     */
    public static void requestCurOrder_v2(Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order/get-v2"),
                new TypeToken<FNResponseData<OrderDetail>>() {
                }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onNetError(int errorNo, String message) {
                if (!RequestCommonHandler.handleNetError(errorNo, message, false)) {
                    if (callback != null) {
                        callback.onFail(errorNo, message);
                    }
                }
            }

            @Override
            public void onError(int errorNo, String message) {
                if (null != callback) {
                    callback.onFail(errorNo, message);
                }
            }

            @Override
            public void onSuccess(OrderDetail data) {
                // A response missing the order info or the car info clears User's current order,
                // yet callback.onSuccess still runs, so callers must check User for null to tell
                // "no order" apart.
                if (data == null || data.getOrder_info() == null || data.getCar_info() == null) {
                    User.get().setCurOrderDetail(null);
                } else {
                    // The penalty flag is worked out on the client: it is true only when send_info
                    // exists and its order_money is above 0, so 0 or a missing send_info gives
                    // false.
                    if (data.getSend_info() != null && data.getSend_info().getOrder_money() > 0) {
                        data.setPenalty(true);
                    } else {
                        data.setPenalty(false);
                    }
                    User.get().setCurOrderDetail(data);
                    User.get().getCurOrderDetail();
                    // The selected car is rebuilt from the response's car info, so it replaces any
                    // car chosen earlier.
                    Car car = new Car(data.getCar_info());
                    User.get().setSeclectCar(car);
                    User.get().setConditionId(data.getOrder_info().getOrder_id());
                    User.get().setFindType(data.getCar_info().getFind_car());
                    // The pay id is only stored when it is above 0, so a record with id 0 leaves
                    // the earlier pay id in User.
                    if (data.getPay_record_info() != null && data.getPay_record_info().getPay_id() > 0) {
                        User.get().setPayId(String.valueOf(data.getPay_record_info().getPay_id()));
                    }
                }
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("location", User.get().getStandardLatLng());
        request.send();
    }

    /**
     * 获取正在的个数
     *
     */
    public void getWorkingOrderAmount_V2(Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order/get-working-amount-v2"),
                new TypeToken<FNResponseData<OrderDetail>>() {
                }.getType(), new FNResponse<OrderDetail>() {

            @Override
            public void onError(int errorNo, String message) {
                if (callback != null) {
                    callback.onFail(errorNo, message);
                }
            }

            @Override
            public void onNetError(int errorNo, String message) {
                if (!RequestCommonHandler.handleNetError(errorNo, message, false)) {
                    if (callback != null) {
                        callback.onFail(errorNo, message);
                    }
                }
            }

            @Override
            public void onSuccess(OrderDetail data) {
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
        request.send();
    }
}
