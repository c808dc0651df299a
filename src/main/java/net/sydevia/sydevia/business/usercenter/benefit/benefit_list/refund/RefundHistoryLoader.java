/*
 * Fetches the refund history list from the /user/refund-list endpoint and hands the result to a
 * caller-supplied callback. loadData builds the request, attaches any parameters, marks it cached
 * and sends it, and the response handler forwards successes and errors to the callback. The latest
 * request is kept in a field so that cancel can stop it.
 */
package net.sydevia.sydevia.business.usercenter.benefit.benefit_list.refund;

import java.util.HashMap;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.refund.RefundHistoryBean;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class RefundHistoryLoader implements IDataSource<List<RefundHistoryBean>>, NetContract {

    /**
     * Holds only the most recent request; each loadData call replaces it, so cancel reaches only
     * the latest one.
     */
    FNRequest<List<RefundHistoryBean>> request;

    @Override
    public void cancel() {
        if (null != request) {
            request.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap hashMap, LoadDataCallback<List<RefundHistoryBean>> callback) {

        request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/user/refund-list"),
                new TypeToken<FNResponseData<List<RefundHistoryBean>>>() {
                }.getType(), new FNResponse<List<RefundHistoryBean>>() {

                    @Override
                    public void onSuccess(List<RefundHistoryBean> refundHistoryBeans) {
                        callback.onDataLoaded(refundHistoryBeans);
                    }

                    @Override
                    public void onError(int i, String s) {
                        callback.onError(i, s);
                    }

                    @Override
                    public void onNetError(int i, String s) {
                        // A network error reaches the callback only when handleNetError returns
                        // false; otherwise the callback gets neither onDataLoaded nor onError for
                        // this request.
                        if (!RequestCommonHandler.handleNetError(i, s, false)) {
                            callback.onError(i, s);
                        }
                    }
                });

        // With a null map the request is sent with no extra parameters.
        if (hashMap != null) {
            request.addMapParams(hashMap);
        }
        request.setCache(true);
        request.send();

    }

}
