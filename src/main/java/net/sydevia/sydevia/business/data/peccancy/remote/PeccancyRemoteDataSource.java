/*
 * Fetches the violation list from "/user/illegal-list-v2" and delivers it to an IDataSource
 * callback. loadData builds a cached FNRequest, adds the query map and sends it. The request's
 * response handlers then route the results to the caller's callback.
 */
package net.sydevia.sydevia.business.data.peccancy.remote;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class PeccancyRemoteDataSource implements IDataSource<List<PeccancyInfo>>, NetContract {
    /**
     * Holds only the latest request. Each loadData call replaces it, so cancel cannot reach
     * earlier requests.
     */
    FNRequest<List<PeccancyInfo>> mRequest;


    @Override
    public void cancel() {
        if (null != mRequest)
            mRequest.cancelReq();
    }


    @Override
    public void loadData(HashMap hashMap, LoadDataCallback<List<PeccancyInfo>> callback) {
        // An anonymous TypeToken subclass keeps the full generic type
        // FNResponseData<List<PeccancyInfo>>, which would otherwise be lost to erasure, for
        // parsing the response.
        Type type = new TypeToken<FNResponseData<List<PeccancyInfo>>>() {
        }.getType();


        mRequest = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl
                ("/user/illegal-list-v2"), type, new FNResponse<List<PeccancyInfo>>() {
            @Override
            public void onError(int ifdsErrorCode, String message) {
                callback.onError(ifdsErrorCode,message);

            }

            @Override
            public void onNetError(int netErrorCode, String message) {
                // A network error reaches the caller only when handleNetError returns false.
                // Otherwise the shared handler has dealt with it and the callback is never called.
                if (!RequestCommonHandler.handleNetError(
                        netErrorCode,message, false)) {
                    callback.onError(netErrorCode,message);
                }

            }

            @Override
            public void onSuccess(List<PeccancyInfo> data) {
                callback.onDataLoaded(data);

            }




        });
        // Parameters and the cache flag must be set before send; a null map just sends the request
        // without parameters.
        if (null != hashMap){
            mRequest.addMapParams(hashMap);
        }
        mRequest.setCache(true);
        mRequest.send();
    }
}
