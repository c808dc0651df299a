/*
 * Requests nearby cars, stores and points from /v2/car/nearby and hands the parsed NearByBean to
 * the caller's callback. loadData creates a cached request, adds any parameters, turns caching on
 * and sends it, while mRequest keeps it so cancel can abort it. onError results go straight to the
 * callback, but network errors reach it only when the shared handler does not take them.
 */
package net.sydevia.sydevia.business.data.nearby;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class NearByStationRemoteDataSource implements IDataSource<NearByBean>, NetContract {
    /**
     * Null until the first loadData, so cancel does nothing before then.
     */
    FNRequest<NearByBean> mRequest;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap params, final IDataSource.LoadDataCallback<NearByBean> callback) {
        mRequest = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/v2/car/nearby"), new TypeToken<FNResponseData<NearByBean>>() {
                }.getType(),
                new FNResponse<NearByBean>() {


                    @Override
                    public void onError(int errorType, String message) {
                        callback.onError(errorType, message);
                    }

                    @Override
                    public void onSuccess(NearByBean nearByBean) {
                        callback.onDataLoaded(nearByBean);
                    }

                    @Override
                    public void onNetError(int errorCode, String msg) {
                        // A true return from the shared handler means it dealt with the error, so
                        // the callback gets no onError.
                        if (!RequestCommonHandler.handleNetError(errorCode, msg, false)) {
                            callback.onError(errorCode, msg);
                        }
                    }

                });
        if (params != null) {
            mRequest.addMapParams(params);
        }
        mRequest.setCache(true);
        mRequest.send();

    }
}
