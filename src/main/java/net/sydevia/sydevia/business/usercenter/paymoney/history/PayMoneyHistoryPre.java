/*
 * Presenter for the payment history page: it fetches self-pay records from
 * "/user-center/self-pay-history", 20 per request, and appends them to the page. The only state is
 * the page counter. Each call to loadData asks for the current page, so repeated calls walk
 * forward through the records. A progress dialog stays up from the request until either callback
 * runs.
 */
package net.sydevia.sydevia.business.usercenter.paymoney.history;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.selfpay.bean.SelfPayInfo;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PayMoneyHistoryPre extends IPagePresenter<PayMoneyHistoryPage> {

    /**
     * One-based page to ask for next. It goes up only after a non-empty reply, so an error or an
     * empty reply leaves it unchanged. For example, after two non-empty replies it is 3.
     */
    private int page = 1;

    public PayMoneyHistoryPre(PayMoneyHistoryPage paymentDetailPage) {
        super(paymentDetailPage);
    }

    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        String pageNum = "" + page;
        map.put("page", pageNum);
        map.put("count", "20");
        // The anonymous TypeToken keeps the full generic type FNResponseData<List<SelfPayInfo>> at
        // runtime, which erasure would otherwise drop, so the reply can be parsed into a typed
        // list.
        Type type = new TypeToken<FNResponseData<List<SelfPayInfo>>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestListData(map, "/user-center/self-pay-history", type, new IDataSource.LoadDataCallback<List<SelfPayInfo>>() {
            @Override
            public void onDataLoaded(List<SelfPayInfo> list) {
                getPage().hideProgressDialog();
                if (list != null && list.size() > 0) {
                    page++;
                    getPage().appendItems(list);
                } else {
                    // An empty reply after at least one page means the end has been reached: stop
                    // load-more. On the first page the empty or null list goes to appendItems so
                    // the page can show its empty state.
                    if (page > 1) {
                        MToast.makeText(getPage().getContext(), "没有更多数据", 0).show();
                        getPage().finishLoadMore();
                    } else {
                        getPage().appendItems(list);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Only the dialog is hidden here: the page counter does not move and load-more is
                // not finished, so the next call asks for the same page again.
                getPage().hideProgressDialog();
            }

        });

    }

}
