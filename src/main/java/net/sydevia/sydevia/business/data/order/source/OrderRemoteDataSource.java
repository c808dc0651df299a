/*
 * Loads an order list and passes it to a LoadDataCallback, choosing between two endpoints by the
 * pre flag. Call setPre before loadData, since the flag is read only when the URL is built.
 * Otherwise it works like the plan-list source, with cached requests, optional parameters and
 * errors forwarded to the callback.
 */
package net.sydevia.sydevia.business.data.order.source;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class OrderRemoteDataSource implements IDataSource<List<OrderDetail.OrderInfo>>, NetContract {
    /**
     * It holds only the latest request, so cancel affects only that one.
     */
    FNRequest<List<OrderDetail.OrderInfo>> mRequest;
    /**
     * It defaults to false, which selects the regular order list; true selects the plan list.
     */
    boolean pre;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap params, final LoadDataCallback<List<OrderDetail.OrderInfo>> callback) {
        String url = RequestCommonHandler.completeUrl("/order/getorderlist-v2");
        if (pre) {
            url = RequestCommonHandler.completeUrl("/order-record-plan/get-plan-list");
        }
        Type type = new TypeToken<FNResponseData<List<OrderDetail.OrderInfo>>>() {
        }.getType();
        mRequest = FNRequest.RequestFactory.createCached(url, type, new FNResponse<List<OrderDetail.OrderInfo>>() {
            @Override
            public void onError(int code, String reason) {
                callback.onError(code, reason);
            }

            @Override
            public void onNetError(int code, String reason) {
                // A network error reaches the callback only when handleNetError returns false.
                if (!RequestCommonHandler.handleNetError(code, reason, false)) {
                    callback.onError(code, reason);
                }
            }

            @Override
            public void onSuccess(List<OrderDetail.OrderInfo> data) {
                callback.onDataLoaded(data);
            }
        });

        // A null map sends the request with no extra parameters instead of failing.
        if (params != null)
            mRequest.addMapParams(params);
        mRequest.setCache(true);
        mRequest.send();
    }

    public void setPre(boolean pre) {
        this.pre = pre;
    }
}
