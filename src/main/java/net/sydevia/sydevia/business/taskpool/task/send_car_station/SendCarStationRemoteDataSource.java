/*
 * Builds a request for "/car/send-car-point", completed by RequestCommonHandler, parses the reply
 * as FNResponseData holding a station list and relays the result or error to the caller's
 * callback. Network errors reach the callback only when handleNetError returns false. The latest
 * request is kept so cancel can stop it.
 */
package net.sydevia.sydevia.business.taskpool.task.send_car_station;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class SendCarStationRemoteDataSource implements IDataSource<List<SendStation>>, NetContract {
    /**
     * Holds only the most recent request; a second loadData replaces it, and cancel then affects
     * only that one.
     */
    FNRequest<List<SendStation>> mRequest;

    @Override
    public void loadData(HashMap requestParam, LoadDataCallback<List<SendStation>> callback) {
        mRequest = FNRequest.Creator.createVolleyRequest(RequestCommonHandler.completeUrl("/car/send-car-point"), new TypeToken<FNResponseData<List<SendStation>>>() {
        }.getType(), new FNResponse<List<SendStation>>() {
            @Override
            public void onSuccess(List<SendStation> result) {
                callback.onDataLoaded(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onNetError(int netCode, String errorMsg) {
                // When handleNetError returns true, the callback receives no call for this
                // request.
                if (!RequestCommonHandler.handleNetError(netCode, errorMsg, false)) {
                    callback.onError(netCode, errorMsg);
                }
            }
        });
        // A null map sends the request without map parameters.
        if (requestParam != null) {
            mRequest.addMapParams(requestParam);
        }
        // Caching is switched on for every station request.
        mRequest.setCache(true);
        mRequest.send();
    }

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }
}
