/*
 * Presenter for a car location page that loads the stop details of a car by its plate and hands
 * them to the page, and starts navigation from the user's latest known position to a given point.
 * getData shows the progress dialog before sending, and both callbacks hide it, so every request
 * ends with the dialog dismissed.
 */
package net.sydevia.sydevia.business.main.page.car_location;

import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.tools.NaviHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CarLocationPre extends IPagePresenter<CarLocationPage> {
    public CarLocationPre(CarLocationPage page) {
        super(page);
    }

    /**
     * The start is the user's latest cached position with a fixed label, and the end is the
     * caller's point and name; the final argument 4 is passed to NaviHelper unchanged.
     */
    public void naviToDestination(LatLng latLng, String destination) {
        NaviHelper.startNavi(getPage().getContext(),
                User.get().getLatestLatlng(),
                "我的位置",
                latLng,
                destination,
                4);
    }

    public void getData(String car_plate) {
        HashMap<String, String> params = new HashMap<>();
        //车辆停留点详情
        params.put("car_plate", car_plate.replace("·", ""));

        // The anonymous TypeToken subclass keeps the full generic type, so the response body is
        // parsed as FNResponseData holding an OrderDetail.CarInfo.
        Type type = new TypeToken<FNResponseData<OrderDetail.CarInfo>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(params, "/car/car-stopimg-by-plate", type, new IDataSource.LoadDataCallback<OrderDetail.CarInfo>() {
            @Override
            public void onDataLoaded(OrderDetail.CarInfo data) {
                getPage().hideProgressDialog();
                // A success with no data only dismisses the dialog, and the view keeps what it
                // showed before.
                if (data != null)
                    getPage().updateView(data);
            }

            @Override
            public void onError(int errCode, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
