/*
 * Fetches the user's message list from /user/messages and relays the outcome to the caller's
 * callback. loadData builds a cached request, attaches any parameters, turns caching on and sends
 * it, keeping the request in mRequest so cancel can stop it. Network errors go to the shared
 * handler first and reach the callback only when the handler does not take them.
 */
package net.sydevia.sydevia.business.data.message.source.remote;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.message.FNMessage;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class MessageRemoteDataSource implements IDataSource<List<FNMessage>>, NetContract {
    /**
     * Holds only the latest request; a new loadData replaces it, so cancel stops just the newest
     * one.
     */
    FNRequest<List<FNMessage>> mRequest;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap params, final IDataSource.LoadDataCallback<List<FNMessage>> callback) {
        // The TypeToken keeps the generic type at runtime so the response body can be parsed into
        // a list of messages.
        mRequest = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/user/messages"), new TypeToken<FNResponseData<List<FNMessage>>>() {
                }.getType(),
                new FNResponse<List<FNMessage>>() {


                    @Override
                    public void onError(int errorType, String message) {
                        callback.onError(errorType, message);
                    }

                    @Override
                    public void onSuccess(List<FNMessage> fnMessages) {
                        callback.onDataLoaded(fnMessages);
                    }

                    @Override
                    public void onNetError(int errorCode, String msg) {
                        // A true return means the shared handler dealt with the error, so the
                        // callback then gets no onError.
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
