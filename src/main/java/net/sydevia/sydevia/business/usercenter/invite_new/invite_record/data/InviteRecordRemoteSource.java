/*
 * Loads the invite-record list over the network and passes the outcome to a LoadDataCallback.
 * loadData builds a cached request to the invite-record endpoint and reads the body as an
 * FNResponseData wrapping a list of InviteRecord. It adds any query parameters it was given and
 * then sends the request. A success hands the list to onDataLoaded, and server or network errors
 * go to onError.
 */
package net.sydevia.sydevia.business.usercenter.invite_new.invite_record.data;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.invite.InviteRecord;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class InviteRecordRemoteSource implements IDataSource<List<InviteRecord>>, NetContract {

    /**
     * Holds the most recent request; each loadData call replaces it with a new one.
     */
    FNRequest<List<InviteRecord>> request;

    @Override
    public void loadData(HashMap hashMap, LoadDataCallback<List<InviteRecord>> callback) {
        request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/user-center/invit-record"), new com.google.gson.reflect.TypeToken<FNResponseData<List<InviteRecord>>>() {
        }.getType(), new FNResponse<List<InviteRecord>>() {
            @Override
            public void onSuccess(List<InviteRecord> inviteRecords) {
                callback.onDataLoaded(inviteRecords);
            }

            @Override
            public void onError(int netStatusCode, String msg) {
                callback.onError(netStatusCode, msg);
            }

            @Override
            public void onNetError(int netErrorCode, String errMsg) {
                // A network error reaches the caller only when RequestCommonHandler.handleNetError
                // returns false for it; otherwise the common handler has dealt with it and the
                // callback hears nothing.
                if (!RequestCommonHandler.handleNetError(netErrorCode, errMsg, false)) {
                    callback.onError(netErrorCode, errMsg);
                }
            }
        });
        // With a null map the request is sent with no extra parameters.
        if (hashMap != null) {
            request.addMapParams(hashMap);
        }
        // Caching is switched on just before send so that it applies to this request.
        request.setCache(true);
        request.send();
    }

    @Override
    public void cancel() {

    }
}
