/*
 * Fetches order data from the server and keeps in-memory copies of loaded history orders. One
 * shared instance, created lazily by getInstance, owns a remote data source and two maps keyed by
 * order id: one for regular history orders and one for pre-orders. Only loadHistoryOrders fills
 * these maps, so getOrderById and getPreOrderById return null for any id not seen in an earlier
 * successful page load. The other load methods send single-order requests and pass results
 * straight to the caller's callback without caching them.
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
import net.sydevia.sydevia.business.data.order.bean.TraceInfo;
import net.sydevia.sydevia.business.data.order.source.OrderRemoteDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;

public class OrderRepository implements NetContract {

    /**
     * Lazily created shared instance. destroyInstance sets it back to null, so the next
     * getInstance builds a fresh repository with empty caches.
     */
    private static OrderRepository INSTANCE;
    /**
     * Typed as IDataSource, but loadHistoryOrders casts it to OrderRemoteDataSource, which works
     * because the constructor assigns that class.
     */
    private IDataSource<List<OrderDetail.OrderInfo>> mRemoteDataSource;
    /**
     * Regular history orders, keyed by the decimal text of the order id. A later page holding the
     * same id replaces the earlier entry.
     */
    private Map<String, OrderDetail.OrderInfo> mHistoryOrders;
    /**
     * Filled the same way as the regular map, but only when loadHistoryOrders runs with pre set to
     * true.
     */
    private Map<String, OrderDetail.OrderInfo> mHistoryPreOrders;

    private OrderRepository() {
        mRemoteDataSource = new OrderRemoteDataSource();
        mHistoryOrders = new HashMap<>();
        mHistoryPreOrders = new HashMap<>();
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    public static OrderRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OrderRepository();
        }
        return INSTANCE;
    }

    /**
     * Cancels through the data source that loadHistoryOrders uses. The other load methods send
     * their requests through NetUploadUtils or FNRequest instead.
     */
    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }


    /**
     * Reads the cache only, with no network call. The id must match String.valueOf of the order
     * id, so order 1024 is found under "1024".
     */
    public OrderDetail.OrderInfo getOrderById(String id) {
        if (mHistoryOrders.containsKey(id)) {
            return mHistoryOrders.get(id);
        }
        return null;
    }

    /**
     * Posts the order id to the history endpoint and hands the parsed OrderDetail to the callback.
     * A null payload is dropped, so in that case the callback receives neither onDataLoaded nor
     * onError.
     */
    public void getOrderHistoryInfo(String orderId, final IDataSource.LoadDataCallback<OrderDetail> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);

        String url = "/order/getorder-history";

        // The anonymous TypeToken subclass keeps the generic argument, so the response parses as
        // FNResponseData wrapping OrderDetail.
        Type type = new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType();
        NetUploadUtils.postCached(params, url, type, new IDataSource.LoadDataCallback<OrderDetail>() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onDataLoaded(OrderDetail data) {
                if (data != null) {
                    callback.onDataLoaded(data);
                }
            }
        });
    }


    /**
     * Follows the same flow as getOrderHistoryInfo against the v2 endpoint, and also drops a null
     * payload without calling back.
     */
    public void getOrderInfo(String orderId, final IDataSource.LoadDataCallback<OrderDetail> callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        String url = "/order/getorder-v2";
        Type type = new TypeToken<FNResponseData<OrderDetail>>() {
        }.getType();
        NetUploadUtils.postCached(params, url, type, new IDataSource.LoadDataCallback<OrderDetail>() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onDataLoaded(OrderDetail data) {
                if (data != null) {
                    callback.onDataLoaded(data);
                }
            }
        });
    }

    public OrderDetail.OrderInfo getPreOrderById(String id) {
        if (mHistoryPreOrders.containsKey(id)) {
            return mHistoryPreOrders.get(id);
        }
        return null;
    }

    /**
     * Loads one page, caches each order in the map chosen by pre, and passes a new list of the
     * same orders to the callback. A null or empty page is reported as onDataLoaded(null), not as
     * an empty list.
     */
    public void loadHistoryOrders(final boolean pre, int page, int count,
                                  final IDataSource.LoadDataCallback<List<OrderDetail.OrderInfo>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        ((OrderRemoteDataSource) mRemoteDataSource).setPre(pre);
        mRemoteDataSource.loadData(params, new IDataSource.LoadDataCallback<List<OrderDetail.OrderInfo>>() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onDataLoaded(List<OrderDetail.OrderInfo> data) {
                if (data == null || data.size() == 0) {
                    callback.onDataLoaded(null);
                } else {
                    List<OrderDetail.OrderInfo> list = new ArrayList<>();
                    // pre is the value captured when the page was requested, so the orders land in
                    // the map that matches this request.
                    if (pre) {
                        for (OrderDetail.OrderInfo order : data) {
                            list.add(order);
                            mHistoryPreOrders.put(String.valueOf(order.getOrder_id()), order);
                        }
                    } else {
                        for (OrderDetail.OrderInfo order : data) {
                            list.add(order);
                            mHistoryOrders.put(String.valueOf(order.getOrder_id()), order);
                        }
                    }
                    callback.onDataLoaded(list);
                }
            }
        });
    }


    /**
     * Fetches a single order through FNRequest and wraps it in an Order built with false as the
     * second argument. Nothing is cached.
     */
    public void loadOrderDetail(String orderId,
                                final IDataSource.LoadDataCallback<Order> callback) {
        FNResponse<OrderInfo> requestCallback = new FNResponse<OrderInfo>() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            // Network errors go to the common handler first. Only an error it reports as unhandled
            // reaches onError, so a handled error produces no callback at all.
            @Override
            public void onNetError(int code, String msg) {
                boolean handled = RequestCommonHandler.handleNetError(code, msg, false);
                if (handled) {
                    return;
                }
                callback.onError(code, msg);
            }

            @Override
            public void onSuccess(OrderInfo data) {
                Order order = new Order(data, false);
                callback.onDataLoaded(order);
            }
        };

        String url = RequestCommonHandler.completeUrl("/order/getorder");
        Type type = new TypeToken<FNResponseData<OrderInfo>>() {
        }.getType();
        FNRequest request = FNRequest.RequestFactory.createCached(url, type, requestCallback);
        request.addParam("order_id", orderId);
        request.send();
    }

    /**
     * Fetches tracking data for one order. The id is put into the URL by fixOrderIdUrl and is also
     * sent as a request parameter.
     */
    public void loadOrderTrace(String orderId,
                               final IDataSource.LoadDataCallback<TraceInfo> callback) {
        FNResponse<TraceInfo> requestCallback = new FNResponse<TraceInfo>() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onNetError(int code, String msg) {
                boolean handled = RequestCommonHandler.handleNetError(code, msg, false);
                if (handled) {
                    return;
                }
                callback.onError(code, msg);
            }

            @Override
            public void onSuccess(TraceInfo data) {
                callback.onDataLoaded(data);
            }
        };
        String url = RequestCommonHandler.fixOrderIdUrl(RequestCommonHandler.completeUrl("/order/order-track"), orderId);
        Type type = new TypeToken<FNResponseData<TraceInfo>>() {
        }.getType();
        FNRequest request = FNRequest.RequestFactory.createCached(url, type, requestCallback);
        request.addParam("order_id", orderId);
        request.send();
    }

}
