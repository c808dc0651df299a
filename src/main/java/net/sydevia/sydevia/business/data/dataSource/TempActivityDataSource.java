/*
 * Requests a TempActivityBean for the user's checked city through a cached network call and passes
 * any non-null result to an ObjectCallback. The TypeToken gives the request the full generic type
 * FNResponseData<TempActivityBean>, so the wrapper and its payload can be parsed. The pending
 * request is kept in mRequest so cancel can stop it later.
 */
package net.sydevia.sydevia.business.data.dataSource;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.data.bean.TempActivityBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;

public class TempActivityDataSource implements IDataSource<TempActivityBean>, NetContract {
    /**
     * Holds the latest request started by getTempActivityData; each new call overwrites it, so
     * cancel only reaches the most recent one.
     */
    FNRequest<TempActivityBean> mRequest;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap map, LoadDataCallback<TempActivityBean> callback) {

    }

    /**
     * Does nothing when no city is checked, and the callback then never fires.
     */
    public void getTempActivityData(ObjectCallback callBackListenerData) {
        Type type = new TypeToken<FNResponseData<TempActivityBean>>() {
        }.getType();
        if (User.get().getCheckedCity() != null) {
            // The query is built by appending "city=" plus the city name directly to the completed
            // base URL.
            mRequest = NetUploadUtils.getCached(RequestCommonHandler.completeBaseUrl("/site/temp-activity") +
                    "city=" + User.get().getCheckedCity().getName(), type, new LoadDataCallback<TempActivityBean>() {
                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onDataLoaded(TempActivityBean tempActivityBean) {
                    // A null bean is dropped, so the caller gets no onResult for an empty
                    // response.
                    if (tempActivityBean != null) {
                        callBackListenerData.onResult(tempActivityBean);
                    }
                }
            });
        }

    }


}
