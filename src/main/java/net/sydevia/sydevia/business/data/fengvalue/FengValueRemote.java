/*
 * Loads records from the "/user/fn-score-record" path with a cached request. Each loadData
 * replaces the stored request, adds the given parameters when there are any, turns on caching and
 * sends it. Success and server errors reach the callback directly. A network error reaches it only
 * when RequestCommonHandler.handleNetError returns false, that is, when the shared handler did not
 * deal with it.
 */
package net.sydevia.sydevia.business.data.fengvalue;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.fengvalue.bean.FengValue;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class FengValueRemote implements IDataSource<List<FengValue>>, NetContract {


    /**
     * Only the latest request is kept, so cancel stops only that one and does nothing before the
     * first load.
     */
    FNRequest<List<FengValue>> mRequest;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap params, final LoadDataCallback<List<FengValue>> callback) {
        mRequest = FNRequest.RequestFactory.createCached(
                RequestCommonHandler.completeUrl("/user/fn-score-record"),
                new TypeToken<FNResponseData<List<FengValue>>>() {
                }.getType(),
                new FNResponse<List<FengValue>>() {
                    @Override
                    public void onError(int code, String des) {
                        callback.onError(code, des);
                    }

                    @Override
                    public void onNetError(int code, String des) {
                        // The false argument is passed unchanged to the shared handler, whose
                        // boolean result decides whether the callback is told.
                        boolean isItDeal = RequestCommonHandler.handleNetError(code, des, false);
                        if (!isItDeal) {
                            callback.onError(code, des);
                        }
                    }

                    @Override
                    public void onSuccess(List<FengValue> data) {
                        callback.onDataLoaded(data);
                    }
                }
        );
        // When params is null, the request goes out with no added parameters.
        if (params != null) {
            mRequest.addMapParams(params);
        }
        mRequest.setCache(true);
        mRequest.send();
    }

}
