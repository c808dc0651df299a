/*
 * Requests the car list from "/car/carlist-v2" and passes the parsed List<OrderDetail.CarInfo> to
 * the caller's LoadDataCallback. Unlike the other sources here, it reads nothing from User and
 * sends the caller's params map as the query. The request is kept in mRequest so cancel() can
 * abort it.
 */
package net.sydevia.sydevia.business.data.car.source;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class CarsRemoteDataSource implements IDataSource<List<OrderDetail.CarInfo>>, NetContract {

    /**
     * Each loadData call replaces this field, so cancel() stops only the most recent request.
     */
    FNRequest<List<OrderDetail.CarInfo>> mRequest;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap params, final LoadDataCallback<List<OrderDetail.CarInfo>> loadDataCallback) {
        String url = RequestCommonHandler.completeUrl("/car/carlist-v2");
        // The anonymous subclass keeps the nested generic type
        // FNResponseData<List<OrderDetail.CarInfo>>, which erasure would otherwise lose.
        TypeToken<FNResponseData<List<OrderDetail.CarInfo>>> typeToken =
                new TypeToken<FNResponseData<List<OrderDetail.CarInfo>>>() {
                };
        mRequest = FNRequest.RequestFactory.createCached(url, typeToken.getType(), new FNResponse<List<OrderDetail.CarInfo>>() {
            @Override
            public void onSuccess(List<OrderDetail.CarInfo> data) {
                loadDataCallback.onDataLoaded(data);
            }

            @Override
            public void onError(int errorType, String msg) {
                loadDataCallback.onError(errorType, msg);
            }

            @Override
            public void onNetError(int errorType, String msg) {
                // When the shared handler consumes a network error, loadDataCallback is never
                // called for this request.
                if (!RequestCommonHandler.handleNetError(errorType, msg, false)) {
                    loadDataCallback.onError(errorType, msg);
                }
            }
        });
        // When params is null, the request is sent with no map parameters at all rather than
        // failing.
        if (params != null) {
            mRequest.addMapParams(params);
        }
        mRequest.setCache(true);
        mRequest.send();
    }
}
