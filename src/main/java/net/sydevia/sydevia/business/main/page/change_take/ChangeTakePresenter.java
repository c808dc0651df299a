/*
 * Drives the self-pickup map page: it watches the user's location and, on each good fix, queries a
 * walking route to the static changeCar. The distance and duration go to the page holder's
 * updateDistance. Confirming pickup posts a change-car request with the order id, car id and city.
 * On success it reloads the current order, then clears the stack down to SendCarPage and replaces
 * that page with FindCarPage. The location listener is held in one field, so watchArrival and
 * stopLocationWatch must pair on it.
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
import net.sydevia.sydevia.business.main.common.MapPresenter;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.fnframe.map.geo.LocationDialogs;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.map.MapManager.WalkRouteCallback;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * 显示车辆步行位置，并且展示计算的时间
 */
public class ChangeTakePresenter extends MapPresenter<ChangeTakePage> {

    public ChangeTakePresenter(ChangeTakePage page) {
        super(page);
    }

    /**
     * Each call first removes the previous listener, so this presenter keeps only one attached.
     * Every fix with state 0 redraws the route. target is only checked for null, and the route
     * always ends at changeCar. When the user is outside the location city, the listener is
     * removed, but that fix still draws.
     */
    void watchArrival(final LatLng target) {
        stopLocationWatch();

        locationCallback = new LocationProvider.LocationListener() {

            @Override
            public void onLocation(int state, Location location) {
                if (state == 0 && target != null) {

                    if (!UserHelper.isInLocationCity()) {
                        stopLocationWatch();
                    }

                    drawRoute();
                }
            }
        };
        mapController.addLocationListener(locationCallback);
    }

    /**
     * Routes from the user's latest position to changeCar on the walking route call and passes
     * distance and duration to the holder. Without changeCar it only logs.
     */
    public void drawRoute() {

        if (ChangeTakePage.changeCar != null) {
            mapController.queryRoute(User.get().getLatestLatlng(), ChangeTakePage.changeCar.getLatlng(), true, new WalkRouteCallback() {
                @Override
                public void onRouteResult(int code, int distance, int duration) {
                    getPage().getBinding().updateDistance(distance, duration);
                }
            });
        } else {
            AppLogger.error("############无车");
        }

    }

    /**
     * Not cleared by stopLocationWatch; only the next watchArrival replaces it.
     */
    LocationProvider.LocationListener locationCallback;

    void stopLocationWatch() {
        if (locationCallback != null) {
            mapController.removeLocationListener(locationCallback);
        }
    }

    private void submitChangeCar() {

        // Without order info, a toast shows and no request is sent.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {

            HashMap params = new HashMap<>();
            // The order id becomes a string by concatenation; the car id and the checked city's
            // name complete the body.
            params.put("order_id", (User.get().getCurOrderDetail().getOrder_info().getOrder_id()) + "");
            params.put("car_id", ChangeTakePage.changeCar.getCar_id());
            params.put("city", User.get().getCheckedCity().getName());

            // The anonymous TypeToken subclass keeps the generic FNResponseData<Object> type at
            // runtime, so the response can be parsed despite erasure.
            Type dataType = new TypeToken<FNResponseData<Object>>() {
            }.getType();
            // Loading is hidden in both callbacks. Success moves on to refreshOrderAndFindCar,
            // which shows its own loading.
            getPage().showLoading();

            NetUploadUtils.postCached(params, "/order-record-plan/change-car", dataType, new IDataSource.LoadDataCallback<Object>() {
                        @Override
                        public void onDataLoaded(Object data) {
                            getPage().hideLoading();

                            // Reloads the current order before leaving. This page and the
                            // delivery's SendCarPage under it are then replaced with FindCarPage,
                            // so neither is left on the back stack.
                            refreshOrderAndFindCar();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            getPage().hideLoading();
                            MToast.makeTextFromString(getPage().getContext(), errorMsg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        } else {
            MToast.makeTextFromString(getPage().getContext(), "订单异常",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshOrderAndFindCar() {
        getPage().showLoading();

        // On failure the toast shows and the page stack is left as it is, even though the
        // change-car request already succeeded.
        Order.requestCurOrder(new Order.OperateCallback() {
            @Override
            public void onSuccess() {
                getPage().hideLoading();

                // The stack changes only after the order reload succeeds.
                getPage().getPageStack().clearTo(SendCarPage.class.getSimpleName());
                getPage().getPageStack().replacePage(FindCarPage.class);
            }

            @Override
            public void onFail(int errorCode, String message) {
                getPage().hideLoading();
                MToast.makeTextFromString(getPage().getContext(), message,
                        Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 选择提交取消配送单
     */
    public void confirmSelfPickup() {
        // Only the confirm button has a listener that submits; the cancel side is passed null.
        UserHelper.showOptionalDialog(getPage().getContext(), "取消", "确认", "自取用车", "确定自取用车后，将取消本次骑手的配送任务，且无法再转为配送订单\n您确定要自取车辆吗？", true, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                submitChangeCar();
            }
        }, null);
    }

    /**
     * onCreate2 calls this before addRouteMarker, which installs a new info window adapter after
     * this one is cleared. Location watching starts only when send info exists.
     */
    public void showUseCarLocation() {

        getPage().hideLoading();

        mapController.getMapView().getMap().setInfoWindowAdapter(null);
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
            watchArrival(User.get().getCurOrderDetail().getSend_info().getUseCarLocation());
        }
    }


    /**
     * With the map loaded it only refreshes the map. Otherwise it shows the location service
     * dialog with the controller's last error code, if the page is still attached.
     */
    public void navigateToCar() {
        if (mapController.isMapLoaded()) {
            mapController.refreshMap();
        } else {
            BasePage page = getPage();
            if (page != null) {
                LocationDialogs.showLocationServiceDialog(page, mapController.lastErrorCode(), "");
            }
        }
    }
}
