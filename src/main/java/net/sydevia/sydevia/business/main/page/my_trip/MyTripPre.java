/*
 * Loads the user's trip list one page at a time. getData posts page, count and type to the
 * order-list endpoint and shows a progress dialog while it waits. On success it advances the page
 * counter and passes the list to the page's view holder; on error it hides the dialog and shows
 * the message as a toast.
 */
package net.sydevia.sydevia.business.main.page.my_trip;

import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class MyTripPre extends IPagePresenter<MyTripPage> {

    /**
     * Next page to request. It is reset to 1 on a pull-down refresh and only goes up after a
     * successful load.
     */
    int page = 1;
    /**
     * Page size sent on every request.
     */
    int count = 20;

    public MyTripPre(MyTripPage page) {
        super(page);
    }

    public void getData(int type, final boolean down) {
        Map<String, String> params = new HashMap<>();
        // A pull-down (down == true) always starts over from page 1, and updateList gets the same
        // flag.
        if (down) {
            page = 1;
        }
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        params.put("type", String.valueOf(type));
        Type dataType = new TypeToken<FNResponseData<List<OrderDetail.OrderInfo>>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(params, "/order/getorderlist-v2", dataType, new IDataSource.LoadDataCallback<List<OrderDetail.OrderInfo>>() {
            @Override
            public void onDataLoaded(List<OrderDetail.OrderInfo> data) {
                getPage().hideProgressDialog();
                // The counter only moves on success, so after an error the next call asks for the
                // same page again.
                page++;
                ((MyTripPage.TripViewHolder) getPage().getViewHolder()).updateList(down, data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
