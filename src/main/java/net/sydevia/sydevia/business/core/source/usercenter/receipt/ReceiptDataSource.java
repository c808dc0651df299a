/*
 * Loads a list of receipts from one of two user-center endpoints and forwards the outcome to a
 * LoadDataCallback. loadData picks the endpoint from the "type" entry and strips that entry. It
 * sends the rest as parameters on a cached request and keeps that request so cancel can stop it.
 */
package net.sydevia.sydevia.business.core.source.usercenter.receipt;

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
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class ReceiptDataSource implements IDataSource<List<ReceiptBean>>, NetContract {
    /**
     * Holds only the most recent request, since each loadData call replaces it, so cancel affects
     * just that one.
     */
    FNRequest<List<ReceiptBean>> request;

    @Override
    public void cancel() {
        if (request != null) {
            request.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap params, final LoadDataCallback<List<ReceiptBean>> callback) {
        AppLogger.debugWithTag("types", "typeeeeee:" + params.get("type"));

        // type为"1"时请求账户发票列表，否则请求订单发票列表
        request = FNRequest.RequestFactory.createCached(
                "1".equals(params.get("type")) ? RequestCommonHandler.completeUrl("/user-center/account-ticket") : RequestCommonHandler.completeUrl("/user-center/order-ticket"),
                new TypeToken<FNResponseData<List<ReceiptBean>>>() {
                }.getType(), new FNResponse<List<ReceiptBean>>() {
                    @Override
                    public void onSuccess(List<ReceiptBean> receiptBeans) {
                        callback.onDataLoaded(receiptBeans);
                    }

                    @Override
                    public void onError(int errCode, String errorMsg) {
                        callback.onError(errCode, errorMsg);

                    }

                    // Network errors reach the callback only when
                    // RequestCommonHandler.handleNetError returns false for them.
                    @Override
                    public void onNetError(int errNo, String msg) {
                        if (!RequestCommonHandler.handleNetError(errNo, msg, false)) {
                            callback.onError(errNo, msg);
                        }
                    }


                });
        // type is removed before the map is attached, so it only chooses the endpoint and is not
        // sent; this also changes the caller's map.
        if (params != null) {
            params.remove("type");
            request.addMapParams(params);
        }
        request.setCache(true);
        request.send();
    }
}
