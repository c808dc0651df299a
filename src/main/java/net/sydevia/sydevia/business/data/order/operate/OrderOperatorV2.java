/*
 * Sends the server requests that carry one vehicle order through its life: reading the car's
 * position, starting, remote car control, dashboard photo uploads, cost queries, payment,
 * finishing, cancelling, evaluating and sharing. Each method builds an FNRequest for an endpoint
 * path and attaches an anonymous FNResponse that routes the outcome to a callback supplied by the
 * caller. It then adds form parameters and sends, so results arrive later through that callback
 * and never as return values. Most methods take the order id from the OrderDetail given to the
 * constructor, so that object and its order info must be present before they are called. Many
 * success handlers write into the shared User.get() singleton (current order detail, selected car,
 * start and end order beans), which later requests and other screens then read.
 */
package net.sydevia.sydevia.business.data.order.operate;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;

import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonObject;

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
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.AliPayParameters;
import net.sydevia.sydevia.business.data.order.bean.OrderFinishInfo;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order.bean.OrderShareInfo;
import net.sydevia.sydevia.business.data.order.bean.WXPayParameters;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.redpicket.RedPicketInfo;
import net.sydevia.sydevia.business.data.tbox.EndOrderBean;
import net.sydevia.sydevia.business.data.tbox.StartOrderBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.request.FileParam;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

/**
 * Implements NetContract, which supplies the URL_RED_PICKET_2 constant used unqualified in
 * requestRedPacketShareInfo. Apart from its two fields the operator keeps no per-request state, so
 * one instance can issue several requests for the same order.
 */
public class OrderOperatorV2 implements NetContract {
    /**
     * Package-visible and read only by finishOrderReturn and evaluateOrder, which update it when
     * it is non-null; no code in this class assigns it.
     */
    Order order;
    /**
     * The order snapshot behind every request that is keyed by order id; it is set once in the
     * constructor and never replaced here. Many responses store a newer detail in User.get(), but
     * this field keeps the old one, so sending requests from a newer snapshot needs a new
     * operator.
     */
    OrderDetail orderDetail;

