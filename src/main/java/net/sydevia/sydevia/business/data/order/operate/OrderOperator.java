/*
 * Sends each server action on one order as an asynchronous HTTP request built through
 * FNRequest.RequestFactory, and every request carries the order's id as "order_id". Each method
 * pairs its request with an anonymous FNResponse handler. The handler parses the typed payload,
 * writes what it needs into the shared Order or the User singleton (current order, order detail,
 * pay id, selected car, tbox start and end data), then reports to the caller's callback. Most
 * handlers pass network failures to RequestCommonHandler.handleNetError first, and the caller only
 * hears of a failure when that returns false. Car control also reads the order's loaded order
 * info, so that info must be present before those calls.
 */
package net.sydevia.sydevia.business.data.order.operate;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.fnframe.pay.PayManager;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;
import net.sydevia.sydevia.business.data.DashBoard.DashboardBean;
import net.sydevia.sydevia.business.data.DashBoard.EndDashboard;
import net.sydevia.sydevia.business.data.car.bean.CarInfo;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.AliPayParameters;
import net.sydevia.sydevia.business.data.order.bean.OrderFinishInfo;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order.bean.OrderSelfInfo;
import net.sydevia.sydevia.business.data.order.bean.OrderShareInfo;
import net.sydevia.sydevia.business.data.order.bean.WXPayParameters;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.tbox.EndOrderBean;
import net.sydevia.sydevia.business.data.tbox.StartOrderBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.request.FileParam;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

/**
 * One operator wraps one Order; the methods share no state besides that order and the User
 * singleton, so they can be called in any order the server flow allows.
 */
public class OrderOperator implements NetContract {
    /**
     * Every request reads its id from this order, and several success handlers change it in place
     * through update or updateAmount.
     */
    Order order;

    /**
     * Keeps the given reference rather than a copy, so changes made by the response handlers are
     * seen by every other holder of the same Order.
     */
    public OrderOperator(Order order) {
        this.order = order;
    }

