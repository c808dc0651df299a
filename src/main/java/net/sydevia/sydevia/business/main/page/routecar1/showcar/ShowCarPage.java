/*
 * The home map page for picking a car. It shows cars, stores, send-car points and cities as map
 * markers, and hands marker taps to a ShowCarMarkerClickListener whose indexed callback leads to
 * showCar, onStationClick, onSendStationClick or a city switch. For the chosen point, it fills the
 * bottom sheet (BottomSheetLayoutNew) with cars. ShowCarPresenter loads the data; this page draws
 * the results into map layers, the sheet, and the message and ad flippers, and both posts and
 * handles greenrobot EventBus messages. The lifecycle calls pair up: onCreate2 builds the marker
 * listener and registers the broadcast receiver, onStart2 attaches the listener and event bus,
 * onPause2 detaches them and unregisters the receiver, and onDestroy tears down markers and
 * pending handler messages. The JPush alias and tags are set through aliasHandler, and
 * aliasCallback schedules retries on certain result codes.
 */
package net.sydevia.sydevia.business.main.page.routecar1.showcar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.IndexedObjectCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.GuideHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.common.map.infowindow.UseCarTipsAdapter;
import net.sydevia.sydevia.business.common.pagestack.CommonPanel;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.push.PushHelper;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.AdsBean;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.CarBrandListBean;
import net.sydevia.sydevia.business.data.bean.SearchEndBean;
import net.sydevia.sydevia.business.data.bean.SysMessageBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.bean.CarTypeBean;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.event.CarEvent;
import net.sydevia.sydevia.business.data.event.MessageType;
import net.sydevia.sydevia.business.data.fence.FenceRepository;
import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.car_list.CarListPage;
import net.sydevia.sydevia.business.main.page.choose_car_type_new.ChooseCarTypePanel;
import net.sydevia.sydevia.business.main.page.choose_car_type_new.bottom_sheet_new.BottomSheetLayoutNew;
import net.sydevia.sydevia.business.main.page.envaluate.newPage.CostEstimatePage;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.business.main.panel.action.ActionPanel;
import net.sydevia.sydevia.business.usercenter.message.MessagePage;
import net.sydevia.sydevia.fnframe.map.MapManager.WalkRouteCallback;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.floatingView.FloatViewManager;

