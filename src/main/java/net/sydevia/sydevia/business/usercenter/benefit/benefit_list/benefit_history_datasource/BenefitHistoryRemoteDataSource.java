/*
 * Fetches the user's refund history list from the "/user/refund-list" endpoint and hands the
 * parsed list to the caller's callback. loadData builds a Volley-backed request, attaches any
 * paging parameters, turns caching on and sends it. The request it built last is kept so cancel
 * can abort it. Success and server errors go straight back to the callback, while network errors
 * are first offered to a shared handler.
 */
package net.sydevia.sydevia.business.usercenter.benefit.benefit_list.benefit_history_datasource;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.refund.RefundHistoryBean;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class BenefitHistoryRemoteDataSource implements IDataSource<List<RefundHistoryBean>>, NetContract {
    /**
     * Holds only the most recent request; each loadData call replaces it, so cancel reaches only
     * the latest one.
     */
    FNRequest<List<RefundHistoryBean>> mRequest;

    @Override
    public void loadData(HashMap params, final LoadDataCallback<List<RefundHistoryBean>> callback) {
        // The TypeToken subclass keeps the full generic response type, which Java's type erasure
        // would otherwise lose, so the parser can build a list of RefundHistoryBean.
        mRequest = FNRequest.Creator.createVolleyRequest(
                RequestCommonHandler.completeUrl("/user/refund-list"),
                new TypeToken<FNResponseData<List<RefundHistoryBean>>>() {
                }.getType(),
                new FNResponse<List<RefundHistoryBean>>() {
                    @Override
                    public void onSuccess(List<RefundHistoryBean> data) {
                        callback.onDataLoaded(data);
                    }

                    @Override
                    public void onError(int code, String error) {
                        callback.onError(code, error);
                    }

                    @Override
                    public void onNetError(int code, String error) {
                        // The shared handler gets the first chance at a network failure; the
                        // callback hears of it only when the handler returns false.
                        if (!RequestCommonHandler.handleNetError(code, error, false)) {
                            callback.onError(code, error);
                        }
                    }
                });
        // With null params the request is sent without any extra parameters.
        if (params != null) {
            mRequest.addMapParams(params);
        }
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
