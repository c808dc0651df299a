/*
 * Fetches the activity list from the /site/activity endpoint and relays the outcome to a
 * LoadDataCallback. loadData builds a cached request whose response is parsed as an FNResponseData
 * envelope around a List of ActivityBean, adds any parameters and sends it.
 */
package net.sydevia.sydevia.business.data.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.activity.bean.ActivityBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class ActivityRemoteDataSource implements NetContract, IDataSource<List<ActivityBean>> {
    /**
     * Holds only the latest request; each loadData call replaces it, so cancel reaches only the
     * most recent one.
     */
    FNRequest<List<ActivityBean>> mRequest;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }


    @Override
    public void loadData(HashMap map, final LoadDataCallback<List<ActivityBean>> callback) {
        mRequest = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/site/activity"), new TypeToken<FNResponseData<List<ActivityBean>>>() {
        }.getType(), new FNResponse<List<ActivityBean>>() {

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onNetError(int code, String message) {
                // When handleNetError returns true it has handled the error and the callback gets
                // nothing, so a caller may never hear back for that load.
                if (!RequestCommonHandler.handleNetError(code, message, false)) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onSuccess(List<ActivityBean> data) {
                callback.onDataLoaded(data);
            }
        });
        // A null map sends no extra parameters; parameters and the cache flag are applied before
        // send.
        if (map != null) {
            mRequest.addMapParams(map);
        }
        mRequest.setCache(true);
        mRequest.send();
    }
}
