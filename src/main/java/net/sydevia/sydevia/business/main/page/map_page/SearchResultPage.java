/*
 * Shows a map page that frames a chosen target next to the user's car-delivery location, marks the
 * target, draws a route to it and tells whether the car can be returned there. On first creation
 * it reads searchData, searchType and type from the arguments, asks the presenter to load nearby
 * stations, and adds a search marker and a car marker. Tapping a station marker makes that station
 * the new target. The search_result_back button posts the target as a BaseEventMsg on EventBus and
 * closes the activity. Page lifecycle callbacks are forwarded to the map layout, and
 * destroyMapLayout keeps its destruction to a single call.
 */
package net.sydevia.sydevia.business.main.page.map_page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.map.infowindow.DispatchAdapter;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.MarkerListener;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.NullMarkerListener;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.common.overlay.base.PositionChecker;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.returncar.SearchResultData;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;

/**
 * 把搜索结果显示在地图上
 */
public class SearchResultPage extends CommonBasePage<SearchResultPresenter,
        SearchResultPage.SearchResultHolder> {
    /**
     * Public because the presenter calls setToTop on it after each station refresh, so the car
     * stays drawn above the station markers.
     */
    public Marker carMarker;
    FNMapFrameLayout mapLayout;
    MapManager mapManager;
    MapController mapController;
    /**
     * Four callbacks (onDestroy2, onDestroy, onDestroyView, onDetach) call destroyMapLayout, so
     * this flag makes mapLayout.onDestroy run only on the first of them.
     */
    private boolean mapLayoutDestroyed;
    /**
     * Read from the "type" argument; 0 (the default) makes the result event use type 2031 instead.
     */
    private int sourceType;
    /**
     * Starts as the search data's location and is replaced by a tapped station's location; camera
     * framing, the scope tip and the posted result all read it.
     */
    private LatLng targetLocation;
    private String targetAddress;
    /**
     * Sent back as the result event's what value; stays 2 unless the arguments give another
     * searchType.
     */
    private int searchType = 2;

    private SearchResultData searchData;
    /**
     * Passed to the station detail page on the action button; set only when the search data has
     * car_area_info or a station is tapped, so otherwise it stays null.
     */
    private String storeId;
    private Marker searchMarker;
    private MarkerListener clickListener;

    /**
     * Fits the camera so that both the car-delivery location and the current target are in view.
     */
    private void moveCameraToTarget() {
        mapController.fitBounds(200, 200,
                User.get().getSendCarLocation().getLatLng(),
                targetLocation
        );
    }

    /**
     * Order matters: reframe the camera, then add, move or remove the search marker, then label
     * it, then draw the route from the delivery location to pos. With needhide true the marker is
     * removed, so no label is shown even though the scope check still runs.
     */
    private void updateSearchMarker(LatLng pos, boolean needhide) {
        moveCameraToTarget();
        if (needhide) {
            // 不显示 search marker
            if (searchMarker != null) {
                searchMarker.remove();
                searchMarker = null;
            }
        } else {
            // 显示 search marker
            if (searchMarker == null) {
                searchMarker = mapManager.addMarker(pos, R.drawable.search_poi);
                // Anchor (0.5, 1) puts the bottom centre of the pin image on the position.
                searchMarker.setAnchor(0.5f, 1);
            } else {
                searchMarker.setPosition(pos);
            }
        }
        // The label reads "在这里还车" only when a scope exists and contains pos; a null scope falls
        // back to "无法还车".
        PositionChecker scope = User.get().getmScope();
        String str = "无法还车";
        if (scope != null && scope.contains(pos)) {
            str = "在这里还车";
        }
        if (searchMarker != null) {
            ((AMapController) (mapController.getMapHolder().getMap())).showMarkerInfo(searchMarker, str);
        }
        // The camera callback ignores its result; the route is drawn for its visible effect only.
        mapController.showRoute(User.get().getSendCarLocation().getLatLng(), pos, true, new MapController.CameraCallback() {
            @Override
            public void onResult(int etype) {
            }
        });
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public SearchResultPresenter createPresenter() {
        return new SearchResultPresenter(this);
    }

    @Override
    public SearchResultHolder createViewHolder(View rootView) {
        return new SearchResultHolder(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean rootViewCreated) {
        // When the root view is reused, all map setup is skipped and only the location picker is
        // updated at the end.
        if (!rootViewCreated) {
            mapLayout = getView().findViewById(R.id.fl_map);
            mapLayoutDestroyed = false;
            mapLayout.onCreate(savedInstanceState);

            mapManager = mapLayout.getMapManager();
            LocationProvider locationManager = mapLayout.getLocationManager();
            mapController = new MapRouteController(mapManager, locationManager);
            ((AMapController) mapManager).useDefaultMarker = true;

            clickListener = new StationMarkerHandler();

            if (getArguments() != null) {
                searchData = (SearchResultData) getArguments().getSerializable("searchData");
                searchType = getArguments().getInt("searchType", 2);
                sourceType = getArguments().getInt("type", 0);
            }
            // Must come after mapController is built, because the presenter registers its callback
            // on mapController's location picker.
            getPresenter2().loadInitialStations();

            mapController.getMapHolder().addMarkerListener(clickListener);
            mapController.getMapHolder().getMap().setInfoWindowAdapter(new DispatchAdapter(getContext()));
            MapUtils.showTakeStations(mapManager);
            mapController.initMap();
            // With search data the target is shown with its address and marker; without it the
            // panels are hidden and the camera zooms to level 17 on the user's latest location.
            if (searchData != null) {
                targetLocation = searchData.getLocationLatLng();
                targetAddress = searchData.getAddress();
                // The presence of car_area_info decides the success or error icon and whether the
                // action button is shown.
                if (searchData.getCar_area_info() != null) {
                    storeId = searchData.getCar_area_info().getStore_id();
                    getBinding().showAddressInfo(searchData.getAddress(), true);
                } else {
                    getBinding().showAddressInfo(searchData.getAddress(), false);
                }
                updateSearchMarker(targetLocation, false);
            } else {
                getBinding().updateActionButtons(true);
                mapController.zoomTo(17, User.get().getLatestLatlng());
            }
            // Added after the search marker and raised to the top so it is drawn above the other
            // markers.
            carMarker = mapManager.addMarker(User.get().getSendCarLocation().getLatLng(), R.drawable.map_car);
            carMarker.setAnchor(0.5f, 1);
            carMarker.setToTop();
        }
        mapController.getLocationPicker().update();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_search_result;
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                mapController.locateMe();
                break;
            case R.id.panel_close:
                getBinding().setPanelVisible(false);
                break;
            case R.id.locate:
                moveCameraToTarget();
                break;
            case R.id.back:
            case R.id.iv_back:
                getPageStack().goBack();
                break;
            case R.id.search_result_back:
                // 把选中的位置回传后关闭页面
                int type = sourceType > 0 ? sourceType : 2031;
                BaseEventMsg event = new BaseEventMsg(type, targetAddress, targetLocation);
                event.setWhat(searchType);
                // Posted before finish() so the result is delivered even though this activity is
                // closing.
                de.greenrobot.event.EventBus.getDefault().post(event);
                getActivity().finish();
                break;
            case R.id.action:
                PageNavHelper.openStationDetailFromPage(this, storeId);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResume2() {
        ((AMapController) (mapController.getMapHolder().getMap())).useDefaultMarker = true;
        mapLayout.onResume();
        mapController.getLocationPicker().resume();
    }

    @Override
    public void onPause2() {
        ((AMapController) (mapController.getMapHolder().getMap())).useDefaultMarker = false;
        mapController.getLocationPicker().stop();
        mapLayout.onPause();
    }

    @Override
    public void onDestroy2() {
        // The map layout is destroyed first, then the picker is paused and updated.
        destroyMapLayout();
        mapController.getLocationPicker().pause();
        mapController.getLocationPicker().update();
    }

    @Override
    public void onDestroy() {
        // The null checks cover the case where onCreate2 never built the controller; the listener
        // is removed before super.onDestroy runs.
        if (mapController != null && mapController.getMapHolder() != null) {
            mapController.getMapHolder().removeMarkerListener(clickListener);
        }
        super.onDestroy();
        destroyMapLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyMapLayout();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        destroyMapLayout();
    }

    private void destroyMapLayout() {
        if (mapLayout != null && !mapLayoutDestroyed) {
            mapLayoutDestroyed = true;
            mapLayout.onDestroy();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Looks up its views through the page's getView() rather than the rootView it is given. It
     * starts with the success icon and the in-scope tip.
     */
    public class SearchResultHolder extends ViewDelegate.ViewHolder {
        private View panel;
        private ImageView statusIcon;
        private TextView addressText;
        private TextView tipText;
        private TextView actionText;
        private View locateButton;

        private View tipPanel;
        private ImageView backButton;

        public SearchResultHolder(View rootView) {
            super(rootView);
            panel = SearchResultPage.this.getView().findViewById(R.id.panel);
            statusIcon = SearchResultPage.this.getView().findViewById(R.id.status_icon);
            statusIcon.setImageResource(R.drawable.icon_address_info_success);
            addressText = SearchResultPage.this.getView().findViewById(R.id.address);
            tipText = SearchResultPage.this.getView().findViewById(R.id.tip);
            tipText.setText("在服务区范围内，可以还车");
            actionText = SearchResultPage.this.getView().findViewById(R.id.action);
            locateButton = SearchResultPage.this.getView().findViewById(R.id.locate);

            tipPanel = SearchResultPage.this.getView().findViewById(R.id.location_tip_layout);
            backButton = SearchResultPage.this.getView().findViewById(R.id.back_img);
        }

        /**
         * true hides the panel, the locate button and the tip and pins the back button to the
         * parent's bottom; false shows them, clears that rule and places the back button above the
         * panel.
         */
        private void updateActionButtons(boolean isOutofArea) {
            panel.setVisibility(isOutofArea ? View.GONE : View.VISIBLE);
            locateButton.setVisibility(isOutofArea ? View.GONE : View.VISIBLE);
            tipPanel.setVisibility(isOutofArea ? View.GONE : View.VISIBLE);

            RelativeLayout.LayoutParams backButtondLayoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            if (isOutofArea) {
                backButtondLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                backButtondLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                backButtondLayoutParams.addRule(RelativeLayout.ABOVE, panel.getId());
            }
            backButton.setLayoutParams(backButtondLayoutParams);
        }

        /**
         * The tip and its colour come from checking the targetLocation field, not the address
         * argument, so the field must be set before this is called, as both callers do.
         */
        private void showAddressInfo(String address, boolean isSuccess) {
            addressText.setText(address);
            boolean isInScope = MapUtils.isInScope(targetLocation, null);
            tipText.setText(isInScope ? "在服务区范围内，可以还车"
                    : "此处不可还车，请将车还到运营区域内");
            tipText.setTextColor(getResources().getColor(
                    isInScope ? R.color.green : R.color.orange));
            statusIcon.setImageResource(isSuccess ? R.drawable.icon_address_info_success
                    : R.drawable.icon_address_info_error);
            actionText.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        }

        public void setPanelVisible(boolean visible) {
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reacts only to markers whose object is a StationFenceOverlay holding a Station with a
     * location; any other marker leaves the page unchanged.
     */
    public class StationMarkerHandler extends NullMarkerListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker.getObject() instanceof StationFenceOverlay) {
                Painter overlay = (StationFenceOverlay) marker.getObject();
                if (overlay != null) {
                    Station station = (Station) overlay.getEntity();
                    if (station != null && station.getLatLng() != null) {
                        targetLocation = station.getLatLng();
                        targetAddress = station.getAddress();
                        storeId = station.getStore_id();
                        getBinding().updateActionButtons(false);
                        getBinding().showAddressInfo(station.getAddress(), true);
                        // Passes true so the search pin is removed and the tapped station's own
                        // marker stands for the target; the car marker is then raised again.
                        updateSearchMarker(targetLocation, true);
                        carMarker.setToTop();
                    }
                }
            }
            return false;
        }
    }
}