import pl.droidsonroids.gif.GifImageView;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class ShowCarPage extends BaseMapPage<ShowCarPresenter, ShowCarPage.ShowCarViewHolder> {
    /**
     * Static, so every instance shares it; onCreate2 clears it the first time a page is created
     * while an access token exists.
     */
    private static boolean firstLaunch = true;
    /**
     * Static; set in onStart2 and cleared only in onDestroy2, not in onPause2, so it stays true
     * from the first start until destruction.
     */
    public static boolean resumed = false;
    /**
     * Distance last passed to showSendStation or showStoreStation, either straight-line or
     * walking; showCarMarkers hands it to the sheet's init.
     */
    public int searchRadius;
    /**
     * Holds either a SendStation or a Station, hence Object. It is compared by reference, so
     * tapping the same station again does not rebuild the sheet; TAG_NOT_OPERATE_POINT clears it.
     */
    public Object currentStation;
    private ShowCarReceiver receiver;
    private boolean hasAds;
    /**
     * Store from the last tap; a second forced tap on this same store, while the sheet or car-type
     * panel is showing, opens StationDetailPage instead.
     */
    private Station selectedStation;
    /**
     * Once the user closes any message item, this stays true and showMessages returns early for
     * the rest of the page's life.
     */
    private boolean messageDismissed;
    /**
     * Built by initMapController in onCreate2; onStart2 adds it as the map's marker click listener
     * and onPause2 removes it.
     */
    private ShowCarMarkerClickListener mapController;
    /**
     * At most one attached panel; dismissPanel detaches it and sets this to null before
     * showCommonPanel attaches another.
     */
    BasePanel currentPanel;
    private FNTitleBar titleBar;
    private ImageView rightButton;
    private IntentFilter receiverFilter;
    public ActionPanel actionPanel;
    public boolean pendingRefresh;
    /**
     * Set from the city picker result (request code 10); when true, initTitleBar asks the
     * presenter to show the located city in the title bar.
     */
    public boolean fromCityPicker = false;
    public boolean sheetExpanded = false;
    public boolean markerClicked = false;
    /**
     * Last non-empty car list given to showCarMarkers; empty or null lists leave it unchanged.
     */
    public List<Car> cars = new ArrayList<>();
    /**
     * Peek height in dp for the bottom sheet. Closing the ad strip lowers it by 10 and rebuilds
     * the sheet, e.g. 300 becomes 290.
     */
    private int topOffset = 300;
    /**
     * Passed to MapUtils.adjustMapLayout each time setupBottomSheet runs.
     */
    private int bottomOffset = 280;

    /**
     * Keeps the title bar and sheet container in step with the sheet. When expanded, the
     * right-hand button is hidden, the title bar gets the toggle with collapseSheet, and the
     * container background turns opaque; collapsing restores them. titleBar and rightButton must
     * already be set, which initTitleBar does before calling here.
     */
    private void updateSheetState(boolean expanded) {
        if (getBinding() != null && getBinding().sheetContainer != null) {
            sheetExpanded = expanded;
            rightButton.setVisibility(expanded ? 8 : View.VISIBLE);
            titleBar.setToggleAction(expanded, ((MainActivity) getActivity()).getDrawerControl(), () -> collapseSheet());
            int bgColor = expanded ? R.color.colorBackground : R.color.mask_background_transparent;
            getBinding().sheetContainer.setBackgroundResource(bgColor);
        }
        // The title bar background is set outside the binding check, so it changes even when the
        // sheet container is not yet available.
        if(expanded){
            titleBar.setBackgroundResource(R.color.colorBackground);
        }else{
            titleBar.setBackgroundResource(2131230973);
        }
    }

    /**
     * Puts the map back in a plain state before a different store is shown: detaches the panel,
     * hides the tip, clears layers, drops the selected car and shows the user's location marker
     * again.
     */
    private void resetPanels() {
        dismissPanel();
        hideTip();
        clearMapLayers();
        User.get().setSeclectCar(null);
        mapHelper.getLocationMarker().show();
    }

    /**
     * Opens CarListPage for the presenter's target point. If the presenter's current position is
     * out of service scope, it refuses with a toast instead.
     */
    private void onNearbyCarClick() {
        UmengConstant.umPoint(attachedContext, "A602");
        AnalyticsHelper.trackEvent(attachedContext, "btn_nearby_car");
        LatLng myLatlng = presenter().getTarget().getLatLng2();
        // Scope is checked on presenter().currentLatlng, not on the target point that is passed
        // on.
        if (!MapUtils.isInScope(presenter().currentLatlng, null)) {
            MToast.makeTextFromString(getContext(), "超出送车位置，不可用车", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the target has no position yet, the user's latest location is sent instead.
        if (myLatlng == null) {
            myLatlng = User.get().getLatestLatlng();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("laglng", myLatlng);
        getPageStack().openWithBundle(this, CarListPage.class, bundle);
    }

    /**
     * The listener reports each marker tap with an index for its kind: 1 car, 2 store, 3 city, 4
     * send-car point. Every tap first sets markerClicked and cancels the presenter's pending
     * camera move, so that move does not fight the camera animation the tap starts.
     */
    private void initMapController() {
        mapController = new ShowCarMarkerClickListener(this, new IndexedObjectCallback() {
            @Override
            public void onIndexedResult(int index, Object object) {
                markerClicked = true;
                presenter().clearCameraMove();
                switch (index) {
                    case 1:
                        AnalyticsHelper.trackEvent(attachedContext, "btn_home_selfget_car_plate");
                        Car car = (Car) object;
                        showCar(car);
                        break;
                    case 2:
                        AnalyticsHelper.trackEvent(attachedContext, "btn_home_store_click");
                        // In pickup mode a store tap selects it as the pickup store. Otherwise the
                        // store becomes a search destination: a BaseEventMsg with what 2 is
                        // posted, carrying the store name and its position converted by
                        // CoordTransform.gpsToAmap.
                        if (presenter().isPickupMode) {
                            Station station = (Station) object;
                            onStationClick(station, true);
                        } else {
                            Station station = (Station) object;
                            BaseEventMsg baseEventMsg = new BaseEventMsg(FNPageConstant.TYPE_SEARCH_ITEM, station.getStore_name(), CoordTransform.gpsToAmap(station.getLatLng()));
                            baseEventMsg.setWhat(2);
                            de.greenrobot.event.EventBus.getDefault().post(baseEventMsg);
                        }

                        break;
                    case 3:
                        City city = (City) object;
                        // Tapping the city that is already checked only zooms to it, at level 17
                        // over 350 ms. A different city goes through UserHelper.switchCity, and
                        // the page stack switches to the class its callback returns.
                        if ((User.get().getCheckedCity() != null) && User.get().getCheckedCity().getName().equals(city.getName())) {
                            mapHelper.animateCamera(17.0f, city.getLatLng(), 350);
                        } else {
                            UserHelper.switchCity(true, ShowCarPage.this, city, new UserHelper.RouteCallback() {
                                @Override
                                public void onRouteSelected(Class routeTarget) {
                                    getPageStack().switchTo(routeTarget);
                                }
                            });
                        }
                        break;
                    case 4:
                        AnalyticsHelper.trackEvent(attachedContext, "btn_home_sendpoint_click");
                        onSendStationClick((SendStation) object);
                        break;
                }
            }
        });
    }

    /**
     * Selects a send-car point. It clears layers and the tip, forgets the selected store, and
     * records the point as the user's send-car location with type 0. It then centres the camera on
     * the point and highlights it on the send-station layer.
     */
    private void showSendStation(SendStation sendStation, int distance) {
        this.searchRadius = distance;
        clearMapLayers();
        hideTip();
        selectedStation = null;
        mapController.resetSelectedMarker();
        // A distance of 0 or less leaves the distance text unchanged; e.g. 1500 from a walk route
        // is formatted and shown.
        if (distance > 0) {
            AMapController controller = (AMapController) mapHelper.getMapView().getMapController();
            controller.setDistanceText(StringFormatUtils.formatDistance(distance));
        }
        User.get().setSendCarLocation(sendStation.getAddress(), sendStation.getLatLng(), sendStation.getId(), 0);
        mapHelper.animateCamera(presenter().getZoomLevel(), sendStation.getLatLng(), 350);
        mapHelper.getMapView().getSendStationLayer().select(sendStation.getId());
        presenter().getTarget().setLatLng(sendStation.getLatLng());
        // The sheet is rebuilt only for a station other than currentStation (reference
        // comparison); showCarMarkers receives presenter().initialized and refresh false.
        if (currentStation != sendStation) {
            currentStation = sendStation;
            showCarMarkers(presenter().initialized, false, null);
        }
    }

    /**
     * Store counterpart of showSendStation: records the store as the send-car location with type 1
     * and its car count. The camera is animated to the store in both branches.
     */
    private void showStoreStation(Station station, int distance) {
        searchRadius = distance;
        clearMapLayers();
        hideTip();
        if (distance > 0) {
            AMapController controller = (AMapController) mapHelper.getMapView().getMapController();
            controller.setDistanceText(StringFormatUtils.formatDistance(distance));
        }
        User.get().setSendCarLocation(station.getStore_name(), station.getLatLng(), station.getStore_id(), 1, station.getCar_count());
        // Only a different store resets panels, moves the target and rebuilds the sheet from the
        // store's own car list. Tapping the same store again just reselects its marker.
        if (currentStation != station) {
            resetPanels();
            mapHelper.getMapView().getStoreLayer().select(station.getStore_id());
            presenter().getTarget().setLatLng(station.getLatLng());
            currentStation = station;
            StringFormatUtils.logDebug("===========!!!!!!!!!!!!!!!");
            showStationCars(station.getCarList(), null);
        } else {
            mapHelper.getMapView().getStoreLayer().select(station.getStore_id());
        }
        mapHelper.animateCamera(presenter().getZoomLevel(), station.getLatLng(), 350);
    }


    /**
     * Chooses which distance to show. Beyond 5000 the straight-line distance is used at once, e.g.
     * 7200 gives showStoreStation(station, 7200). Within 5000 a walking route is requested, and
     * showStoreStation runs later from its callback with the walking distance, e.g. 1200 straight
     * may show as 1500.
     */
    public void onStationClick(final Station station, boolean force) {
        // A repeat tap opens the detail page only if the sheet is visible or a ChooseCarTypePanel
        // is attached, the store is the one already selected, and force is true; marker taps in
        // pickup mode pass true.
        if (getBinding().sheetLayout.getVisibility() == View.VISIBLE || (currentPanel != null && currentPanel instanceof ChooseCarTypePanel)) {
            if (station == selectedStation && force) {
                getPageStack().open(this, StationDetailPage.class);
                return;
            }
        }
        mapController.resetSelectedMarker();
        selectedStation = station;
        double dist = RouteHelper.calculateDistance(User.get().getLatestLatlng(), station.getLatLng());
        if (dist > 5000) {
            showStoreStation(station, (int) dist);
        } else {
            RouteHelper.calculateWalkRoute(User.get().getLatestLatlng(), station.getLatLng(), new WalkRouteCallback() {
                @Override
                public void onRouteResult(int code, int distance, int duration) {
                    showStoreStation(station, distance);
                }
            });
        }
    }

    /**
     * Same 5000 threshold as onStationClick; a null station does nothing.
     */
    public void onSendStationClick(final SendStation station) {
        if (station != null) {
            double dist = RouteHelper.calculateDistance(User.get().getLatestLatlng(), station.getLatLng());
            if (dist > 5000) {
                showSendStation(station, (int) dist);
            } else {
                RouteHelper.calculateWalkRoute(User.get().getLatestLatlng(), station.getLatLng(), new WalkRouteCallback() {
                    @Override
                    public void onRouteResult(int code, int distance, int duration) {
                        showSendStation(station, distance);
                    }
                });
            }
        }
    }

    @Override
    public void onCreate2(Bundle bundle, boolean fontChange) {
        getActivity().setTheme(R.style.FNAppCarTheme);
        AnalyticsHelper.defaultButtonName = "首页";
        super.onCreate2(bundle, fontChange);
        // A font-change re-creation skips the one-time setup. The map callback and receiver below
        // are still attached on every call.
        if (!fontChange) {
            disableBack();
            UmengConstant.umPoint(getContext(), "A001");
            User.get().setSeclectCar(null);
            actionPanel = new ActionPanel();
            MapUtils.adjustMapLayout(getActivity(), true, 0);
            initMapController();
            presenter().initCity();
            if (contentLoader != null) {
                contentLoader.showLayoutIfNeeded();
            }
            // Fence polygons show only when the current zoom is above the checked city's
            // area_show_level; with no checked city they stay hidden. E.g. with level 14, zoom 15
            // shows them and zoom 14 hides them.
            float zoom = mapHelper.getMapView().getMapController().getZoom();
            if (User.get().getCheckedCity() != null) {
                if (zoom > User.get().getCheckedCity().getCityInfo().getArea_show_level()) {
                    FenceRepository.getInstance().changePolygonShow(true);
                } else {
                    FenceRepository.getInstance().changePolygonShow(false);
                }
            } else {
                FenceRepository.getInstance().changePolygonShow(false);
            }
            mapHelper.getMapView().getMapController().setInfoWindowAdapter(new UseCarTipsAdapter(getContext()));
        }

        if (mapHelper.getMapView().getMapController() != null) {
            // Each time the map controller fires this callback, the presenter reloads the cars
            // around the map.
            mapHelper.getMapView().getMapController().setCallback(new VoidCallback() {
                @Override
                public void onTrigger() {
                    presenter().loadCarsAround();
                }
            });
        }
        if (presenter().isPickupMode) {
            presenter().createLocationPicker(null);
        }
        // The alias is sent only while no successful JPush setup has been recorded and a phone
        // number exists; aliasCallback records success on code 0.
        if (!User.get().getJPushStatus() && User.get().getPhoneNum() != null) {
            sendAliasMessage();
        }
        // Registered on every call, font-change re-creation included; onPause2 unregisters it once
        // and sets it to null.
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.action.broadcast.fnjpush");
        receiver = new ShowCarReceiver();
        getActivity().registerReceiver(receiver, receiverFilter);

        if (firstLaunch && User.get().getAccessToken() != null) {
            firstLaunch = false;
        }
        if (mapHelper.getMapView() != null && mapHelper.getMapView().getMapController() != null) {
            mapHelper.getMapView().getMapController().zoomIn();
        }
        FloatViewManager.getInstance().dismiss();
    }


    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        this.titleBar = titleBar;
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), 2131230984);
        titleBar.showCityTitle(this);
        rightButton = (ImageView) titleBar.addCustomLayout(R.layout.layout_kefu_button, new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                AnalyticsHelper.trackEvent(attachedContext, "btn_service_home");
                AnalyticsHelper.trackButtonClick();
                WebPageUtils.openWebPageWithCity(ShowCarPage.this, NetContract.WEB_CUSTOM_SERVICE, "客服中心");
            }
        }, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("page_from", "showPage");
                getPageStack().openForResult(ShowCarPage.this, SearchInputPage.class, 11, bundle, true, null);
            }
        }).findViewById(R.id.search_bar);
        // updateSheetState dereferences titleBar and rightButton, so it can only run once both are
        // assigned here.
        updateSheetState(sheetExpanded);
        if (fromCityPicker) {
            presenter().showLocationCity(titleBar.getmButtonCity());
        }
    }

    /**
     * Layers are always cleared, which also restores the camera unless the user moved it. Only a
     * non-null car is then centred, highlighted on the car layer and handed to the presenter.
     */
    public void showCar(Car car) {
        clearMapLayers();
        if (car != null) {
            mapHelper.animateCamera(presenter().getZoomLevel(), car.getCarInfo().getLatlng(), 350);
            mapHelper.getMapView().getCarLayer().select(car.getCarInfo().getCar_id());
            presenter().selectCar(car);
        }
    }

    public void setActionPanelVisible(boolean visible) {
        actionPanel.cancelRecommend(visible);
    }

    /**
     * In pre-order mode only the send-station layer is cleared; otherwise the city, store and car
     * layers are. The camera is restored unless the presenter reports that the user moved it.
     * presenter().resetMap runs even when the map view or binding is missing.
     */
    public void clearMapLayers() {
        if (mapHelper != null && mapHelper.getMapView() != null) {
            if (getBinding() != null && getBinding().sheetLayout != null) {
                if (getBinding().sheetLayout.isPreOrder) {
                    mapHelper.getMapView().getSendStationLayer().clear();
                } else {
                    mapHelper.getMapView().getCityLayer().clear();
                    mapHelper.getMapView().getStoreLayer().clear();
                    mapHelper.getMapView().getCarLayer().clear();
                }
            }
            if (presenter() == null || !presenter().cameraMoved) {
                mapHelper.restoreCamera();
            }
        }
        presenter().resetMap();
    }

    /**
     * Goes through aliasHandler with message 1006, so the first attempt and the delayed retries
     * from aliasCallback share one path.
     */
    public void sendAliasMessage() {
        aliasHandler.sendMessage(aliasHandler.obtainMessage(1006));
    }

    /**
     * Created without an explicit Looper, so it handles messages on the looper of the thread that
     * constructs the page.
     */
    private Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1006:
                    // The alias is the user's phone number, and the tag set holds one fixed label.
                    // The same label is also bound through PushHelper.bindTags, which runs even
                    // when there is no context for the JPush call.
                    final String set_phone = User.get().getPhoneNum();
                    HashSet<String> set = new HashSet<>();
                    String label = "北京";
                    set.add(label);
                    AppLogger.debugWithTag("JIGUANG", "设置极光 ： phone:" + User.get().getPhoneNum() + "   set:" + new String(set.toString()));
                    if (getContext() != null) {
                        JPushInterface.setAliasAndTags(getContext(), set_phone, set, aliasCallback);
                    }

                    PushHelper.bindTags(new String[]{label}, User.get().getPhoneNum());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Code 0 marks JPush as set, so onCreate2 stops re-sending. Codes 6002 and 6005 re-post
     * message 1006 after a delay; any other code is only logged.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> set) {
            switch (code) {
                case 0:
                    AppLogger.debugWithTag("JIGUANG", "推送设置成功  alias:" + alias + "  set:" + set.toString());
                    User.get().setJPushStatus(true);
                    break;
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    AppLogger.debugWithTag("JIGUANG", "极光推送别名设置失败，60s后重新设置");
                    aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(1006), 1000 * 60);
                    break;
                case 6005:
                    // 1000 * 6 = 6000 ms before the retry.
                    aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(1006), 1000 * 6);
                    break;
                default:
                    AppLogger.debugWithTag("JIGUANG", "极光推送别名设置失败！error  code:" + code);
            }
        }

    };

    @Override
    public void onStart2() {
        resumed = true;
        // Sticky registration redelivers the latest sticky events; the TAG_SHOW_PRE_DIALOG handler
        // removes its event so later starts do not show the dialog again.
        EventBusHelper.registerStickyIfNotRegistered(this);
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), 2131230984);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        mapHelper.getLocationMarker().start();
        // Every start listens again: onPause2 takes the marker listener and camera listener off.
        mapHelper.getMapView().addMarkerClickListener(mapController);
        mapHelper.getMapView().setMarkerClickEnabled(true);
        presenter().loadSystemMessages();
        // Other map pages' detach() drops the picker's searcher and callback; they are given back here.
        presenter().createLocationPicker(null);
        if (presenter().isPickupMode) {
            mapHelper.getLocationMarker().show();
        } else {
            mapHelper.getLocationMarker().hide();
        }
        if (!TextUtils.isEmpty(User.get().getAccessToken())) {
            presenter().refreshNearBy();
            presenter().loadSearchHistory(); // the city's last destination, offered by the sheet's ll_search_end_address
        }
    }

    /**
     * Rebuilds the flipper from scratch on each call and auto-plays only with more than one
     * message, e.g. one message stays still and three cycle. Null or empty input hides the
     * flipper.
     */
    public void showMessages(List<SysMessageBean> messages) {
        if (getBinding() == null || messageDismissed) {
            return;
        }
        if (messages != null && messages.size() > 0) {
            getBinding().messageFlipper.setVisibility(View.VISIBLE);
            getBinding().messageFlipper.removeAllViews();
            ViewHelper.setFlipperAutoPlay(getBinding().messageFlipper, messages.size() > 1);
            for (int i = 0; i < messages.size(); i++) {
                Context context = getContext();
                // Falls back to the tracker's current page when this page has no context; with
                // neither, the loop stops and items already added stay.
                if (context == null) {
                    context = ActivityTracker.getInstance().getCurrentPage();
                }
                if (context == null) {
                    return;
                }
                SysMessageBean message = messages.get(i);
                ViewHelper.addMessageItem(this, getBinding().messageFlipper, message, new VoidCallback() {
                    @Override
                    public void onTrigger() {
                        // Closing any item hides the whole flipper and sets messageDismissed, so
                        // later polls cannot bring it back.
                        getBinding().messageFlipper.setVisibility(View.GONE);
                        messageDismissed = true;
                    }
                });
            }
        } else {
            getBinding().messageFlipper.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.tongyong_order_button:
                AnalyticsHelper.trackEvent(attachedContext, "btn_immediately_use");
                presenter().useCarNow();
                return false;
            case R.id.calculatePrice:
                UmengConstant.umPoint(getContext(), "A030");
                getPageStack().open(ShowCarPage.this, CostEstimatePage.class);
                break;
            case R.id.btn_return_car_address:
                presenter().resetToSendCar();
                return true;
            case R.id.match_car_button:
                AnalyticsHelper.trackEvent(attachedContext, "btn_wholeRent_day_selected");
                onNearbyCarClick();
                break;
            // tipView in the view holder is looked up with this id, so this branch handles taps on
            // the tip.
            case R.id.remove_progress:
                if (TextUtils.isEmpty(User.get().getAccessToken())) {
                    PageNavigator.jumpDefault(getActivity());
                } else {
                    presenter().checkVerification();
                }
                return false;
            case R.id.newer:
                UmengConstant.umPoint(getContext(), "A007");
                // Opens the novice page only when user info exists and carries a non-empty novice
                // link.
                if ((User.get().getmUserInfo() != null) && !TextUtils.isEmpty(User.get().getmUserInfo().getNovice())) {
                    WebPageUtils.openWebPageWithCity(this, User.get().getmUserInfo().getNovice(), "新手必看");
                }
                break;
            case R.id.recommend:
                if (!TextUtils.isEmpty(User.get().getAccessToken())) {
                    PageNavHelper.openRecommendPoint(getActivity(), null);
                } else {
                    MToast.makeTextFromString(attachedContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shop:
                UmengConstant.umPoint(getContext(), "A040");
                UserHelper.openShop(this);
                break;
            case R.id.bt_loc:
                MiscUtils.checkLocationCity(this, mapHelper);
                break;

            case R.id.tip_close:
                getBinding().tipView.setVisibility(View.GONE);
                break;
            // hasAds false stops the slide and state callbacks from showing adsLayout again.
            // Rebuilding the sheet with the lowered offset, e.g. 300 to 290 and then 280 on a
            // second close, moves its peek height and the panel margins.
            case R.id.ad_close:
                hasAds = false;
                getBinding().adsLayout.setVisibility(View.GONE);
                topOffset -= 10;
                getBinding().setupBottomSheet(FNPageConstant.TAG_BOTTOM_SHEET_HIDDE, topOffset);
                break;
            case R.id.details_close:
                getBinding().detailsView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPause2() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        EventBusHelper.unregisterIfRegistered(this);
        StatusBarUtils.setStatusBarBackground(getActivity(), 2131230984);
        mapHelper.getMapView().removeMarkerClickListener(mapController);
        mapHelper.getMapView().setMarkerClickEnabled(false);
        getBinding().dismissLoading();
        presenter().removeLocationListener();
        // Registered once per creation, so it is nulled after unregistering: a second pause would throw.
        if (getActivity() != null && receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        if (null != mapHelper.getMapView().getMapController()) {
            mapHelper.getMapView().getMapController().hideInfoWindow();
        }
    }

    @Override
    public void onDestroy2() {
        resumed = false;
        mapHelper.getLocationMarker().stop();
        mapHelper.getLocationMarker().hide();
        presenter().stopFlushTimer();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                Bundle bundle = data.getExtras();
                // Reset first, so a result without extras leaves fromCityPicker false; when true
                // and the action panel exists, the map is checked against the located city.
                fromCityPicker = false;
                if (bundle != null)
                    fromCityPicker = bundle.getBoolean("isClickLocationCity", false);
                if (fromCityPicker && actionPanel != null) {
                    MiscUtils.checkLocationCity(this, mapHelper);
                }
                break;
            case 11:
                // The destination arrives as a LatLonPoint and is converted to LatLng. The camera
                // zooms to it at level 17, then cars near it are requested with types "1,2,4,6".
                // With no checked city only the camera moves.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("destination_latlng")) {
                    LatLonPoint latLonPoint = data.getParcelableExtra("destination_latlng");
                    if (latLonPoint != null) {
                        LatLng currentLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        data.getStringExtra("destination_name");
                        if (mapHelper != null) {
                            mapHelper.getMapView().getMapController().zoomTo(currentLatLng, 17f);
                            if (User.get().getCheckedCity() != null) {
                                presenter().requestNearBy(User.get().getCheckedCity().getName(), presenter().getTarget().formatLocation(currentLatLng), "1,2,4,6", false);
                            }
                        }
                    }
                }
                break;
            case 40:
                clearMapLayers();
                break;
        }
    }

    @Override
    public ShowCarPresenter createPresenter() {
        return new ShowCarPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fn_fragment_map;
    }

    @Override
    public ShowCarViewHolder createViewHolder(View root) {
        return new ShowCarViewHolder(root);
    }

    /**
     * Same nearby request as a search result, but at the target's current location string; with no
     * checked city nothing is requested.
     */
    public void refreshCars(boolean forcePick) {
        if (User.get().getCheckedCity() != null) {
            presenter().requestNearBy(User.get().getCheckedCity().getName(), presenter().getTarget().getLocationString(), "1,2,4,6", forcePick);
        }
    }

    /** Where the plan-order count goes (the page's view holder). */
    public ShowCarViewHolder getPlanView() {
        return getBinding();
    }

    public void dismissPanel() {
        if (currentPanel != null) {
            currentPanel.detachFromPage();
            currentPanel = null;
        }
    }

    private void collapseSheet() {
        getBinding().sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void hideTip() {
        getBinding().tipText.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        clearMapLayers();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        User.get().setSeclectCar(null);
        if (mapHelper != null && mapHelper.getLocationMarker() != null) {
            mapHelper.getLocationMarker().destroy();
        }
        aliasHandler.removeCallbacksAndMessages(null);
        if (getBinding().sheetLayout != null) {
            // Despite its name, registerEventBus unregisters the sheet and cancels its timer.
            getBinding().sheetLayout.registerEventBus();
        }
        super.onDestroy();
    }

    public class ShowCarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Holds the views of fn_fragment_map and owns the bottom-sheet behaviour. As an inner class,
     * it reads and writes page fields such as hasAds, topOffset and actionPanel.
     */
    public class ShowCarViewHolder extends ViewDelegate.ViewHolder {
        View rootOverlay;
        View footer;
        BottomSheetBehavior sheetBehavior;
        BottomSheetLayoutNew sheetLayout;
        TextView tipText;
        View tipView;
        View hintView;
        View sheetContainer;
        ViewFlipper messageFlipper;
        ConfirmDialog loading;
        FrameLayout adContainer;
        View detailsView;
        View mapControls;

        View bottomSpacer, expandedPanel, collapsedPanel;
        private float lastSlideOffset;
        View adsLayout;
        ViewFlipper adFlipper;
        private GifImageView adImage;
        ImageView adListImage;

        public ShowCarViewHolder(View itemView) {
            super(itemView);
            CoordinatorLayout root_layout = (CoordinatorLayout) itemView.findViewById(R.id.root);
            tipText = (TextView) itemView.findViewById(R.id.tip_text);
            tipView = itemView.findViewById(R.id.remove_progress);
            ImageView tipIcon = (ImageView) itemView.findViewById(2131296753);
            messageFlipper = (ViewFlipper) itemView.findViewById(R.id.message_flipper);
            hintView = itemView.findViewById(R.id.recommend);
            footer = itemView.findViewById(2131298557);
            sheetLayout = (BottomSheetLayoutNew) itemView.findViewById(R.id.bottomSheetContainer2);
            sheetContainer = itemView.findViewById(R.id.sheetContainer);
            rootOverlay = itemView.findViewById(R.id.root_overlay);
            bottomSpacer = itemView.findViewById(R.id.line1);
            TextView adTitle = (TextView) itemView.findViewById(R.id.ad_title);
            TextView adContent = (TextView) itemView.findViewById(R.id.ad_content);
            ImageView adIcon = (ImageView) itemView.findViewById(2131296964);
            expandedPanel = itemView.findViewById(R.id.bottom_expaned_panel);
            collapsedPanel = itemView.findViewById(R.id.bottom_collapsed_panel);
            ImageView detailsIcon = (ImageView) itemView.findViewById(2131296891);
            adContainer = itemView.findViewById(R.id.ad_container);
            detailsView = itemView.findViewById(R.id.details_view);
            mapControls = itemView.findViewById(R.id.map_zoom_control);
            adsLayout = itemView.findViewById(R.id.ads_layout);
            adImage = (GifImageView) itemView.findViewById(R.id.iv_ad);
            adListImage = (ImageView) itemView.findViewById(R.id.ad_list_image);
            adFlipper = (ViewFlipper) itemView.findViewById(R.id.ad_flipper);
            // Must stay last: setupBottomSheet uses sheetContainer, bottomSpacer and
            // collapsedPanel, which are only assigned by the lookups above.
            setupBottomSheet(FNPageConstant.TAG_BOTTOM_SHEET_HIDDE, topOffset);
        }

        /**
         * Called with true when the sheet collapses and false when it expands, so true means the
         * map-side panels show. The expanded and collapsed panels share one visibility, and ads
         * follow it only while hasAds is set.
         */
        private void setPanelExpanded(boolean expanded) {
            expandedPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
            actionPanel.setLocationVisible(expanded);
            collapsedPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
            if (hasAds) {
                adsLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }
        }

        void dismissLoading() {
            if (loading != null) {
                loading.dismissIfShowing();
            }
        }

        /**
         * Runs from the constructor, from showCarMarkers and from ad close; each call sets a new
         * peek height, margins, state and callback. The offset is converted from dp to px for the
         * peek height. The spacer's margin is offset minus 12 and the collapsed panel's is offset,
         * e.g. 300 gives 288 and 300. The sheet is always forced back to collapsed here.
         */
        public void setupBottomSheet(int type, int offset) {
            sheetContainer.setVisibility(View.VISIBLE);
            sheetBehavior = BottomSheetBehavior.from(sheetContainer);
            int peekHeight = DensityUtil.dpToPx(ActivityTracker.getInstance().getAppContext(), offset);
            MapUtils.adjustMapLayout(ShowCarPage.this.getActivity(), false, bottomOffset);
            ViewHelper.setBottomMargin(ActivityTracker.getInstance().getAppContext(), bottomSpacer, offset - 12);
            ViewHelper.setBottomMargin(ActivityTracker.getInstance().getAppContext(), collapsedPanel, offset);
            sheetBehavior.setPeekHeight(peekHeight);
            sheetBehavior.setHideable(false);
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    StringFormatUtils.logDebug("#########=>onStateChanged " + newState);
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            updateSheetState(true);
                            setPanelExpanded(false);
                            AnalyticsHelper.trackEvent(attachedContext, "home_slide_up");
                            GuideHelper.showGuideSequence(ShowCarPage.this.getActivity(), "guide2", GuideHelper.showHighlight(sheetLayout.getListLight(), R.layout.layout_change_car_info, Gravity.BOTTOM));
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            updateSheetState(false);
                            setPanelExpanded(true);
                            AnalyticsHelper.trackEvent(attachedContext, "home_slide_down");
                            break;
                        default:
                            break;
                    }
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        if (type == FNPageConstant.TAG_BOTTOM_SHEET_HIDDE) {
                            de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_BOTTOM_SHEET_HIDDE));
                        } else if (type == FNPageConstant.TAG_BOTTOM_SHEET_CAR_TYPE_HIDDE) {
                            de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_BOTTOM_SHEET_CAR_TYPE_HIDDE));
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    if (Math.abs(lastSlideOffset - slideOffset) > 0.2) {
                        lastSlideOffset = slideOffset;
                    }
                    // past the middle the collapsed-state panels are hidden
                    boolean pastHalf = lastSlideOffset > 0.4;
                    expandedPanel.setVisibility(pastHalf ? View.GONE : View.VISIBLE);
                    collapsedPanel.setVisibility(pastHalf ? View.GONE : View.VISIBLE);
                    if (hasAds) {
                        adsLayout.setVisibility(pastHalf ? View.GONE : View.VISIBLE);
                    }
                    getBinding().sheetContainer.setBackgroundResource(pastHalf ? R.color.colorBackground : R.color.mask_background_transparent);
                }
            });
        }

        /**
         * Loads the first ad's background image into adImage, or starts its GIF when there is
         * none, then rebuilds the flipper; auto-play runs only with more than one ad. Null or
         * empty input clears hasAds and hides the strip.
         */
        public void showAds(List<AdsBean> ads) {
            if (ads != null && ads.size() > 0) {
                if (!TextUtils.isEmpty(ads.get(0).getBg_image())) {
                    ImageLoaderHelper.loadImage(attachedContext, adImage, ads.get(0).getBg_image());
                } else {
                    ViewHelper.startGif(adImage);
                }
                hasAds = true;
                adsLayout.setVisibility(View.VISIBLE);
                getBinding().adFlipper.removeAllViews();
                ViewHelper.setFlipperAutoPlay(getBinding().adFlipper, ads.size() > 1);
                for (int i = 0; i < ads.size(); i++) {
                    AdsBean ad = ads.get(i);
                    // Each ad with a list image loads into the same adListImage, so after the loop
                    // the last non-empty one shows until the flipper animates.
                    if (!TextUtils.isEmpty(ad.getList_img()))
                        ImageLoaderHelper.loadImageWithDefaultPlaceholder(attachedContext, adListImage, ad.getList_img());
                    ViewHelper.addAdItem(ShowCarPage.this, getBinding().adFlipper, ad, new VoidCallback() {
                        @Override
                        public void onTrigger() {
                        }
                    });
                }

                if (adFlipper != null && adFlipper.getInAnimation() != null) {
                    // Replaced on every call, so it refers to the latest list. As each ad slides
                    // in, adListImage switches to the image of the child being shown; the index
                    // check keeps it within ads.
                    adFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            int before = adFlipper.getDisplayedChild();
                            if (before < ads.size() && !TextUtils.isEmpty(ads.get(before).getList_img())) {
                                ImageLoaderHelper.loadImageWithDefaultPlaceholder(attachedContext, adListImage, ads.get(before).getList_img());
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            } else {
                hasAds = false;
                adsLayout.setVisibility(View.GONE);
            }
        }

        /** Count of the user's plan (pre-)orders, as the order-status poll reports it. */
        int planCount;

        /**
         * Only stores the count; updateOrderNum delegates here.
         */
        public void showPlanCount(int count) {
            planCount = count;
        }

        public void updateOrderNum(int count) {
            showPlanCount(count);
        }

        /**
         * hintView is the view with id recommend.
         */
        public void setHintVisible(boolean visible) {
            if (getBinding() != null && getBinding().hintView != null) {
                getBinding().hintView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        public void refreshStationList(int type) {
            presenter().refreshNearBy();
        }

    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg.getTag1() == FNPageConstant.TAG_SCALE_MAP_FIN) {
            float zoom = (float) msg.getData();
            AppLogger.error("zoom==> " + zoom);
            // Fences are hidden below the city's area_show_level or when no city is checked, and
            // shown from that level up, e.g. with level 14, 13.5 hides and 14 shows.
            if (User.get().getCheckedCity() == null || zoom < User.get().getCheckedCity().getCityInfo().getArea_show_level()) {
                FenceRepository.getInstance().changePolygonShow(false);
            } else {
                FenceRepository.getInstance().changePolygonShow(true);
            }
        } else if (msg.getTag1() == FNPageConstant.TAG_ORDER_PLAN_OK) {
            // After a plan order succeeds, the selected car is dropped, nearby data reloads and
            // the sheet collapses.
            User.get().setSeclectCar(null);
            presenter().refreshNearBy();
            if (getBinding().sheetBehavior != null) {
                getBinding().sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (msg.getTag1() == FNPageConstant.TAG_NOT_OPERATE_POINT) {
            // Forgetting both stations makes the next tap on the same station count as new,
            // because both checks compare references.
            selectedStation = null;
            currentStation = null;
        } else if (msg.getTag1() == FNPageConstant.TAG_SHOW_FIND_CAR_TIPS) {
            // Binds the action panel to the sent brand list, or null when none is sent, then moves
            // the camera to the selected car.
            presenter().bindCarPanel(actionPanel, msg.getData() != null ? (CarBrandListBean) msg.getData() : null);
            presenter().moveToSelectedCar();
        } else if (msg.getTag1() == FNPageConstant.TAG_VERIFY_COMMIT) {
            presenter().refreshNearBy();
        } else if (msg.getTag1() == FNPageConstant.TAG_TO_WHOLE) {
            startRoute();
        } else if (msg.getTag1() == FNPageConstant.TAG_SCHEMA_TO_WHOLE) {
            checkWholeRentMessage();
        } else if (msg.getTag1() == FNPageConstant.TAG_LOGIN_SHOW_POP) {
            presenter().loadActivityPopups(msg.getTag2());
        } else if (msg.getTag1() == FNPageConstant.TAG_CLICK_NEAR) {
            startRoute();
        } else if (msg.getTag1() == FNPageConstant.TAG_SHOW_PRE_DIALOG) {
            DialogHelper.showPlanNoticeDialog(getActivity());
            // Removing the sticky event stops later sticky registrations in onStart2 from showing
            // the dialog again.
            de.greenrobot.event.EventBus.getDefault().removeStickyEvent(msg);
        } else if (msg.getTag1() == FNPageConstant.TAG_CLEAR_HOME_MEMORY) {
            refreshCars(false);
        } else if (msg.getTag1() == FNPageConstant.TAG_CHANGE_MODE) {
            presenter().loadCarsAround();
        }
    }

    @Keep
    public void onEventMainThread(CarEvent carEvent) {
        presenter().selectCar(carEvent.getCar());
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(User.get().getLatestLatlng());
        latLngList.add(carEvent.getCar().getCarInfo().getLatlng());
        ((MainActivity) presenter().getPage().getActivity()).getMapManager().zoomToPoints(latLngList);
    }

    @Keep
    public void onEventMainThread(MessageType eventMsg) {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        PageNavigator.openNormal(getActivity(), MessagePage.class);
    }

    /**
     * Shows the map controls and sheet, hides the ad container, and resets the sheet collapsed at
     * topOffset. A non-empty list is stored and shown; otherwise the sheet gets the presenter's
     * nearby result filtered by CarOrderHelper.filterNearbyCars.
     */
    public void showCarMarkers(boolean zoom, boolean refresh, List<Car> cars) {
        getBinding().mapControls.setVisibility(View.VISIBLE);
        getBinding().adContainer.setVisibility(View.GONE);
        getBinding().sheetLayout.setVisibility(View.VISIBLE);
        getBinding().setupBottomSheet(FNPageConstant.TAG_BOTTOM_SHEET_HIDDE, topOffset);
        if (cars != null && cars.size() > 0) {
            this.cars = cars;
            // The fourth argument is 1 when refresh is false and 0 when it is true.
            getBinding().sheetLayout.init(this, attachedContext, presenter().initialized, !refresh ? 1 : 0, searchRadius, cars);

        } else {
            getBinding().sheetLayout.init(this, attachedContext, presenter().initialized, !refresh ? 1 : 0, searchRadius, CarOrderHelper.filterNearbyCars(presenter().nearByBean));
        }
        // presenter().initialized is cleared after being passed, so only the first build after the
        // presenter sets it sees true.
        presenter().initialized = false;
        checkWholeRentMessage();
    }

    public void showCommonPanel() {
        // Replaces any current panel with a CommonPanel showing the default order button in
        // orderContainer.
        dismissPanel();
        CommonPanel commonPanel = new CommonPanel();
        commonPanel.setPanelId(R.layout.panel_default_order_button);
        commonPanel.attachToPage(this, R.id.orderContainer);
        currentPanel = commonPanel;
    }

    public void applySearchResult(SearchEndBean searchEndBean) {
        if (getBinding().sheetLayout != null) {
            getBinding().sheetLayout.showEndSearchResult(searchEndBean);
        }
    }

    /**
     * Consumes the pending scheme host once: it is cleared before startRoute, so later calls from
     * showCarMarkers do not start the route again.
     */
    private void checkWholeRentMessage() {
        if ("Message_WholeRent".equals(MainActivity.lastSchemeHost)) {
            MainActivity.lastSchemeHost = "";
            startRoute();
        }
    }

    /**
     * The start comes from the sheet when it has a start location, otherwise from the presenter's
     * current position and address. The presenter opens the whole-rent page only when that start
     * is in scope; with no sheet the end address is empty and the end location null.
     */
    public void startRoute() {
        LatLng start;
        String startAddr;
        if (getBinding().sheetLayout != null && getBinding().sheetLayout.getStartLocation() != null) {
            start = getBinding().sheetLayout.getStartLocation();
            startAddr = getBinding().sheetLayout.getStartAddress();
        } else {
            start = presenter().currentLatlng;
            startAddr = presenter().currentAddress;
        }
        if (MapUtils.isInScope(start, null)) {
            String endAddr = getBinding().sheetLayout != null ? getBinding().sheetLayout.getEndAddress() : "";
            LatLng end = getBinding().sheetLayout != null ? getBinding().sheetLayout.getEndLocation() : null;
            presenter().openWholePage(startAddr, start, endAddr, end);
        } else {
            MToast.makeTextFromString(attachedContext, "超出送车位置，不可用车", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates with refresh true, so the sheet's init receives 0 and this car list.
     */
    public void showStationCars(List<Car> cars, List<CarTypeBean> carTypeBeans) {
        showCarMarkers(presenter().initialized, true, cars);
    }
}
