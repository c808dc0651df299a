/*
 * Fetches one page of receipt history from the ticket-history endpoint and passes the result to a
 * caller's callback. loadData builds a request whose body type is FNResponseData wrapping the
 * list, adds the page parameters and sends it. cancel stops the request that was built last.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_data;

import com.google.gson.reflect.TypeToken;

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
     * Holds only the latest request, so cancel acts on the most recent loadData.
     */
    FNRequest<List<ReceiptHistoryBean>> mRequest;

    @Override
    public void loadData(HashMap requstBody, final IDataSource.LoadDataCallback<List<ReceiptHistoryBean>> callback) {
        String url = RequestCommonHandler.completeUrl("/user-center/ticket-history");
        mRequest = FNRequest.Creator.createVolleyRequest(url,
                new TypeToken<FNResponseData<List<ReceiptHistoryBean>>>() {
                }.getType(),
                new FNResponse<List<ReceiptHistoryBean>>() {
                    // Success and server errors pass straight through to the caller's callback.
                    @Override
                    public void onSuccess(List<ReceiptHistoryBean> response) {
                        callback.onDataLoaded(response);

                    }

                    @Override
                    public void onError(int error, String msg) {
                        callback.onError(error, msg);
                    }

                    @Override
                    public void onNetError(int error, String msg) {
                        // Network errors reach the callback only when handleNetError returns
                        // false.
                        if (!RequestCommonHandler.handleNetError(error, msg, false)) {
                            callback.onError(error, msg);
                        }
                    }
                });
        // A null map sends the request with no parameters.
        if (requstBody != null)
            mRequest.addMapParams(requstBody);
        mRequest.setCache(true);
        mRequest.send();
    }

    @Override
    public void cancel() {
        // Does nothing if loadData was never called.
        if (mRequest != null)
            mRequest.cancelReq();
    }
}
