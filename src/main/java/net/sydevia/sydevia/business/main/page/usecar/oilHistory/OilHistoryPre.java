/*
 * Fetches the refuel records for the current order and hands them to the page as a list. init
 * starts a single request keyed on the current order's id. A progress dialog is shown before the
 * request and hidden in both callbacks, so a failed load only dismisses the dialog and leaves the
 * page as it was.
 */
package net.sydevia.sydevia.business.main.page.usecar.oilHistory;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.bean.OilHistoryBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;

public class OilHistoryPre extends IPagePresenter<OilHistoryPage> {
    public OilHistoryPre(OilHistoryPage page) {
        super(page);
    }

    public void init(RecyclerView recyclerView) {
        getHistory();
    }

    private void getHistory() {
        // With no current order detail, no request is made and no dialog is shown.
        if (User.get().getCurOrderDetail() == null)
            return;
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
        // The anonymous TypeToken subclass keeps the full generic type, so the list response is
        // parsed into OilHistoryBean items.
        Type type = new TypeToken<FNResponseData<List<OilHistoryBean>>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestListData(params, "/order/order-oil-record", type, new IDataSource.LoadDataCallback<List<OilHistoryBean>>() {
            @Override
            public void onDataLoaded(List<OilHistoryBean> ret) {
                getPage().hideProgressDialog();
                getPage().update(ret);
            }

            @Override
            public void onError(int error_code, String msg) {
                getPage().hideProgressDialog();
            }

        });
    }

}
