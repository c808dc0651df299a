/*
 * Loads a wallet deal history page by page from the "/user/end-money-deal" endpoint and passes
 * each batch to the page's view holder. The page counter is shared between calls: an init call
 * resets it to 1, and each successful load moves it forward, so repeated calls fetch consecutive
 * pages of 20. A progress dialog is shown for every request and hidden on success or error.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deal_detail;

import android.widget.Toast;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.bean.DealDetailBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DealDetailPre extends IPagePresenter<DealDetailPage> {
    /**
     * Next page to request. It persists between calls and only advances on success, so a failed
     * request retries the same page.
     */
    int page = 1;
    int count = 20;
    public DealDetailPre(DealDetailPage page) {
        super(page);
    }
    public void  getData(int state ,boolean isInit) {
        HashMap<String, String> datas = new HashMap<>();
        if (isInit){
            page=1;
        }
        datas.put("page", String.valueOf(page));
        datas.put("count", String.valueOf(count));
        // The state argument is sent as the "tag" filter.
        datas.put("tag", String.valueOf(state));
        Type type = new com.google.gson.reflect.TypeToken<FNResponseData<List<DealDetailBean>>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(datas ,"/user/end-money-deal", type, new IDataSource.LoadDataCallback<List<DealDetailBean>>() {
            @Override
            public void onDataLoaded(List<DealDetailBean> data) {
                getPage().hideProgressDialog();
                // For example, an init call loads page 1 and leaves page at 2, so the next
                // non-init call requests page 2.
                page++;
                ((DealDetailPage.ViewHolder) (getPage().getViewHolder())).updateList(isInit ,data);

            }
            @Override
            public void onError(int code, String error) {
                getPage().hideProgressDialog();
                // On error the page counter and the list stay as they were, and only a toast shows
                // the message.
                MToast.makeText(getPage().getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
