/*
 * Loads the oil records of the current order and passes them to the page. The page starts the load
 * through bindRecyclerView once its list is set up. The request is wrapped in the page's onLeave
 * before sending and onEnter in either callback.
 */
package net.sydevia.sydevia.business.main.page.usecar.oilHistory;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.bean.OilHistoryBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;

public class OilHistoryPresenter extends BasePresenter<OilHistoryPage> {

    public OilHistoryPresenter(OilHistoryPage page) {
        super(page);
    }

    /**
     * Skips silently without an order detail. Otherwise it sends order_id to the record endpoint
     * and passes the returned list to showRecords.
     */
    private void loadOilRecords() {
        if (User.get().getCurOrderDetail() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
        Type type = new TypeToken<FNResponseData<List<OilHistoryBean>>>() {
        }.getType();
        getPage().onLeave();
        NetUploadUtils.getCachedList(params, "/order/order-oil-record", type, new IDataSource.LoadDataCallback<List<OilHistoryBean>>() {
            @Override
            public void onDataLoaded(List<OilHistoryBean> data) {
                getPage().onEnter();
                getPage().showRecords(data);
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                getPage().onEnter();
            }
        });

    }

    /**
     * Called by the page after initRecycler, and only starts the record load.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        loadOilRecords();
    }
}
