/*
 * Holds plan orders in a single shared repository: loadPlanOrders fetches OrderInfo records
 * through OrderPlanRemoteDataSource, wraps each in a plan Order, and caches them by order id while
 * handing the list to the caller. updateOrderStateV2 separately fetches one plan order's status
 * from "/v2/plan/plan-status" with the order id and the user's location.
 */
package net.sydevia.sydevia.business.data.order;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order.bean.OrderStatus;
import net.sydevia.sydevia.business.data.order.source.OrderPlanRemoteDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class OrderPlanRepository implements NetContract {
    /**
     * One data source lasts for the life of the instance; cancelLoad cancels through this same
     * object.
     */
    private IDataSource<List<OrderInfo>> mRemoteDataSource = new OrderPlanRemoteDataSource();
    /**
     * Keyed by order id; it is rebuilt by each successful load.
     */
    private Map<String, Order> mPlanOrders = new HashMap<>();
    /**
     * Created lazily by getInstance; after destroyInstance, the next call builds a fresh instance
     * with an empty map and a new data source.
     */
    private static OrderPlanRepository INSTANCE = null;

    private OrderPlanRepository() {
    }

    public static OrderPlanRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OrderPlanRepository();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }

    public void loadPlanOrders(IDataSource.LoadDataCallback<List<Order>> loadDataCallback) {
        mRemoteDataSource.loadData(null, new IDataSource.LoadDataCallback<List<OrderInfo>>() {
            @Override
            public void onDataLoaded(List<OrderInfo> data) {
                // The cache is cleared before the empty check, so an empty or null result leaves
                // it empty, while an error leaves it untouched.
                mPlanOrders.clear();
                // Callers receive null, not an empty list, when there are no plan orders.
                if (data == null || data.size() == 0) {
                    loadDataCallback.onDataLoaded(null);
                    return;
                }
                List<Order> localOrders = new ArrayList<>();
                for (OrderInfo orderInfo :
                        data) {
                    // Every record is wrapped as a plan Order, so each one gets an
                    // OrderPlanOperator.
                    Order order = new Order(orderInfo, true);
                    localOrders.add(order);
                    // When two records share an order id, the later one replaces the earlier in
                    // the map, but both stay in the returned list.
                    mPlanOrders.put(order.getOrderId(), order);
                }

                loadDataCallback.onDataLoaded(localOrders);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                loadDataCallback.onError(errCode, errMsg);
            }
        });
    }

    //获取预约单最新的状态V2
    public void updateOrderStateV2(String orderId, OrderStatusCallback callback) {
        String url = RequestCommonHandler.completeUrl("/v2/plan/plan-status");
        // The order id is placed into the URL here and, when it is not null, also sent as the
        // order_id parameter below.
        url = RequestCommonHandler.fixOrderIdUrl(url, orderId);
        Type type = new TypeToken<FNResponseData<OrderStatus>>() {
        }.getType();
        FNRequest request = FNRequest.RequestFactory.createCached(url, type, new FNResponse<OrderStatus>() {
            @Override
            public void onNetError(int code, String message) {
                // Each branch checks for a null callback, so passing null is allowed; network
                // errors reach the callback only when handleNetError returns false.
                if (!RequestCommonHandler.handleNetError(code, message, false) && callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFail(code, error);
                }
            }

            @Override
            public void onSuccess(OrderStatus orderStatus) {
                if (callback != null) {
                    callback.onSuccess(orderStatus);
                }
            }
        });
        if (orderId != null) {
            request.addParam("order_id", orderId);
        }
        // The location is added on every call, including when orderId is null.
        request.addParam("location", User.get().getStandardLatLng());
        request.send();
    }

    /**
     * Success delivers the parsed OrderStatus, and failure delivers the code and message from
     * either error path.
     */
    public interface OrderStatusCallback {
        void onSuccess(OrderStatus reuseCarInfo);

        void onFail(int errCode, String error);
    }
}
