/*
 * Sends one network request for a page of receipt records and passes the parsed list or the error
 * to the caller's callback. The type parameter picks the endpoint: "1" goes to the account ticket
 * path, and any other value, or none, goes to the order ticket path. The remaining parameters are
 * then attached and the request is sent with caching on. The last request is kept so that cancel
 * can stop it.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_data;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.receipt.ReceiptBean;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class ReceiptDataSource implements IDataSource<List<ReceiptBean>>, NetContract {

    /**
     * Holds only the most recent request, because each loadData call replaces it, so cancel
     * reaches just that one.
     */
    FNRequest<List<ReceiptBean>> mRequest;

    @Override
    public void loadData(HashMap params, final LoadDataCallback<List<ReceiptBean>> callback) {
        MLog.e("types","typeeeeee:"+params.get("type"));
        mRequest=FNRequest.Creator.createVolleyRequest("1".equals(params.get("type"))?
                RequestCommonHandler.completeUrl("/user-center/account-ticket"):
                RequestCommonHandler.completeUrl("/user-center/order-ticket"),
                new TypeToken<FNResponseData<List<ReceiptBean>>>() {
                }.getType(), new FNResponse<List<ReceiptBean>>() {
            @Override
            public void onSuccess(List<ReceiptBean> beans) {
                callback.onDataLoaded(beans);
            }

            @Override
            public void onError(int eCode, String errMsg) {
                callback.onError(eCode, errMsg);
            }

            @Override
            public void onNetError(int netError, String errMsg) {
                // When the shared handler reports the network error as handled, the callback is
                // not called at all, so the caller gets no response for that request.
                if (RequestCommonHandler.handleNetError(netError, errMsg, false)) {
                    return;
                }
                callback.onError(netError, errMsg);
            }
        });
        if (params != null) {
            // "type" only selects the endpoint and is not sent
          params.remove("type");
            mRequest.addMapParams(params);
        }
        mRequest.setCache(true);
        mRequest.send();
    }

    @Override
    public void cancel() {
        if (mRequest != null){
            mRequest.cancelReq();
        }
    }

}
