/*
 * Map presenter that switches a delivery order to self pick-up of a chosen car. init clears the
 * map's info window adapter and, if the current order has send info, registers a location listener
 * that redraws a walking route from the user to the car in ChangeTakePage.changeCarBean and shows
 * its distance and duration on the page's marker. checkTake asks for confirmation;
 * requestChangeCar then posts the change, and updateOrderInfo reloads the current order before
 * replacing this page with FindCarPage. The listener is kept in one field, so registering a new
 * one first removes the old.
 */
package net.sydevia.sydevia.business.main.page.change_take;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPresenter;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.location.LocationManager;
import net.sydevia.sydevia.fnframe.map.tools.LocationHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChangeTakePre extends BaseMapPresenter<ChangeTakePage> {
    public ChangeTakePre(ChangeTakePage page) {
        super(page);
    }

    LocationManager.LocationListener locationListener;

    public void init() {
        // Clears any progress dialog left open from the step that opened this page.
        getPage().hideProgressDialog();
        mMapControlCenter.getMapPainterManager().getMapManager().setInfoWindowAdapter(null);
        // Both the order detail and its send info must exist; otherwise no listener is registered
        // and no route is drawn.
        if (User.get().getCurOrderDetail()!=null&&User.get().getCurOrderDetail().getSend_info() != null) {
            addPointDistanceListener(User.get().getCurOrderDetail().getSend_info().getUseCarLocation());
        }
    }

    /**
     * 监听距离变化，最后清除监听
     *
     * @param point
     */
    void addPointDistanceListener(LatLng point) {
        // Removing first keeps a repeated call from leaving two listeners both redrawing the
        // route.
        removeDistanceListener();
        //实时监听用户位置，计算并更新距离
        locationListener = new LocationManager.LocationListener() {
            @Override
            public void onLocationChange(int status, Location location) {
                // Only status 0 with a non-null point triggers work; the route itself ends at
                // changeCarBean's position, so point only gates the update.
                if (status == 0 && point != null) {
                    //判断当前城市是否支持
                    if (!UserHelper.isCheckedCityValid())
                        removeDistanceListener();
                    // When the city check fails, the listener is removed but this fix still draws
                    // the route once.
                    showWalkLine();
                }
            }
        };
        mMapControlCenter.addLocationListener(locationListener);
    }

    public void showWalkLine() {
        if (ChangeTakePage.changeCarBean != null) {
            // The route runs from the latest cached user position to the selected car; the
            // callback passes distance and duration to the view holder without checking code.
            mMapControlCenter.drawWalkLine(User.get().getLatestLatlng(), ChangeTakePage.changeCarBean.getLatlng(), true, new MapManager.WalkLineListener() {
                @Override
                public void onCalculateFinish(int code, int distance, int duration) {
                    getPage().getViewHolder().updateMarkerInfo(distance, duration);
                }
            });
        } else {
            // With no selected car the route is skipped and only a log line is written.
            MLog.e("############无车");
        }
    }

    void removeDistanceListener() {
        if (locationListener != null) {
            mMapControlCenter.removeLocationListener(locationListener);
        }
    }
    public void moveToMyLocation() {
        // When location is invalid, the error dialog gets the map's error code, and it is shown
        // only while a page is attached.
        if (mMapControlCenter.isLocationValid()) {
            mMapControlCenter.moveToMyLocation();
        } else {
            if(getPage()!=null)
            LocationHelper.showLocationErrorDialog((BasePage) getPage(), mMapControlCenter.getLocationErrorCode(), "");
        }
    }

    public void checkTake() {
        UserHelper.showHorizontalDialog(getPage().getContext(),
                "取消",
                "确认",
                "自取用车",
                "确定自取用车后，将取消本次骑手的配送任务，且无法再转为配送订单\n您确定要自取车辆吗？",
                true,
                new MOnclickListener() {
                    @Override
                    public void doClick(View v) {
                        // The change request is sent only on confirm; cancel has no listener and
                        // does nothing.
                        requestChangeCar();
                    }
                }, null);
    }

    private void requestChangeCar() {
        // Without an order and its order info no request is sent; a toast is shown instead.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            HashMap params = new HashMap<>();
            params.put("order_id", User.get().getCurOrderDetail().getOrder_info().getOrder_id() + "");
            // changeCarBean must be set here, since its car id is read without a check.
            params.put("car_id", ChangeTakePage.changeCarBean.getCar_id());
            params.put("city", User.get().getCheckedCity().getName());
            // The body is parsed as a plain Object; only whether the call succeeds matters.
            Type type = new TypeToken<FNResponseData<Object>>() {}.getType();
            getPage().showProgressDialog();
            VolleyRequestUtils.requestData(params, "/order-record-plan/change-car", type, new IDataSource.LoadDataCallback<Object>() {
                @Override
                public void onDataLoaded(Object data) {
                    getPage().hideProgressDialog();
                    // The current order is reloaded after the change succeeds, so the cached order
                    // reflects the new car before the page switch.
                    updateOrderInfo();
                }

                @Override
                public void onError(int errCode, String msg) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            MToast.makeText(getPage().getContext(), "订单异常", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateOrderInfo() {
        getPage().showProgressDialog();
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                //换车成功后，强制刷新订单详情
                getPage().hideProgressDialog();
                // The switch happens only once the refreshed order has loaded; if the reload
                // fails, the page stays and shows the message.
                getPage().getPageSwitcher().replacePage((BasePage) getPage(), FindCarPage.class);

            }

            @Override
            public void onFail(int errCode, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
