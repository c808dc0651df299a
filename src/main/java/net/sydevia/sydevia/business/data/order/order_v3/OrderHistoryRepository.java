/*
 * Process-wide holder that pages through order history through OrderHistoryRemoteDataSource and
 * remembers each loaded order by id. getInstance builds the instance lazily, and destroyInstance
 * drops it, so the next getInstance starts with an empty map and a new data source.
 * loadHistoryOrders sends page and count as string parameters and, on success, copies the result
 * into a new list while filling mHistoryOrders.
 */
package net.sydevia.sydevia.business.data.order.order_v3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;

public class OrderHistoryRepository implements NetContract {

    private static OrderHistoryRepository INSTANCE;

    /**
     * 数据源
     */
    private IDataSource<List<OrderHistory>> mRemoteDataSource;

    /**
     * 历史订单
     */
    private Map<String, OrderHistory> mHistoryOrders;


    private OrderHistoryRepository() {
        mRemoteDataSource = new OrderHistoryRemoteDataSource();
        mHistoryOrders = new HashMap<>();
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    public static OrderHistoryRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OrderHistoryRepository();
        }
        return INSTANCE;
    }

    /**
     * For example page 2 and count 10 send the parameters page="2" and count="10"; errors reach
     * the caller unchanged.
     */
    public void loadHistoryOrders(int page, int count, final IDataSource.LoadDataCallback<List<OrderHistory>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        mRemoteDataSource.loadData(params, new IDataSource.LoadDataCallback<List<OrderHistory>>() {
            @Override
            public void onError(int errno, String errmsg) {
                callback.onError(errno, errmsg);
            }

            @Override
            public void onDataLoaded(List<OrderHistory> ret) {
                // A null result and an empty result both reach the caller as null, so callers must
                // check for null rather than for an empty list.
                if (ret == null || ret.size() == 0) {
                    callback.onDataLoaded(null);
                    return;
                }
                // The caller gets a new list, separate from the parsed one, while the map keeps
                // only the latest item per id across all pages loaded.
                List<OrderHistory> list = new ArrayList<>();
                for (OrderHistory item : ret) {
                    list.add(item);
                    mHistoryOrders.put(item.getOrder_id(), item);
                }
                callback.onDataLoaded(list);
            }
        });
    }
}