    /**
     * 查看取消费用
     */
    public void checkCancel(Order.CancelInfoCallback callback) {
        // The response is parsed as a raw JsonObject rather than a bean, so the handler reads
        // "money" and "info" by key and tolerates either being absent.
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/check-cancel"), new TypeToken<FNResponseData<JsonObject>>() {
                }.getType(), new FNResponse<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        // If result.has fails for a key, money falls back to 0 and tip falls back to
                        // null, so the callback always gets a value.
                        int money = result.has("money") ? result.get("money").getAsInt() : 0;
                        String tip = result.has("info") ? result.get("info").getAsString() : null;
                        // A null callback makes the response a no-op; the values are only read to
                        // be passed on.
                        if (callback != null)
                            callback.onSuccess(money, tip);
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        // handleNetError returning true means the shared handler dealt with the
                        // failure, so the callback is told nothing; only on false does it receive
                        // the net code and message.
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        request.send();

    }

    /**
     * The cancel_reason flag is inverted relative to self_cancel: true sends self_cancel "0" with
     * no reason, while false sends self_cancel "1" plus the numeric code and free-text reason. On
     * success the current order is cleared from User before the callback runs.
     */
    public void cancelOrder(Order.OperateCallback callback, boolean cancel_reason, int code, String reason) {
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/cancel-v2"), new TypeToken<FNResponseData<OrderDetail>>() {
                }.getType(), new FNResponse<OrderDetail>() {
                    @Override
                    public void onSuccess(OrderDetail result) {
                        // Cleared unconditionally on success, before the payment record is looked
                        // at, so even a response with no payment record ends the user's current
                        // order.
                        User.get().setCurOrder(null);
                        // A pay id is stored only when a payment record exists and its id is
                        // positive; for example a pay_id of 0 leaves any earlier pay id on User
                        // untouched. The id is stored as a string.
                        if (null != result.getPay_record_info() && result.getPay_record_info().getPay_id() > 0) {
                            User.get().setPayId(result.getPay_record_info().getPay_id() + "");
                        }
                        if (callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            if (callback != null)
                                callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        // Example: cancelOrder(cb, false, 2, "late") sends self_cancel=1, cancel_type=2,
        // cancel_content=late; cancelOrder(cb, true, 2, "late") sends only self_cancel=0 and
        // ignores code and reason.
        if (cancel_reason) {
            request.addParam("self_cancel", "0");
        } else {
            request.addParam("self_cancel", "1");
            request.addParam("cancel_type", String.valueOf(code));
            request.addParam("cancel_content", reason);
        }

        request.send();
    }

    public void getWorkingOrderAmount(Order.OperateCallback callback) {
        // The full OrderDetail goes onto User rather than into this Order, and the callback gets
        // no data, so callers must read the amount back from User.get() after onSuccess.
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/get-working-amount-v2"),
                new TypeToken<FNResponseData<OrderDetail>>() {
                }.getType(), new FNResponse<OrderDetail>() {
                    @Override
                    public void onSuccess(OrderDetail result) {
                        User.get().setCurOrderDetail(result);
                        if (callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

    /**
     * Sends the insurance flag, order id, the user's current location, the distance as a string
     * and the bluetooth start flag. On success it stores the returned pay id on User and refreshes
     * this order from the returned order info.
     */
    public void startOrder(String is_buy_safe, float useMile, String use_coupon,int bluetooth_start, Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/start"), new TypeToken<FNResponseData<OrderSelfInfo>>() {
                }.getType(), new FNResponse<OrderSelfInfo>() {
                    @Override
                    public void onSuccess(OrderSelfInfo result) {
                        // A null result still counts as success; nothing is stored and the
                        // callback fires as usual.
                        if (result != null) {
                            User.get().setPayId(result.getPay_id());
                            // The order is only refreshed when the response carries order info, so
                            // a partial response keeps the previous order state.
                            if (result.getOrderInfo() != null) {
                                order.update(result.getOrderInfo());
                            }
                        }
                        if (callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        // A null insurance flag is sent as an empty string rather than left out, so the parameter
        // is always present.
        String flag = is_buy_safe == null ? "" : is_buy_safe;
        request.addParam("is_buy_safe", flag);
        request.addParam("order_id", order.getOrderId());
        request.addParam("location", User.get().getStandardLatLng());
        // The float goes through String.valueOf, so 2.5f is sent as "2.5" and 3f as "3.0".
        request.addParam("use_long", String.valueOf(useMile));
        // order_type=3 is added only when the user's mode is exactly 3; in every other mode the
        // parameter is omitted.
        if (User.get().getMode()==3) {
            request.addParam("order_type", String.valueOf(3));
        }
        request.addParam("bluetooth_start", String.valueOf(bluetooth_start));
        request.send();
    }

    public void getFinishOrderAmount(String couponId, boolean journeyCardPay, Order.OperateCallback callback) {
        // Passes the priced result to order.updateAmount rather than update, keeping the amount
        // refresh apart from the full order refresh used elsewhere in this class.
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/get-finish-amount"), new TypeToken<FNResponseData<OrderInfo>>() {
                }.getType(), new FNResponse<OrderInfo>() {
                    @Override
                    public void onSuccess(OrderInfo result) {
                        order.updateAmount(result);
                        if (callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        // A null or empty coupon id leaves coupon_id out entirely instead of sending an empty
        // value.
        if (couponId != null && !couponId.isEmpty()) {
            request.addParam("coupon_id", couponId);
        }
        // account_pay is always sent: "1" when paying with the journey card, "0" otherwise.
        if (journeyCardPay) {
            request.addParam("account_pay", String.valueOf(1));
        } else {
            request.addParam("account_pay", String.valueOf(0));
        }
        AppLogger.debug("========journeyCardPayjourneyCardPayjourneyCardPayjourneyCardPay====journeyCardPay:" + journeyCardPay);
        request.send();
    }

    public void finishOrderReturn(Order.OrderFinishCallback callback) {
        // On success the order is refreshed from the returned order info, and the callback
        // receives the server's process code and message. Any meaning of those values is left to
        // the caller.
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/finishret"), new TypeToken<FNResponseData<OrderFinishInfo>>() {
                }.getType(), new FNResponse<OrderFinishInfo>() {
                    @Override
                    public void onSuccess(OrderFinishInfo result) {
                        order.update(result.getOrderInfo());
                        if (callback != null)
                            callback.onSuccess(result.getProcess_code(), result.getProcess_msg());
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        // 90000 ms is 90 seconds. Among the methods shown, only this request sets its own timeout.
        request.setTimeOutMills(90000);
        request.send();
    }

    /**
     * A null image map returns at once without sending anything and without calling the callback,
     * so the caller gets no signal in that case.
     */
    public void uploadStartDashboard(HashMap<String, File> carImages, Order.OperateCallback callback) {
        if (carImages == null) {
            return;
        }
        // The two dashboard uploads are the only methods here built with createDefault; every
        // other request uses createCached.
        FNRequest request = FNRequest.RequestFactory.createDefault(
                RequestCommonHandler.completeUrl("/order/upload-start-dash-board"),
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        if (callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        // Map keys are ignored: every file is sent under the same field "car_img[]" as PNG. An
        // empty map still sends the request with no files.
        List<FileParam> fileParams = new ArrayList<>();
        for (Map.Entry<String, File> entry : carImages.entrySet()) {
            fileParams.add(new FileParam(entry.getValue(),
                    "car_img[]", FileParam.FileImageFormat.PNG));
        }
        request.addFiles(fileParams);
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

    /**
     * Uploads the end dashboard images, plus refund images and an amount when isRefund is set, and
     * returns the EndDashboard result through a User.ResultObjectListener. The handlers do not use
     * handleNetError; network failures go straight to the listener.
     */
    public void submitDashBoard(boolean isRefund, HashMap<String, File> carImages,
                                ArrayList<File> refundImages, String refundAmount, int channel,
                                User.ResultObjectListener requestListener) {
        FNRequest request = FNRequest.RequestFactory.createDefault(
                RequestCommonHandler.completeUrl("/order/upload-end-dash-board"),
                new TypeToken<FNResponseData<EndDashboard>>() {
                }.getType(), new FNResponse<EndDashboard>() {
                    @Override
                    public void onSuccess(EndDashboard result) {
                        // User's refund type is written only when a listener is given: the
                        // result's system refund type, or 0 for a null result.
                        if (requestListener != null) {
                            if (result != null) {
                                User.get().setRetirType(result.getSystem_refund_type());
                            } else {
                                User.get().setRetirType(0);
                            }
                            requestListener.onResult(result);
                        }
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        requestListener.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        requestListener.onFail(netCode, msg);
                    }
                });
        // As with the start upload, keys are ignored and each image goes as "car_img[]" in PNG
        // format.
        List<FileParam> fileParams = new ArrayList<>();
        for (Map.Entry<String, File> entry : carImages.entrySet()) {
            fileParams.add(new FileParam(entry.getValue(),
                    "car_img[]", FileParam.FileImageFormat.PNG));
        }
        request.addFiles(fileParams);
        if (isRefund) {
            // A fresh list is used so the car images already added are not sent a second time
            // under the refund field.
            fileParams = new ArrayList<>();
            // With isRefund set but no refund images, an empty file list is added and the money
            // parameter is still sent.
            if (refundImages != null && refundImages.size() > 0) {
                for (int i = 0; i < refundImages.size(); i++) {
                    fileParams.add(new FileParam(refundImages.get(i),
                            "refund_img[]", FileParam.FileImageFormat.PNG));
                }
            }
            request.addFiles(fileParams);
            request.addParam("money", refundAmount);
        }
        // Only non-negative channels are sent, so -1 leaves channel out and 0 sends "0".
        if (channel >= 0) {
            request.addParam("channel", String.valueOf(channel));
        }
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

    /**
     * The first position passed to the callback is the order's own car info, and the second is the
     * one in the response (its GPS lat/lng), falling back to the order's own car info. The order and
     * its car become the user's current order and selected car.
     */
    public void requestCarInfo(Order.CarLocationCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/carinfo"), new TypeToken<FNResponseData<CarInfo>>() {
                }.getType(), new FNResponse<CarInfo>() {
                    @Override
                    public void onSuccess(CarInfo result) {
                        // A missing result, or a zero latitude or longitude, is treated as no
                        // position. Otherwise the point is converted from GPS to Amap coordinates;
                        // for example lat 0 with lng 116 gives null, and the order's own car
                        // position is used instead.
                        LatLng latLng = result == null || result.getLat() == 0 || result.getLng() == 0 ? null
                                : CoordTransform.gpsToAmap(new LatLng(result.getLat(), result.getLng()));
                        // The order and its car become the current ones on User before the
                        // callback runs, even when the response had no usable position.
                        User.get().setCurOrder(order);
                        User.get().setSeclectCar(order.getCar());
                        if (callback != null)
                            callback.onSuccess(order.getCar().getCarInfo().getLatlng(),
                                    latLng == null ? order.getCar().getCarInfo().getLatlng() : latLng);
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        // The plan flag is sent as "1" or "0".
        request.addParam("is_plan", String.valueOf(order.isPlan() ? 1 : 0));
        request.send();
    }

    /**
     * With a null callback no request is sent at all. The action string "unlock" is what selects
     * the operation on the shared control endpoint.
     */
    public void unlockCar(Order.OperateCallback callback) {
        if (callback != null) {
            requestControlCar("unlock", callback);
        }
    }

    /**
     * Same as unlock but sends action "lock"; it sends nothing when the callback is null.
     */
    public void lockCar(Order.OperateCallback callback) {
        if (callback != null) {
            requestControlCar("lock", callback);
        }
    }

    /**
     * Sends action "findcar" through the shared control request; it sends nothing when the
     * callback is null.
     */
    public void doubleFlashCar(Order.OperateCallback callback) {
        if (callback != null) {
            requestControlCar("findcar", callback);
        }
    }

    public void endTbox(Order.OperateCallback requestListener) {
        // Mirrors startTbox for the end of the trip: a non-null EndOrderBean is stored on User and
        // success is reported either way. requestListener is called without a null check, so it
        // must not be null. Network errors go to it directly, without handleNetError.
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/bluetooth/end-order"), new TypeToken<FNResponseData<EndOrderBean>>() {
                }.getType(), new FNResponse<EndOrderBean>() {
                    @Override
                    public void onSuccess(EndOrderBean result) {
                        if (result != null) {
                            User.get().setEndOrder(result);
                        }
                        requestListener.onSuccess();
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        requestListener.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String netMsg) {
                        requestListener.onFail(netCode, netMsg);
                    }
                });
        order.getOrderId();
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

    public void requestControlCar(String action, Order.OperateCallback callback) {
        // The callback is used without null checks, so it must be non-null; the lock, unlock and
        // find wrappers make sure of that. The order's order info must also be loaded, since its
        // car id is read here.
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/control"), new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        request.addParam("car_id", order.getOrderInfo().getCar_id());
        // The user's current location is sent with every control command, along with the order id,
        // car id and action.
        request.addParam("location", User.get().getStandardLatLng());
        request.addParam("action", action);
        request.send();
    }

    public void requestShareInfo(Order.ShareInfoCallback callback) {
        // The share title, url and description are logged only when a callback is present, and the
        // parsed OrderShareInfo is handed on unchanged.
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/share"), new TypeToken<FNResponseData<OrderShareInfo>>() {
                }.getType(), new FNResponse<OrderShareInfo>() {
                    @Override
                    public void onSuccess(OrderShareInfo result) {
                        if (callback != null) {
                            AppLogger.printToConsole(result.getTitle() + " url: " + result.getUrl() + "  desc:" + result.getDesc());
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

    public void payOrderWithWX(Order.OperateCallback callback) {
        String url = RequestCommonHandler.completeUrl("/pay/weixin-prepay");
        // Plan orders use the plan prepay endpoint; all others use the normal WeChat prepay
        // endpoint.
        String path = order.isPlan() ? RequestCommonHandler.completeUrl("/pay/plan-weixin-prepay") : url;
        FNRequest request = FNRequest.RequestFactory.createCached(
                path, new TypeToken<FNResponseData<WXPayParameters>>() {
                }.getType(), new FNResponse<WXPayParameters>() {
                    @Override
                    public void onSuccess(WXPayParameters result) {
                        // With pay_status 1 no WeChat payment is launched: the callback succeeds
                        // first, then a SUCCESS PayResultEvent is posted on the default EventBus.
                        if (result.getPay_status() == 1) {
                            if (callback != null)
                                callback.onSuccess();
                            PayResultEvent event = new PayResultEvent(PayResultEvent.PayStatus.SUCCESS,
                                    "无需支付");
                            EventBus.getDefault().post(event);
                        } else {
                            // Otherwise the prepay parameters go to PayManager only when
                            // return_code is "SUCCESS"; any other code fails the callback with -2
                            // and the server's return_msg. Here onSuccess only means the payment
                            // was handed to PayManager, not that it finished.
                            if (result.getReturn_code().equals("SUCCESS")) {
                                PayManager.payWithWX(result);
                                if (callback != null)
                                    callback.onSuccess();
                            } else {
                                if (callback != null) {
                                    callback.onFail(-2, result.getReturn_msg());
                                }
                            }


                        }
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

    public void payOrderWithAli(Order.OperateCallback callback, BaseActivity activity) {
        String url = RequestCommonHandler.completeUrl("/pay/alipay-prepay");
        // Plan orders use the plan Alipay prepay endpoint; all others use the normal one.
        String path = order.isPlan() ? RequestCommonHandler.completeUrl("/pay/plan-alipay-prepay") : url;
        FNRequest request = FNRequest.RequestFactory.createCached(
                path, new TypeToken<FNResponseData<AliPayParameters>>() {
                }.getType(), new FNResponse<AliPayParameters>() {
                    @Override
                    public void onSuccess(AliPayParameters result) {
                        // Same pay_status 1 short-cut as the WeChat path. Unlike WeChat there is
                        // no return_code check: any other status goes straight to PayManager with
                        // the activity. The callback's onSuccess means the payment was started.
                        if (result.getPay_status() == 1) {
                            if (callback != null)
                                callback.onSuccess();
                            PayResultEvent event = new PayResultEvent(PayResultEvent.PayStatus.SUCCESS,
                                    "无需支付");
                            EventBus.getDefault().post(event);
                        } else {
                            PayManager.payWithAli(result, activity);
                            if (callback != null)
                                callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

    public void evaluateAtEnd(String[] str, Order.OperateCallback callback) {
        // Needs exactly three ratings, in the order find-car, use-car and feel; any other length,
        // or null, returns silently with no request and no callback.
        if (str == null || str.length != 3) {
            return;
        }
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/evaluate-end"), new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        if (callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        request.addParam("find_car_exp", str[0]);
        request.addParam("use_car_exp", str[1]);
        request.addParam("feel_exp", str[2]);
        request.send();
    }


    public void evaluateOrder(String[] str, Order.OperateCallback callback) {
        // Needs exactly two ratings, interior then exterior; otherwise it returns silently. On
        // success the order is refreshed from the returned order info.
        if (str == null || str.length != 2) {
            return;
        }
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/evaluate"), new TypeToken<FNResponseData<OrderInfo>>() {
                }.getType(), new FNResponse<OrderInfo>() {
                    @Override
                    public void onSuccess(OrderInfo info) {
                        order.update(info);
                        if (callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        request.addParam("car_inner_level", str[0]);
        request.addParam("car_exterior_level", str[1]);
        request.send();
    }

    //查询行程仪表信息
    public void justifyDashboard(Order.OperateCallback callback, Order.OperateCallback endcallback) {
        // Fires callback when the start dashboard image is missing and endcallback when the end
        // image is missing; both can fire, or neither. For example start "" and end "a.png" fires
        // only callback. A null result fires neither, and errors go only to callback.
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/check-dash-board"),
                new TypeToken<FNResponseData<DashboardBean>>() {
                }.getType(), new FNResponse<DashboardBean>() {

                    @Override
                    public void onSuccess(DashboardBean result) {
                        if (result != null) {
                            if (TextUtils.isEmpty(result.getStart_dashboard_img())) {
                                if (callback != null)
                                    callback.onSuccess();
                            }
                            if (TextUtils.isEmpty(result.getEnd_dashboard_img())) {
                                if (endcallback != null)
                                    endcallback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

    //电池卡行程结束接口
    public void endBattery(Order.OperateCallback callback) {
        // Ends the trip with the user's current location as well as the order id.
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/order/end-battery"), new TypeToken<FNResponseData<Object>>() {
                }.getType(), new FNResponse<Object>() {

                    @Override
                    public void onSuccess(Object result) {
                        if (callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        if (callback != null)
                            callback.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(netCode, msg, false)) {
                            callback.onFail(netCode, msg);
                        }
                    }
                });
        request.addParam("order_id", order.getOrderId());
        request.addParam("location", User.get().getStandardLatLng());
        request.send();
    }

    public void startTbox(Order.OperateCallback requestListener) {
        // A non-null StartOrderBean is saved on User and success is reported even when the result
        // is null. requestListener is called without a null check and also receives network errors
        // directly, bypassing handleNetError.
        FNRequest request = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/bluetooth/start-order"), new TypeToken<FNResponseData<StartOrderBean>>() {
                }.getType(), new FNResponse<StartOrderBean>() {
                    @Override
                    public void onSuccess(StartOrderBean result) {
                        if (result != null) {
                            User.get().setStartOrder(result);
                        }
                        requestListener.onSuccess();
                    }

                    @Override
                    public void onError(int errorClass, String errorCode) {
                        requestListener.onFail(errorClass, errorCode);
                    }

                    @Override
                    public void onNetError(int netCode, String netMsg) {
                        requestListener.onFail(netCode, netMsg);
                    }
                });
        order.getOrderId();
        request.addParam("order_id", order.getOrderId());
        request.send();
    }


}
