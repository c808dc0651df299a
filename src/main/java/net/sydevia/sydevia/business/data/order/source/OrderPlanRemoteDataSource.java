/*
 * Fetches the plan list and passes it to a LoadDataCallback. loadData builds a cached request,
 * adds caller parameters, enables caching and sends it, forwarding success and errors to the
 * callback.
 */
package net.sydevia.sydevia.business.data.order.source;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class OrderPlanRemoteDataSource implements IDataSource<List<OrderInfo>>, NetContract {
    /**
     * It is replaced on each loadData call, so cancel stops only the most recent request. Before
     * the first load it is null, and cancel then does nothing.
     */
    FNRequest<List<OrderInfo>> mRequest;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap params, final LoadDataCallback<List<OrderInfo>> callback) {
        String url = RequestCommonHandler.completeUrl("/order-record-plan/plan-list-v2");
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which a plain
        // class literal could not do because of erasure.
        Type type = new TypeToken<FNResponseData<List<OrderInfo>>>() {
        }.getType();
        mRequest = FNRequest.RequestFactory.createCached(url, type, new FNResponse<List<OrderInfo>>() {
            @Override
            public void onError(int code, String reason) {
                callback.onError(code, reason);
            }

            @Override
            public void onNetError(int code, String reason) {
                // RequestCommonHandler gets the first chance at a network error; the callback
                // hears about it only when that call returns false.
                if (!RequestCommonHandler.handleNetError(code, reason, false)) {
                    callback.onError(code, reason);
                }
            }

            @Override
            public void onSuccess(List<OrderInfo> data) {
                callback.onDataLoaded(data);
            }
        });

        if (params != null)
            mRequest.addMapParams(params);
        mRequest.setCache(true);
        mRequest.send();
    }

}
