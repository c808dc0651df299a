/*
 * Fetches one page of trips of a given type from /order/getorderlist-v2 and passes the result to
 * MyTripPage's view holder. pageIndex is shared by refresh and load-more calls: a refresh resets
 * it to 1, and every successful response advances it by one.
 */
package net.sydevia.sydevia.business.main.page.my_trip;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class TripPresenter extends BasePresenter<MyTripPage> {

    /**
     * Next page to request; pageSize rows are asked for each time.
     */
    int pageIndex = 1;
    int pageSize = 20;

    public TripPresenter(MyTripPage page) {
        super(page);
    }

    public void loadTrips(int tabPosition, boolean refresh) {
        HashMap<String, String> params = new HashMap<>();
        if(refresh) {
            pageIndex = 1;
        }
        params.put("page", String.valueOf(pageIndex));
        params.put("count", String.valueOf(pageSize));
        params.put("type", String.valueOf(tabPosition));

        Type orderListType = new TypeToken<FNResponseData<List<OrderDetail.OrderInfo>>>() {
        }.getType();
        getPresenter3().showLoading();
        NetUploadUtils.postCached(params, "/order/getorderlist-v2", orderListType, new IDataSource.LoadDataCallback<List<OrderDetail.OrderInfo>>() {
            @Override
            public void onDataLoaded(List<OrderDetail.OrderInfo> orders) {
                getPresenter3().hideLoading();

                // Advanced only on success, so after an error the next load asks for the same
                // page. Example: a refresh requests page 1 and leaves pageIndex at 2, so the next
                // load-more requests page 2; refresh is forwarded so updateList knows whether to
                // replace or append.
                pageIndex ++;
                ((MyTripPage.TripViewHolder) getPresenter3().getBinding()).updateList(refresh, orders);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                getPresenter3().hideLoading();
                // On failure the server message is shown as a toast and updateList is not called.
                MToast.makeTextFromString(getPresenter3().getContext(), errorMsg, 0).show();
            }
        });


    }

}
