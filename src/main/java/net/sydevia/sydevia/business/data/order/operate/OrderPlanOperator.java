/*
 * Runs server actions on one existing planned order and writes each reply either into that Order
 * or into the shared User singleton. The Order given to the constructor supplies the order_id of
 * every request, so an operator is tied to a single order for its lifetime. Each method builds a
 * cached FNRequest whose anonymous FNResponse forwards server errors to the callback, and network
 * errors only when RequestCommonHandler.handleNetError returns false. Some actions replace or
 * clear User's current order or detail, while updateOrderDetail changes the wrapped Order in
 * place.
 */
package net.sydevia.sydevia.business.data.order.operate;

import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class OrderPlanOperator implements NetContract {
    /**
     * The order every request acts on; requests read only its id, and updateOrderDetail writes the
     * refreshed reply back into it.
     */
    Order order;

    public OrderPlanOperator(Order order) {
        this.order = order;
    }

    public void cancelOrder(final Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order-record-plan/cancel-order"), new TypeToken<FNResponseData<OrderInfo>>() {}.getType(), new FNResponse<OrderInfo>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false) && callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(OrderInfo orderInfo) {
                // A pay_status other than 1 clears the current order detail. Exactly 1 keeps the
                // order and applies the reply to User's current order, which may differ from the
                // wrapped one.
                if (orderInfo.getPay_status() != 1) {
                    User.get().setCurOrderDetail(null);
                } else {
                    User.get().getCurOrder().update(orderInfo);
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

    /**
     * type is sent in decimal text as bluetooth_start; on success the started order replaces
     * User's current order.
     */
    public void beginOrder(int type, final Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/order-record-plan/begin"), new TypeToken<FNResponseData<OrderInfo>>() {}.getType(), new FNResponse<OrderInfo>() {
            @Override
            public void onError(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(OrderInfo orderInfo) {
                User.get().setCurOrder(null);
                // The reply is rebuilt as a non-plan Order, so code that checks the plan flag
                // treats the started order differently from the planned one.
                Order o = new Order(orderInfo, false);
                User.get().setCurOrder(o);
                callback.onSuccess();
            }
        });
        request.addParam("order_id", order.getOrderId());
        request.addParam("bluetooth_start", String.valueOf(type));
        request.send();
    }

    /**
     * Asks what cancelling would cost, without cancelling, and passes the amount and text to the
     * callback.
     */
    public void cancelOrderMoney(final Order.CancelInfoCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.
                completeUrl("/order-record-plan/cancel-order-money"), new TypeToken<FNResponseData<JsonObject>>() {}.getType(), new FNResponse<JsonObject>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false) && callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(JsonObject orderInfo) {
                // money defaults to 0 and info to null when the reply lacks those keys, so the
                // callback always gets a value for each argument.
                int money = 0;
                if (orderInfo.has("money")) {
                    money = orderInfo.get("money").getAsInt();
                }
                String info = null;
                if (orderInfo.has("info")) {
                    info = orderInfo.get("info").getAsString();
                }
                if (callback != null)
                    callback.onSuccess(money, info);
            }
        });
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

    public void doubleFlashCar(final Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.
                completeUrl("/order-record-plan/find-car"), new TypeToken<FNResponseData<Object>>() {}.getType(), new FNResponse<Object>() {
            @Override
            public void onError(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false)) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(Object orderInfo) {
                callback.onSuccess();
            }

        });
        // This request is allowed 90000 ms, that is 90 seconds, before it times out.
        request.setTimeOutMills(90000);
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

    public void getFinishOrderAmount( boolean useBalance,
                                      final Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.
                completeUrl("/order-record-plan/get-finish-amount-v2"), new TypeToken<FNResponseData<OrderDetail>>() {}
                .getType(), new FNResponse<OrderDetail>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false) && callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(OrderDetail orderDetail) {
                // The fetched detail replaces User's current order detail, which cancelOrder may
                // later clear.
                User.get().setCurOrderDetail(orderDetail);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", order.getOrderId());
        // account_pay is 1 when the balance is to be used and 0 otherwise.
        if (useBalance)
            request.addParam("account_pay", String.valueOf(1));
        else
            request.addParam("account_pay", String.valueOf(0));
        request.send();
    }

    /**
     * Reloads the order from getorder-v2 and merges the reply into the wrapped Order through
     * update, so anything holding that same Order sees the new state.
     */
    public void updateOrderDetail(final Order.OperateCallback callback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.
                completeUrl("/order/getorder-v2"), new TypeToken<FNResponseData<OrderInfo>>() {}
                .getType(), new FNResponse<OrderInfo>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onNetError(int code, String msg) {
                if (!RequestCommonHandler.handleNetError(code, msg, false) && callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(OrderInfo detail) {
                order.update(detail);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        request.addParam("order_id", order.getOrderId());
        request.send();
    }

}
