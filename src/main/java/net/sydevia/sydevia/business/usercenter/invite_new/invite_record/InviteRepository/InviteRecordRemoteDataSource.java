/*
 * Loads the invite-record list from the remote "/user-center/invit-record" endpoint and reports
 * the outcome through a LoadDataCallback. loadData builds the request, attaches the caller's
 * parameters when given, turns caching on and sends it. Success delivers the parsed list to
 * onDataLoaded, and server-side errors go to onError. Network errors are first passed to
 * RequestCommonHandler.handleNetError and reach the callback only when that call returns false.
 */
package net.sydevia.sydevia.business.usercenter.invite_new.invite_record.InviteRepository;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.invite.InviteRecord;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class InviteRecordRemoteDataSource implements IDataSource<List<InviteRecord>>, NetContract {
    FNRequest<List<InviteRecord>> mRequest;


    @Override
    public void loadData(HashMap params, final LoadDataCallback<List<InviteRecord>> callback) {
        // The anonymous TypeToken subclass keeps the full generic type
        // FNResponseData<List<InviteRecord>>, so the response can be parsed into the wrapped list
        // despite type erasure.
        mRequest = FNRequest.Creator.createVolleyRequest(RequestCommonHandler.completeUrl("/user-center/invit-record"),
                new TypeToken<FNResponseData<List<InviteRecord>>>() {
                }.getType(), new FNResponse<List<InviteRecord>>() {
                    @Override
                    public void onSuccess(List<InviteRecord> data) {
                        callback.onDataLoaded(data);
                    }

                    @Override
                    public void onError(int errType, String msg) {
                        callback.onError(errType, msg);
                    }

                    @Override
                    public void onNetError(int errType, String msg) {
                        // A true result means the common handler dealt with the error, so the
                        // callback is not told.
                        if (!RequestCommonHandler
                                .handleNetError(errType, msg, false)) {
                            callback.onError(errType, msg);
                        }
                    }
                });
        // With null params the request is sent with no added parameters.
        if (params != null) {
            mRequest.addMapParams(params);
        }
        mRequest.setCache(true);
        mRequest.send();
    }

    @Override
    public void cancel() {

    }
}
