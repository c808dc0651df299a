/*
 * Fetches self-pay history one page at a time and hands the results to the page. Each call sends
 * the current page number with a page size of 20. It calls onLeave on the page before the request
 * and onEnter when the request returns. The page number advances only after a non-empty result.
 */
package net.sydevia.sydevia.business.usercenter.paymoney.history;

import android.widget.Toast;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.selfpay.bean.SelfPayInfo;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PayMoneyHistoryPresenter extends BasePresenter<PayMoneyHistoryPage> {
    /**
     * One-based number of the next page to request. It never decreases, so a request that fails is
     * retried later with the same number.
     */
    private int pageIndex = 1;

    public PayMoneyHistoryPresenter(PayMoneyHistoryPage page) {
        super(page);
    }

    public void loadHistory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        params.put("count", "" + 20);

        // The anonymous TypeToken subclass keeps the full generic response type, so Gson can parse
        // the list of records inside the response wrapper.
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<List<SelfPayInfo>>>() {
        }.getType();

        getPresenter3().onLeave();

        NetUploadUtils.getCachedList(params, "/user-center/self-pay-history", type, new IDataSource.LoadDataCallback<List<SelfPayInfo>>() {
            @Override
            public void onDataLoaded(List<SelfPayInfo> value) {
                getPresenter3().onEnter();
                if (value != null && value.size() > 0) {
                    pageIndex++;
                    getPresenter3().appendItems(value);
                } else {
                    // An empty result after the first page means the list is exhausted: a toast is
                    // shown and load-more is closed. On the first page, the empty result goes to
                    // appendItems instead, so the empty view appears.
                    if (pageIndex > 1) {
                        MToast.makeTextFromString(getPresenter3().getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                        getPresenter3().finishLoadMore();
                    } else {
                        getPresenter3().appendItems(value);
                    }
                }
            }


            @Override
            public void onError(int code, String msg) {
                getPresenter3().onEnter();
                // The page number is not changed here; load-more is closed so the list stops
                // waiting on this request.
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                getPresenter3().finishLoadMore();
            }

        });
    }
}
