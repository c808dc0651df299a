/*
 * Drives the car-booking map page: it asks the nearby repository for stores, delivery points and
 * cars around a point, draws them as overlays and picks the nearest one for the sheet. The
 * location picker's callbacks feed each resolved map center back into currentLatlng, the shared
 * SearchTarget and sendCarLocation. They then either start a new nearby request or redraw from
 * cached data, depending on how far the center has moved. A long-running flush timer, created on
 * the first requestNearBy, repeats the request with the latest location string. isPickupMode
 * switches between the normal mode, which shows points around the picker, and a mode with a chosen
 * end point, where car and end markers are placed and the camera is fitted to both. initCity is
 * expected to run before addresses are resolved, because it sets serviceArea, which the picker
 * callback reads. Side requests for popups, system messages, ads, today's cancelled order and
 * search history push their results to the page.
 */
package net.sydevia.sydevia.business.main.page.routecar1.showcar;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.task.Task;
import net.sydevia.sydevia.task.base.BaseTask;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.MainPageHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.common.overlay.base.PositionChecker;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationClusterFactory;
import net.sydevia.sydevia.business.data.StationName;
import net.sydevia.sydevia.business.data.bean.AdsBean;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.CarBrandListBean;
import net.sydevia.sydevia.business.data.bean.ExtraDataBean;
import net.sydevia.sydevia.business.data.bean.PopListBean;
import net.sydevia.sydevia.business.data.bean.SearchEndBean;
import net.sydevia.sydevia.business.data.bean.SysMessageBean;
import net.sydevia.sydevia.business.data.car.CarsRepository;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.fence.FenceRepository;
import net.sydevia.sydevia.business.data.nearby.NearByBean;
import net.sydevia.sydevia.business.data.nearby.NearByStationReposity;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.main.common.MapPresenter;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.advertising.AdvertisingPage;
import net.sydevia.sydevia.business.main.page.choose_car_type_new.ChooseCarTypePanel;
import net.sydevia.sydevia.business.main.page.face.FacePage;
import net.sydevia.sydevia.business.main.page.whole.WholePage;
import net.sydevia.sydevia.business.main.panel.action.ActionPanel;
import net.sydevia.sydevia.business.request.RequestHelper;
import net.sydevia.sydevia.business.request.task.CarListLoadTask;
import net.sydevia.sydevia.business.sendstation.SendStationLoader;
import net.sydevia.sydevia.fnframe.config.ConfigFlags;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.map.MapManager.WalkRouteCallback;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.utils.PageVisibility;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * Presenter for ShowCarPage. It also acts as the Task callback for the car list request started by
 * loadCarsAround, getting a map of task to result in onSuccess or an error in onFail.
 */
@SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
public class ShowCarPresenter extends MapPresenter<ShowCarPage> implements Task.Callback<Map<Task, Object>> {
    // GCJ-02 form of the point chosen in startPickupMode or setPickupPoint. requestNearBy sets it
    // back to null on every call.
    private LatLng convertedLatlng;
    private LatLng endLatlng;
    // The location string of the latest requestNearBy call. Timer ticks copy it into their request
    // map, so each refresh follows the newest location and not the one from when the timer was
    // built.
    private String lastLocationString;
    // Time in milliseconds of the last in-area address callback. onAddressResolved uses it to drop
    // callbacks that come within 1000 ms of the previous one.
    private long lastLocateTime;
    // Target of the last moveToStation call within self-take range. A resolved center more than
    // 500 from it cancels the route-driven camera state.
    private LatLng lastClickLatlng;
    private Marker carMarker;
    private Marker endMarker;
    // Stand point of the send-car location. loadNearByStation2 moves the camera to it once and
    // then sets it back to null, so it is used a single time.
    private LatLng standLatlng;
    // False until a nearby response has chosen the nearest point. It is set back to false only by
    // a requestNearBy call made after the timer already exists.
    private boolean requested = false;
    // Created on the first requestNearBy. stopFlushTimer cancels it and sets it to null, so the
    // next requestNearBy builds a new one with the current flush interval.
    private CountdownTimerHelper flushTimer;
    // Point and address whose surroundings are searched. Reverse geocoding and initCity write to
    // it, and most nearest-point lookups read it before falling back to the user's latest
    // location.
    SearchTarget target = new SearchTarget();

    // Last successful nearby response, replaced on each load.
    public NearByBean nearByBean;
    // Passed along by requestNearBy, both directly and from the timer, to loadNearByStation2.
    SendStationLoader nearbySource;

    public ShowCarPresenter(ShowCarPage showCar) {
        super(showCar);
    }

    // Starts true. firstLoadOrLocate sets it to false when no location fix has arrived yet.
    // locateNearest then applies the lock-distance check of handleNearest only when it is false
    // and a fix has arrived.
    private boolean fenceDrawn = true;
    //当前位置 逆地解析后点对应的位置
    public LatLng currentLatlng;
    // 当地定位地址
    public String currentAddress;

    public boolean showing = false;
    // Set to true by the location listener on the first fix that has a positive distance to its
    // target. firstLoadOrLocate uses it to choose between picking a selected or nearest point and
    // checking the distance to the repository target.
    public boolean locationReady = false;
    // True until the page has shown the sheet once; ShowCarPage clears it after the first init.
    public boolean initialized = true;
    // True in the normal mode, where nearby points follow the picker. False while a point chosen
    // by startPickupMode or setPickupPoint is shown with a car marker.
    public boolean isPickupMode = true;
    // One-way flag set by prepareCamera once a location fix exists. After that, the location
    // listener no longer queries walking routes and only stops the camera animation.
    private boolean hasShownCancel = false;
    // Fence overlay that initCity casts to StationClusterFactory. It is used to test whether a
    // point lies inside the delivery area.
    private PositionChecker serviceArea;
    // Distance that locateNearest passes to handleNearest when the fence has not been drawn and a
    // fix exists.
    private double serviceDistance;
    // Tells getZoomLevel whether to keep the map's current zoom. It is set by the first nearby
    // response and cleared by setPickupPoint.
    private boolean nearbyLoaded = false;
    // Selection from the last nearby response. showSelectedInfo prefers its car, then its store,
    // before falling back to the nearest point.
    private NearByBean.SelectInfo selectInfo;
    // Point parsed from the location string of the request whose response was last loaded.
    private LatLng searchCenter;
    // Bean last bound to the action panel. moveToSelectedCar moves to its car or store.
    public CarBrandListBean selectedBean;

    public SearchTarget getTarget() {
        return target;
    }

