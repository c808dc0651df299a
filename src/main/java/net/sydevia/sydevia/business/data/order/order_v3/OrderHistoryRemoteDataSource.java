/*
 * Requests the travel-list endpoint and delivers the parsed list of OrderHistory to a
 * LoadDataCallback. loadData builds a cached request, adds the caller's parameters, turns caching
 * on and sends it, while cancel stops the request built last. Because the request is kept in one
 * field, a second loadData replaces the reference and cancel can then reach only the newer
 * request.
 */
package net.sydevia.sydevia.business.data.order.order_v3;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class OrderHistoryRemoteDataSource implements IDataSource<List<OrderHistory>>, NetContract {

    /**
     * Last request built by loadData; it stays null until the first call, which is why cancel
     * checks it.
     */
    FNRequest<List<OrderHistory>> mRequest;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap params, final IDataSource.LoadDataCallback<List<OrderHistory>> callback) {
        // The anonymous TypeToken subclass captures the full generic type, so both the response
        // wrapper and the list's element type survive erasure.
        Type clazz = new TypeToken<FNResponseData<List<OrderHistory>>>() {
        }.getType();
        mRequest = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/user-center/travel-list"), clazz, new FNResponse<List<OrderHistory>>() {
            @Override
            public void onError(int errno, String errmsg) {
                callback.onError(errno, errmsg);
            }

            @Override
            public void onNetError(int state_code, String errmsg) {
                // The shared handler sees network errors first, and the callback hears of one only
                // when that handler returns false.
                if (!RequestCommonHandler.handleNetError(state_code, errmsg, false))
                    callback.onError(state_code, errmsg);
            }

            @Override
            public void onSuccess(List<OrderHistory> ret) {
                callback.onDataLoaded(ret);
            }
        });
        // A null map sends the request with no extra parameters rather than failing.
        if (params != null) {
            mRequest.addMapParams(params);
        }
        mRequest.setCache(true);
        mRequest.send();
    }
}
