/*
 * Loads the station list from the /car/storelist-v2 endpoint through FNRequest, with optional
 * parameters and caching turned on, and passes the outcome to a LoadDataCallback. Server errors go
 * straight to the callback. Network errors go first to RequestCommonHandler.handleNetError and
 * reach the callback only when it returns false. The latest request is kept so that cancel can
 * stop it.
 */
package net.sydevia.sydevia.business.data.station.source.remote;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class StationRemoteDataSource implements IDataSource<List<Station>>, NetContract {
    /**
     * Only the most recent request is held; each loadData call replaces it, so cancel reaches only
     * that one.
     */
    FNRequest<List<Station>> mRequest;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap params, LoadDataCallback<List<Station>> callback) {
        // The anonymous TypeToken subclass captures the full generic type
        // FNResponseData<List<Station>>, which a class literal cannot express because of type
        // erasure.
        mRequest = FNRequest.RequestFactory.<List<Station>>createCached(
                RequestCommonHandler.completeUrl("/car/storelist-v2"),
                new TypeToken<FNResponseData<List<Station>>>() {
                }.getType(),
                new FNResponse<List<Station>>() {
                    @Override
                    public void onSuccess(List<Station> obj) {
                        callback.onDataLoaded(obj);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onError(errorCode, msg);
                    }

                    @Override
                    public void onNetError(int errCode, String errorText) {
                        // When the handler returns true the error counts as handled, and the
                        // callback gets neither data nor an error.
                        if (!RequestCommonHandler.handleNetError(errCode, errorText, false)) {
                            callback.onError(errCode, errorText);
                        }
                    }
                });

        // A null params map sends the request with no added parameters.
        if (params != null) {
            mRequest.addMapParams(params);
        }
        mRequest.setCache(true);
        mRequest.send();
    }


}
