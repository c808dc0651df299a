/*
 * Fetches the receipt history list from the ticket-history endpoint and passes the outcome to the
 * caller's callback. Each loadData call builds a cached request, adds the caller's parameters if
 * there are any, and sends it. The latest request is kept in a field so cancel can stop it.
 * Success passes the parsed list on and server errors pass status and message on. Network errors
 * reach the callback only when the common handler does not take them.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history.datasource;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.receipt.receipt_history.ReceiptHistoryBean;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class ReceiptHistoryDataSource implements IDataSource<List<ReceiptHistoryBean>>, NetContract {


    /**
     * Only the most recent request is held; a second loadData replaces it, so cancel reaches just
     * that one.
     */
    FNRequest<List<ReceiptHistoryBean>> request;

    @Override
    public void cancel() {
        if (null != request) {
            request.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap args, final LoadDataCallback<List<ReceiptHistoryBean>> callback){
        // The TypeToken tells the parser to read the body as a response wrapper around a list of
        // history beans.
        request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/user-center/ticket-history"),
                new com.google.gson.reflect.TypeToken<FNResponseData<List<ReceiptHistoryBean>>>(){}.getType(), new FNResponse<List<ReceiptHistoryBean>>() {
            @Override
            public void onSuccess(List<ReceiptHistoryBean> orderUserInfoData) {
                callback.onDataLoaded(orderUserInfoData);
            }

            @Override
            public void onError(int status, String msg) {
                callback.onError(status, msg);
            }

            @Override
            public void onNetError(int errorType, String msg) {
                // When handleNetError returns true the callback is not called for that error.
                if (!RequestCommonHandler.handleNetError(errorType, msg, false)){
                    callback.onError(errorType, msg);
                }
            }
        });
        // A null args map sends the request with no extra parameters.
        if (null != args) {
            request.addMapParams(args);
        }
        request.setCache(true);
        request.send();
    }
}
