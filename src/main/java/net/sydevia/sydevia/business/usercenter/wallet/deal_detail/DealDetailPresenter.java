/*
 * Fetches one page of balance deals for a tab and hands it to the page's view holder. pageIndex
 * carries the paging position between calls: a first-page request resets it to 1, and each
 * successful response advances it by one.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deal_detail;

import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.bean.DealDetailBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DealDetailPresenter extends BasePresenter<DealDetailPage> {

    /**
     * Next page to request, counted from 1. Example: a first load sends page=1 and leaves
     * pageIndex at 2, so the next load-more sends page=2. A failed request leaves it unchanged, so
     * the same page is asked for again.
     */
    int pageIndex = 1;
    int pageSize = 20;

    public DealDetailPresenter(DealDetailPage page) {
        super(page);
    }

    public void loadDeals(int tag, boolean isFirstPage) {
        HashMap<String, String> map = new HashMap<>();
        if (isFirstPage) {
            pageIndex = 1;
        }
        map.put("page", String.valueOf(pageIndex));
        map.put("count", String.valueOf(pageSize));
        map.put("tag", String.valueOf(tag));
        Type type = new TypeToken<FNResponseData<List<DealDetailBean>>>() {
        }.getType();
        // This onLeave is matched by onEnter in both callbacks.
        getPresenter3().onLeave();
        NetUploadUtils.postCached(map, "/user/end-money-deal", type, new IDataSource.LoadDataCallback<List<DealDetailBean>>() {
            @Override
            public void onDataLoaded(List<DealDetailBean> data) {
                getPresenter3().onEnter();
                pageIndex++;
                getPresenter3().getBinding().showDeals(isFirstPage, data);
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), errormsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