    // Returns a fixed zoom of 17 until the first nearby response has loaded, so early camera moves
    // use one zoom level. After that it returns the map's current zoom, so the user's zoom is
    // kept.
    public float getZoomLevel() {
        return nearbyLoaded ? mapController.getCarInfoHelper().getMapView().getZoom() : 17f;
    }

    // Requests activity popups for the given city, or for the checked city when the argument is
    // empty, and returns early if neither exists. The static ActivityTracker.isDebugMode flag
    // stops the request once a non-empty list has been received in this process.
    public void loadActivityPopups(String city) {
        if (ActivityTracker.isDebugMode) return;
        if (TextUtils.isEmpty(city) && User.get().getCheckedCity() == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("city",
                TextUtils.isEmpty(city) ? User.get().getCheckedCity().getName() : city);
        // Only a null token adds login_attribute "2" here. loadSystemMessages instead treats an
        // empty token as logged out too.
        if (User.get().getAccessToken() == null) {
            params.put("login_attribute", "2");
        }
        NetUploadUtils.postCached(params, "/user-center/activities-pop-list",
                new com.google.gson.reflect.TypeToken<FNResponseData<PopListBean>>() {
                }.getType(), new IDataSource.LoadDataCallback<PopListBean>() {
                    @Override
                    public void onDataLoaded(PopListBean popListBeen) {
                        if (popListBeen != null && popListBeen.getList() != null && popListBeen.getList().size() > 0) {
                            // The flag is raised before the page check. A list that arrives while
                            // the activity is gone or the advertising page is already visible is
                            // not shown, and the request is not repeated.
                            ActivityTracker.isDebugMode = true;
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("data", popListBeen.getList());
                            if (getPresenter3() != null && getPresenter3().getActivity() != null &&
                                    !PageVisibility.isPageVisible(AdvertisingPage.class)) {
                                PageNavigator.openNormalWithBundle(bundle, getPresenter3().getActivity(),
                                        AdvertisingPage.class);
                            }
                        }
                    }

                    // Request errors are ignored, so a later call may try again because the flag
                    // stays false.
                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    // Does nothing when no listener was ever registered. The field keeps its reference after
    // removal, so a second call removes the same listener again.
    void removeLocationListener() {
        if (locationCallback != null) {
            mapController.removeMapListener(locationCallback);
        }
    }

    boolean pickingLocation = false;
    private LatLng lastPoint = null;
    private LatLng lastStationPoint = null;
    private LatLng lastCarPoint = null;
    boolean firstCameraMove = true;
    public boolean cameraMoved = false;

    // Stops the animation and clears the flag only when moveToStation has marked a route-driven
    // camera move. Otherwise nothing happens.
    public void clearCameraMove() {
        if (cameraMoved) {
            mapController.stopAnimation();
            cameraMoved = false;
        }
    }

    private LocationProvider.LocationListener locationCallback;

    // Stops the running animation unless moveToStation has marked a camera move, so that move is
    // not cut off. Once a fix exists it also raises hasShownCancel, which is never lowered in this
    // class.
    public void prepareCamera() {
        if (!cameraMoved) {
            mapController.stopAnimation();
        }
        if (locationReady && !hasShownCancel) {
            hasShownCancel = true;
        }
    }

    // Returns to the normal mode and centers on the send-car stand point over 350 ms at the
    // current zoom. Setting firstCameraMove to false makes the next nearby response skip its own
    // camera move, which then turns the flag back on.
    public void resetToSendCar() {
        mapController.pauseMap();
        mapController.stopAnimation();
        isPickupMode = true;
        pickingLocation = false;
        if (carMarker != null) {
            carMarker.remove();
        }
        firstCameraMove = false;
        mapController.getLocationPicker().showPicker();
        standLatlng = User.get().getSendCarLocation().getStandLatLng();
        mapController.moveToPoint(getZoomLevel(), standLatlng, 350);
    }

    // Returns true for face status 0, 3 or 4 and false for any other value. checkVerification
    // opens the face page only when this is true.
    public boolean isFaceVerified() {
        if (4 == User.get().getFaceStatus()
                || User.get().getFaceStatus() == 0
                || 3 == User.get().getFaceStatus()) {
            return true;
        }
        return false;
    }

    // has starts true when the bean carries a car or a store. When the page already has an action
    // panel, a bean marked as outside the car list turns it false. The result drives both
    // cancelRecommend and the hint.
    public void bindCarPanel(ActionPanel actionPanel, CarBrandListBean bean) {
        selectedBean = bean;
        boolean has = bean != null &&
                (bean.getCar() != null ||
                        bean.getStore() != null);
        if (has && selectedBean != null && getPresenter3().actionPanel != null)
            has = !selectedBean.isIs_out_car_list();
        if (actionPanel != null) {
            actionPanel.cancelRecommend(has);
        }
        getPresenter3().getViewHolder().setHintVisible(has);
    }

    // Hides the action panel, then compares the straight distance from the user's latest location
    // to target with the self-take guide distance. Within range, it remembers target and asks for
    // a walking route, unless the page is not resumed while in pre-order. Example: guide distance
    // 1000 and straight distance 800 lead to a route query, and a route distance of 30 then zooms
    // to 18.5 on target over 200 ms.
    private void moveToStation(LatLng target) {
        double distance = RouteHelper.calculateDistance(User.get().getLatestLatlng(), target);
        getPresenter3().setActionPanelVisible(false);
        if (distance <= User.get().getGuideSelfTake()) {
            lastClickLatlng = target;
            if (!ShowCarPage.resumed && getPresenter3().getViewHolder().sheetLayout.isPreOrder) {
                return;
            }
            mapController.queryRoute(User.get().getLatestLatlng(), target, true,
                    new WalkRouteCallback() {
                        @Override
                        public void onRouteResult(int status, int distance, int duration) {
                            // This distance is the route callback's own parameter, not the
                            // straight distance above. A status of 0 flags the camera move even
                            // when the route is 50 or longer and no zoom happens.
                            if (status == 0) {
                                cameraMoved = true;
                                if (distance < 50) {
                                    mapController.moveToPoint(18.5f, target, 200);
                                }
                            }
                        }
                    });
        } else {
            // Out of range: the route-driven flag is cleared and any animation stops, so
            // clearCameraMove and prepareCamera stop treating a move as in progress.
            cameraMoved = false;
            mapController.stopAnimation();
        }
    }

    // Sets the picker text for a point. With no checked city it says service is not open there.
    // With a city but no fence, or a point outside it, it says the point is outside the delivery
    // area. Otherwise it shows the use-car-here text. A null point leaves the text unchanged.
    private void showServiceTip(LatLng target) {
        if (target == null) return;
        if (null != User.get().getCheckedCity()) {
            if (null == serviceArea || !serviceArea.contains(target)) {
                mapController.getLocationPicker().showAddressText("超出送车位置，不可用车");
                return;
            }
        } else {
            mapController.getLocationPicker().showAddressText("当前城市暂未开通服务");
            return;
        }
        mapController.getLocationPicker().showAddressText("在此用车");
    }

    // Chooses what the first nearby response does. Without a fix it shows the server's selection
    // or the nearest point. With a fix it checks the distance to the repository's target.
    private void firstLoadOrLocate() {
        if (!locationReady) {
            fenceDrawn = false;
            showSelectedInfo();
        } else {
            checkTargetDistance(true);
        }
    }

    // Fills the delivery-point overlay from the repository with points near currentLatlng and
    // shows it. currentLatlng is filled in from the latest location before callers get here.
    private void showNearSendPoints() {
        mapController.getCarInfoHelper().getSendPointOverlay()
                .setData(NearByStationReposity.getInstance().getNearSendPoint(currentLatlng));
        mapController.getCarInfoHelper().getSendPointOverlay().show();
    }

    // Same as showNearSendPoints but for the store overlay.
    private void showNearStores() {
        mapController.getCarInfoHelper().getStoreOverlay()
                .setData(NearByStationReposity.getInstance().getNearStore(currentLatlng));
        mapController.getCarInfoHelper().getStoreOverlay().show();
    }

    // Same as showNearSendPoints but for the car overlay.
    private void showNearCars() {
        mapController.getCarInfoHelper().getCarOverlay()
                .setData(NearByStationReposity.getInstance().getNearCars(currentLatlng));
        mapController.getCarInfoHelper().getCarOverlay().show();
    }

    // Pre-order mode shows only delivery points. Otherwise stores and cars are shown. The overlays
    // not touched keep whatever they last showed.
    private void refreshNearStations() {
        if (getPresenter3().getViewHolder().sheetLayout.isPreOrder) {
            showNearSendPoints();
        } else {
            showNearStores();
            showNearCars();
        }
        NearByStationReposity.getInstance().getNearStation(currentLatlng);
    }

    // Within the lock-car distance, it removes the chosen-point car marker and selects the nearest
    // point by type. Otherwise the resolved address, if any, becomes the send-car location with no
    // name and markers are shown with nothing selected. Example: a lock distance of 200 selects at
    // 150 but frees the point at 300.
    private void handleNearest(int nearest, double minDistance) {
        if (minDistance <= User.get().getLockCarDistance()) {
            if (carMarker != null) {
                carMarker.remove();
            }
            showNearestByType(nearest);
        } else {
            // Without a resolved address there is nothing to record, so the markers are left as
            // they are.
            if (TextUtils.isEmpty(currentAddress)) return;
            User.get().setSendCarLocation(currentAddress,
                    currentLatlng, "", 0, -1);
            AppLogger.error("没有找到最近的点==>" + currentAddress + "###" + currentLatlng);
            getPresenter3().showCarMarkers(false, false, null);
        }
    }

    // Type codes come from the repository's nearest-type check. Codes 1 and 2 act only outside
    // pre-order mode, and codes 3 and 4 only in pre-order mode, so a code that does not match the
    // sheet mode selects nothing. Any other code shows markers with no selection.
    private void showNearestByType(int nearest) {
        StringFormatUtils.logDebug(getTarget().getLatLng2() + "==================");
        // The reference point is the search target when one is set. Otherwise it is the user's
        // latest location.
        LatLng current = getTarget().getLatLng2() == null ? User.get().getLatestLatlng() : getTarget().getLatLng2();
        prepareCamera();
        switch (nearest) {
            case 1:
                if (!getPresenter3().getViewHolder().sheetLayout.isPreOrder) {
                    Car car = NearByStationReposity.getInstance().getFirstCar(current, true);
                    if (car != null) {
                        getPresenter3().showCar(car);
                    }
                }
                break;
            case 2:
                if (!getPresenter3().getViewHolder().sheetLayout.isPreOrder) {
                    Station first = NearByStationReposity.getInstance()
                            .getFirstStation(current, true);
                    if (first != null) {
                        getPresenter3().onStationClick(first, false);
                    }
                }
                break;
            case 3:
                if (getPresenter3().getViewHolder().sheetLayout.isPreOrder) {
                    SendStation first = NearByStationReposity.getInstance()
                            .getFisrtSendStation(current, true);
                    if (first != null) {
                        getPresenter3().onSendStationClick(first);
                    }
                }
                break;
            case 4:
                if (getPresenter3().getViewHolder().sheetLayout.isPreOrder) {
                    SendStation first = NearByStationReposity.getInstance()
                            .getFirstNearSendStation(current, true);
                    if (first != null) {
                        getPresenter3().onSendStationClick(first);
                    }
                }
                break;
            default:
                getPresenter3().showCarMarkers(false, false, null);
                break;
        }
    }

    // Only in the normal mode and once the repository has a target. The straight distance from
    // that target to currentLatlng, together with the repository's nearest type, goes to
    // handleNearest.
    private void checkTargetDistance(boolean refresh) {
        if (isPickupMode && NearByStationReposity.getInstance().targetLatlng != null) {
            double target = RouteHelper.calculateDistance(
                    NearByStationReposity.getInstance().targetLatlng,
                    currentLatlng);
            handleNearest(NearByStationReposity.getInstance().nearType, target);
        }
    }

    // Runs at the end of initCity. The popup call passes an empty city so the checked city is
    // used. The four requests are independent and each handles its own result.
    private void loadHomeData() {
        loadActivityPopups("");
        loadSystemMessages();
        checkTodayCancelOrder();
        MainPageHelper.loadAds(new ResultCallback<List<AdsBean>>() {
            @Override
            public void callback(List<AdsBean> data) {
                getPresenter3().getViewHolder().showAds(data);

            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    // A server-side selection with a car wins over one with a store. A selection with neither, or
    // no selection at all, falls back to the nearest point.
    private void showSelectedInfo() {
        if (null != selectInfo) {
            if (null != selectInfo.getCar()) {
                getPresenter3().showCar(selectInfo.getRealCarInfo());
            } else if (null != selectInfo.getStore()) {
                getPresenter3().onStationClick(selectInfo.getStore(), false);
            } else {
                locateNearest();
            }
        } else {
            locateNearest();
        }
    }

    // After this, the next requestNearBy creates a new timer, whose first tick, not the call
    // itself, issues the load.
    public void stopFlushTimer() {
        if (flushTimer != null) {
            flushTimer.cancel();
            flushTimer = null;
        }
    }

    // Finds the nearest store, delivery point and car around the target or latest location.
    // Missing ones are logged as distance 0. The repository then decides which type is nearest
    // from the three results.
    private void locateNearest() {
        LatLng cruent = getTarget().getLatLng2() == null ? User.get().getLatestLatlng() : getTarget().getLatLng2();
        //得到门店，送车点，最近的车各是多远
        Station nearstStore = NearByStationReposity.getInstance()
                .getFirstStation(cruent, true);
        SendStation nearestSendStation = NearByStationReposity.getInstance()
                .getFirstNearSendStation(cruent, true);
        Car firstCar = NearByStationReposity.getInstance().getFirstCar(cruent, true);
        double store = nearstStore == null ? 0 : nearstStore.getDistance();
        double nearestSend = nearestSendStation == null ? 0 : nearestSendStation.getDistance();
        double car = firstCar == null ? 0 : firstCar.getDistance();
        int instance = NearByStationReposity.getInstance().checkNearestPointType(cruent, firstCar,
                nearstStore, nearestSendStation);
        AppLogger.info("请求数据进来" + "  stationDistance:" + store + "   sendStationDistance: "
                + nearestSend + "  carDistance:" + car);
        AppLogger.info("是否划线了" + fenceDrawn);
        // Takes the lock-distance path only when the fence has not been drawn and a fix exists. In
        // every other case the nearest point is selected directly.
        if (!fenceDrawn && locationReady) {
            handleNearest(instance, serviceDistance);
        } else {
            showNearestByType(instance);
        }
    }

    // Builds the request map and either creates the flush timer or loads at once. The timer's tick
    // keeps the map from the first call, so its city, type and showPin stay those of that call,
    // and only the location is refreshed from lastLocationString.
    public void requestNearBy(String city, String location, String type,
                              boolean showPin) {
        convertedLatlng = null;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("city", city);
        paramsMap.put("location", location);
        paramsMap.put("type", type);
        lastLocationString = location;
        if (flushTimer == null) {
            int time = User.get().getUserInfoLocal().getFlushSecond();
            time = time <= 0 ? 30 : time;
            // Created once and then reused. It runs for 2*24*60*60*1000 = 172,800,000 ms (two
            // days) and ticks every flushSecond * 1000 ms, or 30,000 ms when flushSecond is 0 or
            // negative. On this first call no load is issued directly; the first tick, at start,
            // makes the first load.
            flushTimer = new CountdownTimerHelper(2 * 24 * 60 * 60 * 1000, time * 1000, new TimeCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks while the page is paused or in pre-order mode are skipped, and nothing
                    // makes up for them later.
                    if (!ShowCarPage.resumed) {
                        return;
                    }
                    if (null != getPresenter3().getViewHolder().sheetLayout) {
                        if (getPresenter3().getViewHolder().sheetLayout.isPreOrder) {
                            return;
                        }
                        paramsMap.put("location", lastLocationString);
                        loadNearByStation2(paramsMap, nearbySource, showPin);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
            flushTimer.start();
        } else {
            // An explicit request after the timer exists clears requested, so its response selects
            // the nearest point again.
            requested = false;
            loadNearByStation2(paramsMap, nearbySource, showPin);
        }
    }

    // Replaces any earlier listener. Each fix with error 0 and a non-null target is handled. If
    // tracking is off, the listener removes itself but still finishes this fix. A positive
    // distance to the target marks the location as ready.
    void startLocationListen(LatLng tartLatLng) {
        removeLocationListener();
        locationCallback = new LocationProvider.LocationListener() {
            @Override
            public void onLocation(int errorCode, Location location) {
                if (errorCode != 0 || tartLatLng == null)
                    return;

                if (!UserHelper.isTracking()) {
                    removeLocationListener();
                }
                double distance = RouteHelper.calculateDistance(User.get().getLatestLatlng(),
                        tartLatLng);
                if (distance > 0) {
                    locationReady = true;
                    // Within 10000 of the target in the normal mode, the first fixes query a
                    // walking route while the page is resumed. Once hasShownCancel is set, fixes
                    // only stop the animation, unless a route-driven move is running.
                    if (distance < 10000 && isPickupMode) {
                        if (hasShownCancel) {
                            /**
                             * 清除派车动画
                             */
                            if (!cameraMoved) {
                                mapController.stopAnimation();
                            }
                            return;
                        }
                        if (ShowCarPage.resumed) {
                            mapController.queryRoute(User.get().getLatestLatlng(), tartLatLng, true,
                                    new WalkRouteCallback() {
                                        @Override
                                        public void onRouteResult(int status, int distance, int duration) {
                                        }
                                    });
                        }
                    }
                }
            }
        };
        mapController.addMapListener(locationCallback);
    }

    // Makes the car's address and location the send-car location and shows markers for a list that
    // holds only this car.
    public void selectCar(Car car) {
        ArrayList<Car> cars = new ArrayList<>();
        cars.add(car);
        User.get().setSendCarLocation(car.getCarInfo().getAddress(),
                car.getCarInfo().getLatlng(), "", 0);
        getPresenter3().showCarMarkers(false, true, cars);
    }

    // Stops the map, clears it, then redraws the fence and the nearby overlays, so the nearby
    // points come back after clearMap.
    public void resetMap() {
        mapController.pauseMap();
        mapController.stopAnimation();
        prepareCamera();
        mapController.clearMap();
        updatePolygonShow();
        refreshNearStations();
    }


    // Leaves the normal mode and marks pickingLocation, so the picker's next status message checks
    // this point once. After the distance query it fits the stand point and latLng into view, then
    // requests all point types around the converted point.
    public void startPickupMode(LatLng latLng) {
        mapController.pauseMap();
        mapController.stopAnimation();
        isPickupMode = false;
        pickingLocation = true;
        if (carMarker != null) {
            carMarker.remove();
        }
        convertedLatlng = CoordTransform.gpsToAmap(latLng);
        LatLng standLatLng = User.get().getSendCarLocation().getStandLatLng();
        carMarker = mapController.getCarInfoHelper().getMapView().addMarker(standLatLng, R.drawable.carmarker);
        mapController.queryDistance(standLatLng, latLng, true, new MapController.CameraCallback() {
            @Override
            public void onResult(int status) {
                ((MapRouteController) mapController).zoomToBounds(150, 150, 300, 150, 200, standLatLng, latLng);
                // The location string is built from convertedLatlng before requestNearBy sets that
                // field back to null.
                requestNearBy(User.get().getCheckedCity().getName(),
                        User.get().getStandardLocationString(convertedLatlng),
                        "1,2,4,6", false);
            }
        });
    }

    // Replaces the current panel with a new car-type panel flagged as having a pending selection.
    // It is attached to the order container and stored as the page's current panel.
    public void useCarNow() {
        getPresenter3().dismissPanel();
        ChooseCarTypePanel panel = new ChooseCarTypePanel();
        panel.hasPendingSelect = true;
        panel.attachToPage(getPresenter3(), R.id.orderContainer);
        getPresenter3().currentPanel = panel;
    }

    // Only for logged-in users. A non-zero is_have first tells the server the notice was shown,
    // then shows a dialog whose button does nothing, so the notice is marked as shown whatever the
    // user does.
    public void checkTodayCancelOrder() {
        if (UserHelper.isLoggedIn()) {
            NetUploadUtils.postCached(null, "/order/get-today-self-cancel-order",
                    new com.google.gson.reflect.TypeToken<FNResponseData<ExtraDataBean>>() {
                    }.getType(), new IDataSource.LoadDataCallback<ExtraDataBean>() {
                        @Override
                        public void onDataLoaded(ExtraDataBean data) {
                            if (data != null && data.getIs_have() != 0) {
                                setTodayCancelDisplay();
                                DialogHelper.showAlertDialog(getPresenter3().getContext(),
                                        "提示",
                                        "您的车辆已预订超时，请重新预订",
                                        "好的",
                                        -1,
                                        false,
                                        () -> {
                                        });
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
        }
    }

    // Fire-and-forget call that records the notice as shown. Both its result and its errors are
    // ignored.
    private void setTodayCancelDisplay() {
        NetUploadUtils.postCached(null, "/order/set-today-cancel-dispaly",
                new com.google.gson.reflect.TypeToken<FNResponseData<Object>>() {
                }.getType(), new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object o) {

                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }

    // Results that arrive after the page has been detached are dropped. Otherwise loading is
    // hidden and only the first car list task entry is looked at.
    @Override
    public void onSuccess(BaseTask task, Map<Task, Object> result) {
        if (getPresenter3() == null || !getPresenter3().isAdded()) {
            return;
        }
        getPresenter3().hideLoading();
        for (Map.Entry<Task, Object> entry : result.entrySet()) {
            if (entry.getKey() instanceof CarListLoadTask) {
                if (entry.getValue() != null && ((List<Car>) entry.getValue()).size() > 0) {
                    Car recentCar = CarsRepository.getInstance()
                            .getFirstCar(User.get().getLatestLatlng(), UserHelper.isTracking());
                    List<Car> wrappers = new ArrayList<>();
                    wrappers.add(recentCar);
                }
                break;
            }
        }
    }

    // A car takes precedence over a store. markerClicked makes the next resolved address skip the
    // area and refresh handling once, so the move started here is not followed by a new nearby
    // request.
    public void moveToSelectedCar() {
        if (selectedBean != null) {
            if (selectedBean.getCar() != null) {
                getPresenter3().markerClicked = true;
                getPresenter3().showCar(new Car(selectedBean.getCar()));
                moveToStation(selectedBean.getCar().getLatlng());
            } else if (selectedBean.getStore() != null) {
                getPresenter3().markerClicked = true;
                getPresenter3().onStationClick(selectedBean.getStore(), true);
                moveToStation(selectedBean.getStore().getLatLng());
            }
        }
    }

    // Only a chosen-point mode is left here. It requests all point types around the map center and
    // shows take stations again. The camera-move flag is cleared in both cases.
    public void resetToCurrentLocation() {
        if (!isPickupMode) {
            isPickupMode = true;
            standLatlng = null;
            firstCameraMove = false;
            pickingLocation = false;
            mapController.pauseMap();
            mapController.getLocationPicker().showPicker();
            requestNearBy(User.get().getCheckedCity().getName(),
                    User.get().getStandardLocationString(mapController.getCarInfoHelper().getMapView().getCenter()),
                    "1,2,4,6", false);
            MapUtils.showTakeStations(mapController.getCarInfoHelper().getMapView());
        }
        clearCameraMove();
    }

    // Leaves the text as it is when there is no location city or its name is empty.
    public void showLocationCity(TextView locationCity) {
        if (locationCity == null) return;
        if ((User.get().getLocationCity()) != null && !TextUtils.isEmpty(User.get().getLocationCity()
                .getName())) {
            locationCity.setText(User.get().getLocationCity().getName());
        }
    }

    // Returns an empty string when there is no fence. Inside the fence it resets the picker and
    // returns the address. Outside it shows the picker's action and returns the out-of-area
    // message.
    public String checkServiceArea(LatLng tartLatLng, String address) {
        if (null == serviceArea) {
            return "";
        }
        if (serviceArea.contains(tartLatLng)) {
            mapController.getLocationPicker().reset();
            return address;
        } else {
            mapController.getLocationPicker().showAddressWithAction();
            return "超出送车位置，不可用车";
        }
    }

    // Opens WholePage on this page's stack with the start and end address and location in its
    // bundle.
    public void openWholePage(String startAddress, LatLng startLatLng, String endAddress, LatLng endLatlng) {
        Bundle b = new Bundle();
        b.putParcelable("location", startLatLng);
        b.putString("address", startAddress);
        b.putString("endAddress", endAddress);
        b.putParcelable("endLocation", endLatlng);
        getPresenter3().getPageStack().openPage((BasePage) this.getPresenter3(), WholePage.class, b);
    }

    // An unverified ID opens certification with true, and a final user state opens it with false.
    // Otherwise the face page opens only for face status 0, 3 or 4, and any other status opens
    // nothing.
    public void checkVerification() {
        if (MiscUtils.isIdNotVerified()) {
            PageNavHelper.openCertificationPage(getPresenter3().getActivity(), true);
        } else {
            if (MiscUtils.isStatusFinal(User.get().getLocalUserState())) {
                PageNavHelper.openCertificationPage(getPresenter3().getActivity(), false);
            } else {
                if (isFaceVerified()) {
                    PageNavigator.openNormal(getPresenter3().getActivity(), FacePage.class);
                }
            }
        }
    }

    // Registers the picker callbacks. The status callback builds the message under the pin, and
    // the address callback runs the throttled refresh logic that keeps the nearby data in step
    // with the map center.
    public void createLocationPicker(LatLng pickerPoint) {
        AppLogger.debug("=============createLocationPicker=============" + pickerPoint);
        mapController.getLocationPicker().attachCallback(new ScreenLocationPicker.PickerCallback() {
            @Override
            public String getStatusMessage(int status) {
                // One-shot check for the point chosen in startPickupMode or setPickupPoint. It
                // uses an empty address and clears pickingLocation, so later messages go by
                // status.
                if (pickerPoint != null && pickingLocation) {
                    pickingLocation = false;
                    return checkServiceArea(pickerPoint, "");
                }
                // Status -1 gives null, status 0 checks the search target against the fence, and
                // any other status gives an empty text.
                if (status == -1) {
                    return null;
                } else if (status == 0) {
                    return checkServiceArea(getTarget().getLatLng2(), getTarget().getAddress2());
                } else {
                    return "";
                }
            }

            @Override
            public void onCenterChanged(LatLng latLng) {
                mapController.getLocationPicker().showAddressText("在此用车");
            }

            // Each resolved center updates currentLatlng, currentAddress and sendCarLocation
            // before anything else. This happens even when the rest of the callback returns early.
            @Override
            public void onAddressResolved(int status, String address, LatLng latLng, RegeocodeResult result) {
                currentLatlng = latLng;
                currentAddress = address;
                sendCarLocation.setAddress(address);
                sendCarLocation.setLatLng(latLng);
                AppLogger.errorWithTag("location", "onLocationChanged :" + latLng.latitude + "," + latLng.longitude);
                //防止误触
                if (lastClickLatlng != null && RouteHelper.calculateDistance(latLng, lastClickLatlng) > 500) {
                    clearCameraMove();
                }
                // A marker click uses up its flag here and skips both the out-of-area branch and
                // the refresh branch for this one callback.
                if (getPresenter3().markerClicked) {
                    getPresenter3().markerClicked = false;
                } else if (!serviceArea.contains(latLng)) {
                    if (HomeRequest.checkOperateCity(result.getRegeocodeAddress().getCity())) {
                        mapController.getLocationPicker().showAddressText("超出送车位置，不可用车");
                    } else {
                        mapController.getLocationPicker().showAddressText("当前城市暂未开通服务");
                    }
                    getPresenter3().pendingRefresh = false;
                    if (isPickupMode) {
                        de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_OUT_OPERATE_AREA,
                                currentAddress, currentLatlng
                        ));
                    }
                } else {
                    // Inside the fence the throttle counts from the previous callback, even one
                    // that was dropped. Example: callbacks at 0, 600 and 1200 ms pass only the
                    // first, because each dropped one moves lastLocateTime forward.
                    getPresenter3().pendingRefresh = true;
                    long current = System.currentTimeMillis();
                    if (current - lastLocateTime < 1000) {
                        lastLocateTime = current;
                        return;
                    }
                    lastLocateTime = current;
                    // While a chosen point is being checked, the inside-area refresh is skipped.
                    if (pickingLocation) {
                        return;
                    }
                    if (status == 0) {//逆地理解析成功
                        getTarget().setLocation(latLng, address);
                        AppLogger.errorWithTag("send_stationt_log", "获取送车点");
                        boolean changeAddress = false;
                        String requestTypeString = "";
                        // The first successful geocode seeds all three reference points with this
                        // center. A distance of 0 then counts as a trigger, so the first call asks
                        // for all three types.
                        if (lastPoint == null) {
                            lastPoint = latLng;
                        }
                        if (lastStationPoint == null) {
                            lastStationPoint = latLng;
                        }
                        if (lastCarPoint == null) {
                            lastCarPoint = latLng;
                        }
                        double lastPointDistance = RouteHelper.calculateDistance(lastPoint, latLng);
                        double lastStationPointDistance = RouteHelper.calculateDistance(lastStationPoint, latLng);
                        double lastCarPointDistance = RouteHelper.calculateDistance(lastCarPoint, latLng);
                        //网点
                        if (lastStationPointDistance >= User.get().getFlushDistance().getStore()
                                || lastStationPointDistance == 0) {
                            lastStationPoint = latLng;
                            requestTypeString = requestTypeString + "2";
                            changeAddress = true;
                        }
                        //送车点
                        if (lastPointDistance >= User.get().getFlushDistance().getPoint()
                                || lastPointDistance == 0) {
                            lastPoint = latLng;
                            requestTypeString = requestTypeString + ",1";
                            changeAddress = true;
                        }
                        //车辆
                        if (lastCarPointDistance >= User.get().getFlushDistance().getCar()
                                || lastCarPointDistance == 0) {
                            lastCarPoint = latLng;
                            requestTypeString = requestTypeString + ",4";
                            changeAddress = true;
                        }
                        // Only the normal mode refreshes. A non-empty type string requests from
                        // the server, and an empty one redraws from cached data. Either way it
                        // happens only when there is no repository target yet or the center is
                        // more than 10 from it.
                        if (isPickupMode) {
                            if (!TextUtils.isEmpty(requestTypeString)) {
                                //设置第一次的目标点
                                if (NearByStationReposity.getInstance().targetLatlng == null) {
                                    requestNearBy(User.get().getCheckedCity().getName(),
                                            getTarget().getLocationString(),
                                            requestTypeString + ",6", false);
                                } else {
                                    if (RouteHelper.calculateDistance(
                                            NearByStationReposity.getInstance().targetLatlng,
                                            latLng) > 10.0d
                                    ) {
                                        requestNearBy(User.get().getCheckedCity().getName(),
                                                getTarget().getLocationString(),
                                                requestTypeString + ",6", false);
                                    }
                                }
                            } else {
                                if (currentLatlng == null) {
                                    currentLatlng = User.get().getLatestLatlng();
                                }
                                if (NearByStationReposity.getInstance().targetLatlng == null) {
                                    refreshNearStations();
                                    checkTargetDistance(true);
                                } else {
                                    if (RouteHelper.calculateDistance(
                                            NearByStationReposity.getInstance().targetLatlng,
                                            latLng) > 10.0d
                                    ) {
                                        refreshNearStations();
                                        checkTargetDistance(true);
                                    }
                                }
                            }
                            // changeAddress is true exactly when the type string is non-empty, so
                            // station names are collected here only on the cached-data path. The
                            // server path collects them in the response handler.
                            if (!changeAddress) {
                                loadStationNames();
                            }
                        }
                    } else {
                        // A failed geocode clears the target's address but keeps its previous
                        // point, because setLatLng ignores null.
                        getTarget().setLocation(null, null);
                    }
                }
            }
        });
    }

    // Collects names within the station-name distance of the search target, first from sorted
    // delivery points and then from sorted stores.
    public void loadStationNames() {
        ArrayList<StationName> stationNames = new ArrayList<>();
        TreeSet<SendStation> sendStations = NearByStationReposity.getInstance().sortNearSendStation(getTarget().getLatLng2());
        if (null != sendStations && sendStations.iterator() != null) {
            for (SendStation station : sendStations) {
                if (station.getDistance() < User.get().getStationNameDistance()) {
                    stationNames.add(new StationName(station.getLatLng(), station.getAddress()));
                }
            }
        }
        TreeSet<Station> stations = NearByStationReposity
                .getInstance().sortStation(getTarget().getLatLng2());
        if (null != stations && stations.iterator() != null) {
            for (Station station : stations) {
                if (station.getDistance() < User.get().getStationNameDistance()) {
                    stationNames.add(new StationName(station.getLatLng(), station.getStore_name()));
                }
            }
        }
    }

    // Requests for a city other than the checked one are dropped. This stops the timer, which
    // keeps its first city, from loading once the user switches city. With no checked city the
    // request goes ahead.
    public void loadNearByStation2(HashMap<String, String> params,
                                   SendStationLoader stationSource, boolean showPin) {
        if (User.get().getCheckedCity() != null && !User.get().getCheckedCity().getName()
                .equals(params.get("city"))) {
            return;
        }
        NearByStationReposity.getInstance()
                .loadNearByStation(params, new IDataSource.LoadDataCallback<NearByBean>() {
                            @Override
                            public void onDataLoaded(NearByBean nearByBean) {
                                // A response that arrives after the page has been detached is
                                // ignored.
                                if (getPresenter3() == null || !getPresenter3().isAdded()) {
                                    return;
                                }
                                AppLogger.error("loadNearByStation==========");
                                ShowCarPresenter.this.nearByBean = nearByBean;
                                if (params.containsKey("location")) {
                                    String location = params.get("location");
                                    if (!TextUtils.isEmpty(location)) {
                                        searchCenter = MapUtils.parseLatLng(location);
                                    }
                                }
                                getPresenter3().hideLoading();
                                String type = params.get("type");
                                selectInfo = nearByBean.getSelect_info();
                                // Fills in currentLatlng from the latest location when no address
                                // has been resolved yet, so the overlay helpers have a point to
                                // filter around.
                                if (currentLatlng == null) {
                                    currentLatlng = User.get().getLatestLatlng();
                                }
                                AMapController aMapController = (AMapController) mapController
                                        .getCarInfoHelper().getMapView();
                                // The default marker style is used exactly when not in the normal
                                // mode.
                                aMapController.useDefaultMarker = !isPickupMode;
                                StringFormatUtils.logDebug("这里是请求nearby！！！！");
                                if (isPickupMode) {
                                    refreshNearStations();
                                    // When firstCameraMove is false this response makes no camera
                                    // move and only turns the flag back on, so a single response
                                    // is skipped. Otherwise the stand point takes priority over
                                    // the info location, and the logging flag comes last.
                                    if (firstCameraMove) {
                                        if (standLatlng != null) {
                                            mapController.moveToPoint(17f, standLatlng, 350);
                                            standLatlng = null;
                                        } else if (User.get().getInfoLatLng() != null) {
                                            StringFormatUtils.logDebug("$$$$$$$$$$=>getInfoLatLng " + User.get().getInfoLatLng().latitude);
                                            mapController.moveToPoint(getZoomLevel(), User.get().getInfoLatLng(), 350);
                                        } else if (ConfigFlags.verboseLogging) {
                                            // The flag is used up here, so this move happens once.
                                            // A second moveTo with the longitude shifted by
                                            // 0.000001 follows the animated move.
                                            ConfigFlags.verboseLogging = false;
                                            StringFormatUtils.logDebug("$$$$$$$$$$=>CHANGE_CITY_OK " + getTarget().getLatLng2().latitude);
                                            LatLng toPoint = getTarget().getLatLng2();
                                            mapController.moveToPoint(getZoomLevel(), toPoint, 350);
                                            mapController.getCarInfoHelper().getMapView().moveTo(new LatLng(toPoint.latitude, toPoint.longitude + 0.000001), 10);
                                        }
                                    } else {
                                        firstCameraMove = true;
                                    }
                                    /*网点点标记*/
                                    loadStationNames();
                                    // Only the first answer after the start or an explicit
                                    // request (which resets the flag) selects the nearest point;
                                    // the timer's later refreshes skip it.
                                    if (!requested) {
                                        requested = true;
                                        firstLoadOrLocate();
                                    }
                                } else {
                                    // Chosen-point mode: the store overlay shows return stores
                                    // near the end point set by setPickupPoint or setEndLatLng.
                                    mapController
                                            .getCarInfoHelper()
                                            .getStoreOverlay()
                                            .setData(NearByStationReposity.getInstance()
                                                    .getNearReturnStore(endLatlng));
                                    /*返回位置*/
                                    mapController.getCarInfoHelper().getStoreOverlay().show();

                                }
                                mapController.getLocationPicker().showAddressText("在此用车");
                                // From here on getZoomLevel keeps the user's zoom instead of 17.
                                nearbyLoaded = true;
                                boolean noStoreNearby = false;
                                // The hint is shown when the 500 m store count is zero or less.
                                // This overrides the value bindCarPanel last set.
                                if (nearByBean.getStore_count_500m() <= 0) {
                                    noStoreNearby = true;
                                }
                                getPresenter3().getViewHolder().setHintVisible(noStoreNearby);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // On error, loading is hidden and the server message is shown as a
                                // short toast.
                                getPresenter3().hideLoading();
                                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    // Shows the fence overlay, then shows the polygons only when the zoom is strictly above the
    // city's area show level. Example: level 12 hides them at zoom 12 and shows them at 12.5. With
    // no checked city they are hidden.
    private void updatePolygonShow() {
        mapController.getCarInfoHelper().getFenceOverlay().show();
        float zoom = mapController.getCarInfoHelper().getMapView().getZoom();
        boolean shouldShow = false;
        if (null != User.get().getCheckedCity()) {
            shouldShow = zoom > User.get().getCheckedCity()
                    .getCityInfo().getArea_show_level();
            FenceRepository.getInstance().changePolygonShow(shouldShow);
        } else {
            FenceRepository.getInstance().changePolygonShow(false);
        }
    }

    // Requests all point types around the search target. Nothing happens without a checked city.
    public void refreshNearBy() {
        if (User.get().getCheckedCity() != null) {
            requestNearBy(User.get().getCheckedCity().getName(),
                    getTarget().getLocationString(), "1,2,4,6", false);
        }
    }

    // Calls the page's onLeave first. Without a checked city no task starts. Otherwise the result
    // comes back through onSuccess or onFail.
    public void loadCarsAround() {
        getPresenter3().onLeave();
        if (User.get().getCheckedCity() != null) {
            Task task = RequestHelper.requestCars(User.get()
                    .getCheckedCity().getName(), mapController.getCarInfoHelper());
            task.setCallback(this);
            task.start();
        }
    }

    // Logged-out users send login_attribute "1" while the local newer-pop value is empty, and "2"
    // after that. A successful load stores "11", so "1" is sent only until the first success.
    public void loadSystemMessages() {
        if (User.get().getCheckedCity() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        if (TextUtils.isEmpty(User.get().getAccessToken())) {
            params.put("login_attribute",
                    TextUtils.isEmpty(User.get().getUserInfoLocal().getLocalNewerPop()) ?
                            "1" : "2");
        }
        NetUploadUtils.postCached(params, "/user-center/system-message-list",
                new com.google.gson.reflect.TypeToken<FNResponseData<List<SysMessageBean>>>() {
                }.getType(), new IDataSource.LoadDataCallback<List<SysMessageBean>>() {
                    @Override
                    public void onDataLoaded(List<SysMessageBean> beans) {
                        ((ShowCarPage) getPresenter3()).showMessages(beans);
                        User.get().getUserInfoLocal().setLocalNewerPop("11");
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    /** The trip's end point (GCJ-02) chosen in the bottom sheet or panel; null clears it. */
    public void setEndLatLng(LatLng latLng) {
        endLatlng = latLng;
    }

    // A non-null point enters chosen-point mode: the picker is hidden, car and end markers are
    // anchored at bottom center, and the camera is fitted to both before requesting points around
    // the converted location. A null point goes back to the normal mode around the stand point and
    // removes the end marker.
    public void setPickupPoint(LatLng latLng) {
        mapController.pauseMap();
        mapController.stopAnimation();
        mapController.clearMap();
        LatLng standLatLng = User.get().getSendCarLocation().getStandLatLng();
        convertedLatlng = CoordTransform.gpsToAmap(latLng);
        if (latLng != null) {
            standLatlng = standLatLng;
            isPickupMode = false;
            nearbyLoaded = false;
            // Setting the end point here lets the chosen-point branch of the nearby response show
            // return stores around it.
            endLatlng = latLng;
            pickingLocation = true;
            mapController.getLocationPicker().hidePicker();
            carMarker = mapController.getCarInfoHelper().getMapView().addMarker(standLatLng, R.drawable.carmarker);
            carMarker.setAnchor(0.5f, 1.0f);
            if (endMarker != null) {
                endMarker.remove();
            }
            endMarker = mapController.getCarInfoHelper().getMapView().addMarker(latLng, R.drawable.endmarker);
            endMarker.setAnchor(0.5f, 1.0f);
            mapController.queryDistance(standLatLng, latLng, true, new MapController.CameraCallback() {
                @Override
                public void onResult(int status) {
                    ((MapRouteController) mapController).zoomToBounds(150, 150, 300, 150, 200, standLatLng, latLng);
                    requestNearBy(User.get().getCheckedCity().getName(),
                            User.get().getStandardLocationString(CoordTransform.gpsToAmap(latLng)),
                            "1,2,4,6", false);
                }
            });
        } else {
            isPickupMode = true;
            pickingLocation = false;
            mapController.getLocationPicker().showPicker();
            requestNearBy(User.get().getCheckedCity().getName(),
                    User.get().getStandardLocationString(standLatLng),
                    "1,2,4,6", false);
            MapUtils.showTakeStations(mapController.getCarInfoHelper().getMapView());
            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }
        }
    }

    // Address and point of the last resolved map center, updated by the picker callback.
    public SendCarLocation sendCarLocation = new SendCarLocation();

    // The result is applied only when it carries a non-empty address. Errors are ignored, and
    // nothing is sent without a checked city.
    public void loadSearchHistory() {
        if (User.get().getCheckedCity() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("city", User.get().getCheckedCity().getName());
            NetUploadUtils.postCached(params, "/v2/car/search-history",
                    new com.google.gson.reflect.TypeToken<FNResponseData<SearchEndBean>>() {
                    }.getType(), new IDataSource.LoadDataCallback<SearchEndBean>() {
                        @Override
                        public void onDataLoaded(SearchEndBean bean) {
                            if (bean != null && !TextUtils.isEmpty(bean.getAddress())) {
                                getPresenter3().applySearchResult(bean);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
        }
    }

    // When the located city matches the checked city, the target is the user's latest location,
    // otherwise the city's location, and the camera moves there at zoom 17. The fence reference is
    // then set and shared with User even without a checked city, before the service tip and the
    // home data requests.
    public void initCity() {
        if (User.get().getCheckedCity() != null) {
            if (User.get().getLocationCity() != null && User.get().getLocationCity().getName()
                    .equals(User.get().getCheckedCity().getName())) {
                getTarget().setLocation(User.get().getLatestLatlng(), "");
            } else {
                getTarget().setLocation(User.get().getCityLocation(), "");
            }
            mapController.moveToPoint(17, getTarget().getLatLng2(), 350);
        }
        serviceArea = (StationClusterFactory) mapController.getCarInfoHelper().getFenceOverlay();
        User.get().setmScope(serviceArea);
        showServiceTip(User.get().getCityLocation());
        loadHomeData();
    }

    // Search point shared by the picker callback, the nearby requests and the nearest-point
    // lookups. latitude and longitude copy the last non-null point for getLocationString.
    public class SearchTarget {
        private LatLng latLng;
        private String address;

        public String getAddress2() {
            return address;
        }

        public LatLng getLatLng2() {
            return latLng;
        }

        private double latitude;
        private double longitude;

        /**
         * Passes longitude and latitude to computeOffset and joins element 1, a comma and element
         * 0 of the result. It is based on the last non-null point set.
         */
        public String getLocationString() {
            float[] location = CoordTransform.computeOffset(longitude, latitude);
            return location[1] + "," + location[0];
        }

        /**
         * Same conversion as getLocationString, but for any given point.
         */
        public String formatLocation(LatLng point) {
            float[] location = CoordTransform.computeOffset(
                    point.longitude,
                    point.latitude);
            return location[1] + "," + location[0];
        }


        /**
         * The address is always replaced, even when a null point leaves the stored point
         * unchanged.
         */
        public void setLocation(LatLng latLng, String address) {
            setLatLng(latLng);
            this.address = address;
        }

        public void setLatLng(LatLng latLng) {
            if (latLng != null) {
                this.latLng = latLng;
                latitude = latLng.latitude;
                longitude = latLng.longitude;
            }
        }
    }


    // Once the page has been detached nothing happens. Otherwise loading is hidden, a non-empty
    // message is shown as a toast, and the common panel is shown.
    @Override
    public void onFail(BaseTask task, int status, String msg) {
        if (getPresenter3() != null && getPresenter3().isAdded()) {
            getPresenter3().hideLoading();
            if (!TextUtils.isEmpty(msg)) {
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
            getPresenter3().showCommonPanel();
        }
    }
}