    // 获取车辆信息
    public void requestCarInfo(final Order.CarLocationCallback callback) {
        // The order id goes into the URL through fixOrderIdUrl and is also sent as the order_id
        // form parameter below; most methods in this class repeat this pattern.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/carinfo-v2"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        // The anonymous TypeToken subclass captures the full generic type
        // FNResponseData<OrderDetail.CarInfo>, so Gson can parse the wrapped payload into CarInfo;
        // a plain class literal would lose the type argument to erasure.
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail.CarInfo>>() {
        }.getType(), new FNResponse<OrderDetail.CarInfo>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                // The shared network-error handler sees the error first, and the callback is told
                // of the failure only when that handler returns false.
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderDetail.CarInfo carInfo) {

                // The previously selected car's position is read before the selected car is
                // replaced, so the callback can receive both the old and the new position.
                LatLng lastLatLng = null;
                if (User.get().getSeclectCar() != null && User.get().getSeclectCar().getCarInfo() != null) {
                    lastLatLng = User.get().getSeclectCar().getCarInfo().getLatlng();
                }
                //存储车辆信息
                User.get().setSeclectCar(new Car(carInfo));
                if (callback != null) {
                    // First argument is the old position, second the new one. Example: with no
                    // selected car stored, both arguments are carInfo's position; on a later call,
                    // with car A stored at p1 and a response at p2, the callback gets (p1, p2).
                    callback.onSuccess(null == lastLatLng ? carInfo.getLatlng() : lastLatLng, carInfo.getLatlng());
                }

            }
        });
        // is_plan is sent as "1" when the snapshot reports a planned order and as "0" otherwise.
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.addParam("is_plan", String.valueOf(orderDetail.isPlan() ? 1 : 0));
        request.send();
    }

    // 取消订单
    public void cancelOrder(final Order.OperateCallback callback, boolean self, final int type, final String content) {
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/cancel-v2"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    if (callback != null) {
                        callback.onFail(errorType, message);
                    }
                }
            }

            // The returned detail is ignored; success only clears the shared current order, so
            // screens reading User.get() see no active order afterwards.
            @Override
            public void onSuccess(OrderDetail data) {
                //清理本地订单
                User.get().setCurOrderDetail(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        // self=true sends only self_cancel "0"; self=false sends self_cancel "1" with cancel_type
        // and cancel_content. Example: self=false, type=2, content "late" gives self_cancel=1,
        // cancel_type=2, cancel_content=late.
        if (self) {
            request.addParam("self_cancel", "0");
        } else {
            request.addParam("self_cancel", "1");
            request.addParam("cancel_type", String.valueOf(type));
            request.addParam("cancel_content", content);
        }

        request.send();
    }

    //租车计划取消计算金额
    public void cancelOrderMoney(final Order.CancelInfoCallback callback) {
        // Unlike the order-keyed calls, this URL is not passed through fixOrderIdUrl; the plan id
        // travels only as a form parameter.
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order-record-plan/cancel-order-money"), new TypeToken<FNResponseData<JsonObject>>() {
        }.getType(), new FNResponse<JsonObject>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Missing keys keep the defaults: money 0 and tip null. Example: {"money":15}
                // gives onSuccess(15, null). getAsInt truncates a JSON number with a fraction, so
                // 15.9 becomes 15.
                int money = 0;
                String tip = null;
                if (jsonObject.has("money")) {
                    money = jsonObject.get("money").getAsInt();
                }
                if (jsonObject.has("info")) {
                    tip = jsonObject.get("info").getAsString();
                }
                if (callback != null) {
                    callback.onSuccess(money, tip);
                }
            }
        });
        // The plan id from send_info is sent under the order_id name, so this call needs the
        // snapshot's send_info rather than its order info.
        request.addParam("order_id", String.valueOf(orderDetail.getSend_info().getPlan_id()));
        request.send();
    }

    //校验是否可取消订单
    public void checkCancel(final Order.CancelInfoCallback callback) {
        // Same request shape as cancelOrderMoney, but keyed by the order id in both URL and
        // parameter; the money and info fields are parsed the same way.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/check-cancel"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<JsonObject>>() {
        }.getType(), new FNResponse<JsonObject>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // An empty object {} yields onSuccess(0, null), so callers must treat a zero
                // amount with no tip as the "no info" case.
                int money = 0;
                String tip = null;
                if (jsonObject.has("money")) {
                    money = jsonObject.get("money").getAsInt();
                }
                if (jsonObject.has("info")) {
                    tip = jsonObject.get("info").getAsString();
                }
                if (callback != null) {
                    callback.onSuccess(money, tip);
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.send();
    }

    //开始订单
    public void startOrder(String startAddress, float remainMeters, String dashBoardUrls, int isBleStart, final Order.OperateCallback callback) {
        // Only order_id, the current location and the Bluetooth flag are sent; the other arguments
        // do not reach the request.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/start-v2"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderDetail data) {
                // A null payload stores nothing but still reports success, so User.get() may keep
                // an older order detail after this call.
                if (data != null) {
                    // The pay id is stored as a string taken from the pay record, and only when
                    // the response carries one.
                    if (data.getPay_record_info() != null) {
                        User.get().setPayId(String.valueOf(data.getPay_record_info().getPay_id()));
                    }
                    User.get().setCurOrderDetail(data);
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        // The location comes from User.get() at send time, not from the order snapshot; isBleStart
        // is sent as its decimal text, e.g. 1 becomes "1".
        request.addParam("location", User.get().getStandardLatLng());
        request.addParam("bluetooth_start", String.valueOf(isBleStart));
        request.send();
    }

    //蓝牙开始订单
    public void startTbox(final Order.OperateCallback requestListener) {
        // Targets the Bluetooth start endpoint and stores the returned start bean for later use
        // through User.get().
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/bluetooth/start-order"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<StartOrderBean>>() {
        }.getType(), new FNResponse<StartOrderBean>() {
            // Every outcome calls requestListener with no null check, and network errors skip the
            // shared handleNetError step, so the listener must be non-null and receives every
            // failure.
            @Override
            public void onError(int errorCode, String message) {
                requestListener.onFail(errorCode, message);
            }

            @Override
            public void onNetError(int errorType, String message) {
                requestListener.onFail(errorType, message);
            }

            @Override
            public void onSuccess(StartOrderBean startOrder) {
                // A null bean leaves any earlier start order stored in User.get() untouched, yet
                // success is still reported.
                if (startOrder != null) {
                    User.get().setStartOrder(startOrder);
                }

                requestListener.onSuccess();
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.send();
    }

    //蓝牙结束订单
    public void endTbox(final Order.OperateCallback requestListener) {
        // Mirrors startTbox for the Bluetooth end endpoint and stores an EndOrderBean instead.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/bluetooth/end-order"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<EndOrderBean>>() {
        }.getType(), new FNResponse<EndOrderBean>() {
            // As in startTbox, failures of both kinds go straight to the listener, which must be
            // non-null.
            @Override
            public void onError(int errorCode, String message) {
                requestListener.onFail(errorCode, message);
            }

            @Override
            public void onNetError(int errorType, String message) {
                requestListener.onFail(errorType, message);
            }

            @Override
            public void onSuccess(EndOrderBean endOrder) {
                // A null end bean keeps any previously stored one, and the listener still gets
                // onSuccess.
                if (endOrder != null) {
                    User.get().setEndOrder(endOrder);
                }
                requestListener.onSuccess();
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.send();
    }

    // 取消计划租车订单
    public void cancelPlanOrder(final Order.OperateCallback callback) {
        // Uses the same endpoint as cancelOrder but sends only order_id, with no self_cancel,
        // cancel_type or cancel_content.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/cancel-v2"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType(), new FNResponse<OrderDetail>() {

            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            // The parameter shadows the field: inside this method orderDetail is the server
            // response, while the order_id parameter added after the callback still reads the
            // constructor's snapshot.
            @Override
            public void onSuccess(OrderDetail orderDetail) {
                // 未支付则清理本地订单，否则保存返回的订单
                if (orderDetail.getSend_info() != null && orderDetail.getSend_info().getPay_status() != 1) {
                    // Example: send_info present with pay_status 0 clears the current order;
                    // pay_status 1 saves the response; a response without send_info is also saved.
                    User.get().setCurOrderDetail(null);
                } else {
                    User.get().setCurOrderDetail(orderDetail);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.send();
    }

    // 微信支付
    public void payOrderWithWX(String orderId, boolean isRecord, final Order.OperateCallback callback) {
        // isRecord selects the endpoint: true posts to the pay-record URL, false to the prepay
        // URL. The order id comes from the argument, not from the snapshot.
        String reservePayUrl = RequestCommonHandler.completeUrl("/pay/weixin-prepay");
        FNRequest request = FNRequest.RequestFactory.createCached(isRecord ? RequestCommonHandler.completeUrl("/pay/weixin-pay-record") : reservePayUrl, new TypeToken<FNResponseData<WXPayParameters>>() {
        }.getType(), new FNResponse<WXPayParameters>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(WXPayParameters payParameters) {
                // A pay_status of 1 means there is nothing to charge. The callback succeeds and a
                // SUCCESS PayResultEvent is posted on the default EventBus, so subscribers waiting
                // for a payment result continue without the WeChat SDK being opened.
                if (payParameters.getPay_status() == 1) {
                    if (callback != null) {
                        callback.onSuccess();
                    }

                    PayResultEvent rs = new PayResultEvent(PayResultEvent.PayStatus.SUCCESS, "无需支付");
                    EventBus.getDefault().post(rs);
                } else {
                    // onSuccess here means only that the parameters were handed to
                    // PayManager.payWithWX, not that the payment finished.
                    if (payParameters.getReturn_code().equals("SUCCESS")) {
                        PayManager.payWithWX(payParameters);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            // A return code other than "SUCCESS" fails with the fixed code -2 and
                            // the server's return_msg, and nothing is handed to PayManager.
                            callback.onFail(-2, payParameters.getReturn_msg());
                        }
                    }
                }
            }
        });
        request.addParam("order_id", orderId);
        request.send();
    }

    // 支付宝支付
    public void payOrderWithAli(int record_id, String orderId, boolean isRecord, final Order.OperateCallback callback, final BaseActivity activity) {
        // Endpoint choice by isRecord works as in payOrderWithWX; the activity is passed to
        // PayManager because the Alipay flow is started from it.
        String reservePayUrl = RequestCommonHandler.completeUrl("/pay/alipay-prepay");
        FNRequest request = FNRequest.RequestFactory.createCached(isRecord ? RequestCommonHandler.completeUrl("/pay/alipay-pay-record") : reservePayUrl, new TypeToken<FNResponseData<AliPayParameters>>() {
        }.getType(), new FNResponse<AliPayParameters>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(AliPayParameters payParameters) {
                // Unlike the WeChat path, no return code is checked: any pay_status other than 1
                // goes straight to PayManager.payWithAli, and the callback then succeeds.
                if (payParameters.getPay_status() == 1) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    PayResultEvent rs = new PayResultEvent(PayResultEvent.PayStatus.SUCCESS, "无需支付");
                    EventBus.getDefault().post(rs);

                } else {
                    PayManager.payWithAli(payParameters, activity);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

            }
        });
        request.addParam("order_id", orderId);
        // record_id is sent as hbfq only when positive. Example: 0 or -1 omits the parameter, and
        // 3 sends hbfq=3.
        if (record_id > 0) {
            request.addParam("hbfq", String.valueOf(record_id));
        }
        request.send();
    }

    // 获取待支付费用
    public void getWorkingOrderAmount(final Order.OperateCallback callback) {
        // Fetches the running cost of the order and refreshes both the shared current order and
        // the selected car from the response.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/get-working-amount-v2"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) callback.onFail(errorCode, message);
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderDetail data) {
                //存储车辆信息
                User.get().setCurOrderDetail(data);
                // The selected car is rebuilt from the response's car_info, so a successful
                // response must carry car info for the Car constructor.
                User.get().setSeclectCar(new Car(data.getCar_info()));
                if (callback != null) callback.onSuccess();
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.send();
    }

    //获取红包分享信息
    public void requestRedPacketShareInfo(String orderId, final User.ResultObjectListener listener) {
        // The order id is appended as a query string to the URL from NetContract rather than added
        // with addParam, and the request is sent straight from the factory call.
        String url = URL_RED_PICKET_2 + "?order_id=" + orderId;
        FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<RedPicketInfo>>() {
        }.getType(), new FNResponse<RedPicketInfo>() {
            @Override
            public void onError(int errorCode, String message) {
                if (listener != null) {
                    listener.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                // Unlike the error path, this path does not check listener for null, so a null
                // listener is only safe while the shared handler takes every network error.
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    listener.onFail(errorType, message);
                }

            }

            @Override
            public void onSuccess(RedPicketInfo redPicketInfo) {
                if (listener != null) {
                    listener.onResult(redPicketInfo);
                }
            }
        }).send();
    }

    //获取结束订单费用
    public void getFinishOrderAmount(String orderId, String couponId, String voucherId, boolean enableIncomeCash, final Order.OperateCallback callback) {
        // Takes the order id as an argument, so it can price an order other than the snapshot, for
        // example one passed in by a settlement screen.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/get-finish-amount-v2"), orderId);
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderDetail data) {
                User.get().setCurOrderDetail(data);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderId));
        // Coupon and voucher ids are added only when non-null and non-empty, the voucher under the
        // name ac_id. Example: couponId "" and voucherId "7" send only ac_id=7.
        if (null != couponId && !couponId.isEmpty()) {
            request.addParam("coupon_id", couponId);
        }
        if (voucherId != null && !voucherId.isEmpty()) {

            request.addParam("ac_id", voucherId);
        }
        // account_pay is "1" when income cash is to be used and "0" otherwise; it is sent in both
        // cases, unlike the optional coupon and voucher.
        if (enableIncomeCash) {
            request.addParam("account_pay", String.valueOf(1));
        } else {
            request.addParam("account_pay", String.valueOf(0));
        }
        request.send();
    }

    //计划租车获取结束订单费用
    public void getFinishOrderAmount(boolean enableIncomeCash, final Order.OperateCallback callback) {
        // Planned-rental variant: the order-record-plan endpoint, with the snapshot's order id and
        // no coupon or voucher parameters.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order-record-plan/get-finish-amount-v2"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderDetail data) {
                // Replaces the shared current order with the priced detail, which the payment
                // screens then read.
                User.get().setCurOrderDetail(data);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        if (enableIncomeCash) {
            request.addParam("account_pay", String.valueOf(1));
        } else {
            request.addParam("account_pay", String.valueOf(0));
        }
        request.send();
    }

    //计划租车找车
    public void doublePlanFlashCar(final Order.OperateCallback callback) {
        // Asks the planned-rental endpoint to locate the car; callback must be non-null because no
        // outcome checks it.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order-record-plan/find-car"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<Object>>() {
        }.getType(), new FNResponse<Object>() {
            @Override
            public void onError(int errorCode, String message) {
                callback.onFail(errorCode, message);
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(Object object) {
                callback.onSuccess();
            }
        });
        // The timeout is raised to 90 seconds (90 * 1000 ms) before sending; without it the
        // request would use the factory's default timeout.
        request.setTimeOutMills(90 * 1000);
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.send();
    }


    // 订单结束还车
    public void finishOrderReturn(final Order.OrderFinishCallback callback) {
        // The URL is built without fixOrderIdUrl; the order id travels only as the order_id form
        // parameter.
        String url = RequestCommonHandler.completeUrl("/order/finishret");
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderFinishInfo>>() {
        }.getType(), new FNResponse<OrderFinishInfo>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderFinishInfo finishInfo) {
                // Updates the Order object, if one is set (the constructor leaves it null), not
                // User.get(); it uses the order info nested in the finish response.
                if (order != null) {
                    order.update(finishInfo.getOrderInfo());
                }
                if (callback != null) {
                    // The server's process code and message are passed to the caller unchanged, so
                    // the caller decides what each code means.
                    callback.onSuccess(finishInfo.getProcess_code(), finishInfo.getProcess_msg());
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        // The 90 second timeout is set after the parameters but before send(), which is the call
        // that must see it.
        request.setTimeOutMills(90 * 1000);
        request.send();
    }
    //结束订单
    public void freeFinishOrder(String offLampUrls, final Order.OperateCallback callback, final int isAuto, int isEnd) {

        // Ends the order through the free-finish endpoint and stores the returned detail as the
        // shared current order.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/free-finish"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderDetail orderDetail) {
                User.get().setCurOrderDetail(orderDetail);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        // isEnd is sent as bluetooth_end and isAuto as return_type, both as decimal text; note
        // that the argument order differs from the parameter order.
        request.addParam("bluetooth_end", String.valueOf(isEnd));
        request.addParam("return_type", String.valueOf(isAuto));
        // A null or empty offLampUrls is sent as an empty string, so the off_lamp parameter is
        // always present.
        request.addParam("off_lamp", TextUtils.isEmpty(offLampUrls) ? "" : offLampUrls);
        // The user location is built from User.get().getLatestLatlng() at send time.
        request.addParam("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
        request.send();
    }

    // 订单结束
    public void finishOrder(String X_data, String Y_data, String ak_data, String lo_id, final Order.OperateCallback callback, final int isAuto, int isEnd, String storeId) {
        // The arguments map to parameters as follows: lo_id to address, ak_data to off_lamp,
        // X_data to full_address, Y_data to full_address_desc and storeId to store_id.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/finish-order-v3"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderDetail orderDetail) {
                User.get().setCurOrderDetail(orderDetail);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.addParam("bluetooth_end", String.valueOf(isEnd));
        request.addParam("return_type", String.valueOf(isAuto));
        // Null or empty address and off_lamp values are sent as empty strings, so the server
        // always receives both keys.
        request.addParam("address", TextUtils.isEmpty(lo_id) ? "" : lo_id);
        request.addParam("off_lamp", TextUtils.isEmpty(ak_data) ? "" : ak_data);
        // The parking point the user chose, as the upload path sends it.
        if (!TextUtils.isEmpty(storeId)) {
            request.addParam("store_id", storeId);
        }
        // The full address pair is sent only when User.get() holds a current order whose return
        // store is empty. Example: a return store of "" sends full_address and full_address_desc,
        // a return store of "12" omits both, and no current order omits both. This reads the
        // shared order, not the snapshot.
        if (User.get().getCurOrderDetail() != null && TextUtils.isEmpty(User.get().getCurOrderDetail().getOrder_info().getReturn_store())) {

            request.addParam("full_address", TextUtils.isEmpty(X_data) ? "" : X_data);
            request.addParam("full_address_desc", TextUtils.isEmpty(Y_data) ? "" : Y_data);
        }
        // When no latest position is known, the literal "11" is sent in place of a location
        // string.
        request.addParam("user_location", null == User.get().getLatestLatlng() ? "11" : User.get().getStandardLocationString(User.get().getLatestLatlng()));

        request.send();
    }

    //结束时评价
    public void evaluateAtEnd(String[] options1, final Order.OperateCallback callback) {

        // Needs exactly three answers; any other count, or null, returns without sending and
        // without calling the callback, so the caller waits for a result that never comes.
        if (options1 == null || options1.length != 3) {
            return;
        }
        // Not passed through fixOrderIdUrl; the order id is sent only as a form parameter.
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order/evaluate-end"), new TypeToken<FNResponseData<Object>>() {
        }.getType(), new FNResponse<Object>() {

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onFail(code, desc);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        // The answers go out by position: index 0 as find_car_exp, index 1 as use_car_exp, index 2
        // as feel_exp.
        request.addParam("find_car_exp", options1[0]);
        request.addParam("use_car_exp", options1[1]);
        request.addParam("feel_exp", options1[2]);

        request.send();
    }


    public void endBattery(Order.OperateCallback callback) {
        // Sends the order id and current location to the end-battery endpoint; the response body
        // is ignored and only success or failure reaches the callback.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/end-battery"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<Object>>() {
        }.getType(), new FNResponse<Object>() {

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onFail(code, desc);
                }

            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.addParam("location", User.get().getStandardLatLng());
        request.send();
    }

    // 开始计划订单
    public void beginOrder(int isBleStart, final Order.OperateCallback callback) {
        // Starts a planned order; callback must be non-null since every outcome calls it directly.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order-record-plan/begin-v2"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorCode, String message) {
                callback.onFail(errorCode, message);
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderDetail orderDetail) {
                // Here orderDetail is the response parameter, not the field; it replaces the
                // shared current order before the callback runs.
                User.get().setCurOrderDetail(orderDetail);
                callback.onSuccess();
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.addParam("bluetooth_start", String.valueOf(isBleStart));
        request.send();
    }

    // 车辆上电
    public void getPowerOn(int isBleStart, final User.ResultObjectListener callback) {
        // Sends a power-on request for the snapshot's car and hands the returned StartOrderBean to
        // the listener without storing it in User.get().
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/power-on"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<StartOrderBean>>() {
        }.getType(), new FNResponse<StartOrderBean>() {
            @Override
            public void onError(int errorCode, String message) {
                callback.onFail(errorCode, message);
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(StartOrderBean startOrderBean) {
                callback.onResult(startOrderBean);
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.addParam("location", User.get().getStandardLatLng());
        // car_id comes from the snapshot's car info, so the snapshot must carry car info as well
        // as order info.
        request.addParam("car_id", orderDetail.getCar_info().getCar_id());
        // String concatenation turns isBleStart into text, e.g. 0 becomes "0", the same result as
        // String.valueOf.
        request.addParam("bluetooth_start", "" + isBleStart);
        request.send();
    }

    // 控车-寻车
    public void doubleFlashCar(final Order.OperateCallback callback) {
        // With a null callback no request is sent at all; this guard matters because
        // requestControlCar calls its callback without null checks.
        if (callback != null) {
            requestControlCar("findcar", callback);
        }
    }

    // 控车-解锁车门
    public void unlockCar(final Order.OperateCallback callback) {
        // The "unlock" action, guarded the same way: a null callback means no request.
        if (callback != null) {
            requestControlCar("unlock", callback);
        }
    }

    // 控车-关闭车门
    public void lockCar(final Order.OperateCallback callback) {
        // The "lock" action, guarded the same way as the other control wrappers.
        if (callback != null) {
            requestControlCar("lock", callback);
        }
    }

    // 控车请求
    public void requestControlCar(String action, final Order.OperateCallback callback) {
        // Public, so callers can send an action string directly; callback must then be non-null.
        // Each request carries order id, car id, current location and the action.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/control"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<Object>>() {
        }.getType(), new FNResponse<Object>() {
            @Override
            public void onError(int errorCode, String message) {
                callback.onFail(errorCode, message);
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.addParam("car_id", orderDetail.getCar_info().getCar_id());
        request.addParam("location", User.get().getStandardLatLng());
        request.addParam("action", action);
        request.send();
    }

    //获取开始结束订单仪表盘状态
    public void justifyDashboard(final Order.OperateCallback callback, final Order.OperateCallback callback2) {
        // Checks which dashboard photos the server still lacks; callback stands for the start
        // image and callback2 for the end image.
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order/check-dash-board"), new TypeToken<FNResponseData<DashboardBean>>() {
        }.getType(), new FNResponse<DashboardBean>() {

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onFail(code, desc);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    // Failures are reported only to callback, never to callback2.
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(DashboardBean dashboardBean) {

                // A null bean fires neither callback, so the caller gets no signal at all for that
                // response.
                if (dashboardBean != null) {

                    // Each empty image fires its own callback, and both may fire for one response.
                    // Example: start "" and end "a.png" fire only callback; both empty fire
                    // callback and then callback2.
                    if (TextUtils.isEmpty(dashboardBean.getStart_dashboard_img())) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                    if (TextUtils.isEmpty(dashboardBean.getEnd_dashboard_img())) {
                        if (callback2 != null) {
                            callback2.onSuccess();
                        }
                    }
                }
            }

        });

        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.send();
    }

    //上传开始仪表盘图片
    public void uploadStartDashboard(int isBleStart, HashMap<String, File> dashboardFiles, final Order.OperateCallback callback) {
        // A null map returns without sending or calling back.
        if (dashboardFiles == null) {
            return;
        }
        // Uses createDefault rather than createCached, since this request carries file uploads.
        FNRequest request = FNRequest.RequestFactory.createDefault(RequestCommonHandler.completeUrl("/order/upload-start-dash-board"), new TypeToken<FNResponseData<StartOrderBean>>() {
        }.getType(), new FNResponse<StartOrderBean>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(StartOrderBean startOrderBean) {
                // The returned start bean is stored in User.get() only when a callback is present;
                // with a null callback the upload succeeds but nothing is stored.
                if (callback != null) {

                    User.get().setStartOrder(startOrderBean);
                    callback.onSuccess();
                }
            }
        });
        List<FileParam> params = new ArrayList<>();
        // Map keys are ignored; each file is added under the same array field car_img[] as PNG. An
        // empty map sends the request with no files.
        for (Map.Entry<String, File> me : dashboardFiles.entrySet()) {
            params.add(new FileParam(me.getValue(), "car_img" + "[]", FileParam.FileImageFormat.PNG));
        }
        request.addFiles(params);
        request.addParam("bluetooth_start", String.valueOf(isBleStart));
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        // Logs the Bluetooth flag and order id at error level under the blueToothTag tag before
        // sending.
        Log.e("blueToothTag", "bluetooth_start: " + String.valueOf(isBleStart) + "   PARAM_ORDER_ID:" + String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.send();
    }

    //订单评价
    public void evaluateOrder(String[] options, final Order.OperateCallback callback) {
        // Needs exactly two ratings; any other count, or null, returns without sending or calling
        // back.
        if (options == null || options.length != 2) {
            return;
        }
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/evaluate"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderInfo>>() {
        }.getType(), new FNResponse<OrderInfo>() {

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onFail(code, desc);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderInfo orderInfo) {
                // Updates the Order object, if one is set, with the returned info, not User.get().
                if (order != null) {
                    // The returned OrderInfo goes to the order field only; when that field is null
                    // the response is dropped and just success is reported.
                    order.update(orderInfo);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        // Index 0 is sent as car_inner_level and index 1 as car_exterior_level.
        request.addParam("car_inner_level", options[0]);
        request.addParam("car_exterior_level", options[1]);
        request.send();
    }

    //上传结束仪表盘图片
    public void submitDashBoard(boolean isRetir, HashMap<String, File> imgs, ArrayList<File> imgs2, String leftNumber, int channel, final User.ResultObjectListener callback) {
        // imgs must be non-null because it is iterated without a check; imgs2 may be null.
        FNRequest request = FNRequest.RequestFactory.createDefault(RequestCommonHandler.completeUrl("/order/upload-end-dash-board"), new TypeToken<FNResponseData<EndDashboard>>() {
        }.getType(), new FNResponse<EndDashboard>() {

            // Both failure paths call callback directly, with no null check and no shared
            // network-error handling, so callback must be non-null.
            @Override
            public void onError(int code, String desc) {
                callback.onFail(code, desc);
            }

            @Override
            public void onNetError(int errorType, String message) {
                callback.onFail(errorType, message);
            }

            @Override
            public void onSuccess(EndDashboard data) {
                if (callback != null) {
                    // The refund type is stored from the response, or reset to 0 when the payload
                    // is null, before the listener gets the data.
                    if (data != null)
                        User.get().setRetirType(data.getSystem_refund_type());
                    else User.get().setRetirType(0);

                    callback.onResult(data);
                }
            }
        });
        List<FileParam> params = new ArrayList<>();
        for (Map.Entry<String, File> me : imgs.entrySet()) {
            params.add(new FileParam(me.getValue(), "car_img" + "[]", FileParam.FileImageFormat.PNG));
        }
        request.addFiles(params);
        // Refund photos under refund_img[] and the money value are added only when isRetir is
        // true. A null or empty imgs2 still adds an empty file list.
        if (isRetir) {
            List<FileParam> params2 = new ArrayList<>();
            if (imgs2 != null && imgs2.size() > 0) {
                for (int i = 0; i < imgs2.size(); i++) {
                    params2.add(new FileParam(imgs2.get(i), "refund_img" + "[]", FileParam.FileImageFormat.PNG));
                }
            }
            request.addFiles(params2);
            request.addParam("money", leftNumber);
        }
        // channel is sent only when it is zero or more. Example: -1 omits it and 2 sends
        // channel=2.
        if (channel >= 0) {
            request.addParam("channel", String.valueOf(channel));
        }
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.send();
    }

    /**
     * Takes an explicit order id for both the URL and the form parameter, independent of the
     * snapshot.
     */
    public void requestShareInfo(String mOrderId, final Order.ShareInfoCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/share"), mOrderId), new TypeToken<FNResponseData<OrderShareInfo>>() {
        }.getType(), new FNResponse<OrderShareInfo>() {

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderShareInfo data) {
                if (callback != null) {
                    // Logs the share title, URL and description to the console before handing the
                    // data to the callback.
                    AppLogger.printToConsole(data.getTitle() + " url: " + data.getUrl() + "  desc:" + data.getDesc());
                    callback.onSuccess(data);
                }
            }
        });
        request.addParam("order_id", mOrderId);
        request.send();
    }

    //更新订单信息
    public void updateOrderDetail(@Nullable String s, final Order.OperateCallback callback) {
        // s may be null and is passed unchanged to fixOrderIdUrl and as order_id; whatever detail
        // returns replaces the shared current order.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/getorder-v2"), s);
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderDetail data) {
                User.get().setCurOrderDetail(data);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", s);
        request.send();
    }

    //更新订单信息
    public void updateOrderDetail(final Order.OperateCallback callback) {
        // Refreshes the snapshot's order from the server into User.get(); the snapshot field
        // itself keeps its old value.
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/getorder-v2"), String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        FNRequest request = FNRequest.RequestFactory.createCached(url, new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onNetError(int errorType, String message) {
                if (!RequestCommonHandler.handleNetError(errorType, message, false)) {
                    callback.onFail(errorType, message);
                }
            }

            @Override
            public void onSuccess(OrderDetail data) {
                User.get().setCurOrderDetail(data);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", String.valueOf(orderDetail.getOrder_info().getOrder_id()));
        request.send();
    }

    /**
     * Stores the snapshot that most request methods read; order is left unset, so the order
     * updates in finishOrderReturn and evaluateOrder are skipped until other code assigns it.
     */
    public OrderOperatorV2(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }
}
