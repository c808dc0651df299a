/*
 * Shows a map where the user picks a point, either by moving the map under a pin or by tapping a
 * station marker, and lists matching parking and store entries in a bottom sheet. Tapping an entry
 * sends its name and store id back to the calling activity and closes it. onCreate2 builds the map
 * controller, draws the station fences and hands the controller to ReviseAddressPresenter, which
 * resolves the pin position and fetches the list. The presenter sends results back through
 * ParkingPanel.showParkings and also fills the map's car layer. Marker taps and map taps switch
 * between two modes through showStation and resetMapState: a selected station with picking stopped
 * and the pin hidden, or free picking with the pin shown.
 */
package net.sydevia.sydevia.business.main.page.revise_address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.map.infowindow.StationInfoAdapter;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.MarkerListener;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.NullMarkerListener;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay2;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.ReviseAddressBean;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.station.StationRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

/**
 * The second type parameter makes ParkingPanel the object returned by getBinding(), which is how
 * both this page and the presenter reach the list, header and bottom sheet views.
 */
public class ReviseAddressPage extends CommonBasePage<ReviseAddressPresenter, ReviseAddressPage.ParkingPanel> {

    FNMapFrameLayout mapLayout;
    MapController mapController;
    MapManager mapManager;

    /**
     * Store id of the station last passed to showStation, or null until one has been shown; the
     * info window's click handler sends it as the "id" argument to StationDetailPage.
     */
    private String storeId;
    private Station selectedStation;
    /**
     * A new listener is created on every onCreate2 call, registered with the overlays in onResume2
     * and removed in onPause2, so marker taps are handled between resume and pause.
     */
    private MarkerListener markerListener;

    @Override
    public int getLayoutId() {
        return R.layout.revise_address_page;
    }

    @Override
    public ReviseAddressPresenter createPresenter() {
        return new ReviseAddressPresenter(this);
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public ParkingPanel createViewHolder(View rootView) {
        return new ParkingPanel(rootView);
    }

    @Override
    public void onCreate2(Bundle bundle, boolean isInit) {
        StatusBarUtils.setStatusBarBackground(getActivity(), R.color.order_title);
        if (!isInit) {
            UmengConstant.umPoint(getContext(), "A009");
            mapLayout = getView().findViewById(R.id.map_layout);
            mapLayout.onCreate(bundle);
            mapManager = mapLayout.getMapManager();
            LocationProvider locationManager = mapLayout.getLocationManager();
            // The route controller combines the map manager with the layout's location provider,
            // and initialize() is called before the overlays and location picker are used below.
            mapController = new MapRouteController(this.mapManager, locationManager);
            ((MapRouteController) mapController).initialize();
        }

        markerListener = new StationMarkerListener();

        ((AMapController) mapController.getMapOverlays().getMap()).useDefaultMarker = true;
        // Handing over the controller lets the presenter install the picker callback, which starts
        // the first list load once a pin position resolves.
        getPresenter().attachMapController(mapController);

        // Each take station's fence is drawn as one polygon, using fixed fill and stroke colours
        // and the fence overlay's stroke width; a null list draws no fences.
        List<Station> stations = StationRepository.getInstance().getTakeStations();
        if (stations != null) {
            for (int i = 0; i < stations.size(); ++i) {
                mapManager.addPolygon(
                        stations.get(i).getLatLngFence(),
                        "#1A38BAE6",
                        "#3B8EF0",
                        StationFenceOverlay2.strokeWidth);
            }
        }
        // Enabled so that taps on station markers can reach StationMarkerListener.
        mapController.getMapOverlays().setMarkersClickable(true);
        // The info window's click handler opens the detail page for storeId, the last station
        // chosen through showStation.
        mapController.getMapOverlays().getMap().setInfoWindowAdapter(new StationInfoAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", storeId);
                getPageStack().openPage(ReviseAddressPage.this, StationDetailPage.class, bundle);
            }
        }));
        mapController.getLocationPicker().setTip("移动地图修正您的当前位置");
        if (mapController.getMapOverlays().getMap() != null) {
            // A tap on an empty part of the map drops the selected station and returns to free
            // picking with the pin shown.
            mapController.getMapOverlays().getMap().setOnMapClickCallback(new VoidCallback() {
                @Override
                public void onTrigger() {
                    selectedStation = null;
                    resetMapState();
                }
            });
        }
        // The map starts centred on the user's latest known position at zoom 18.
        mapController.getMapOverlays().getMap().moveTo(User.get().getLatestLatlng(), ((float) 18.0d));
    }

    @Override
    public boolean doClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_setting_address_back) {
            getActivity().finish();
        } else if (i == R.id.map_location) {
            mapController.animateTo(15.0f, User.get().getLatestLatlng(), 1000);
        } else if (i == R.id.parking_cancel) {
            getBinding().headerView.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onResume2() {
        if (mapLayout != null) {
            mapLayout.onResume();
            mapController.getMapOverlays().addListener(markerListener);

            mapController.getLocationPicker().startPicking();
            mapController.getLocationPicker().showPin();
        }
    }

    @Override
    public void onPause2() {
        mapController.getMapOverlays().removeListener(markerListener);
    }

    @Override
    public void onDestroy2() {
        // Stops picking and hides the pin when the map exists; the map view and the picker are
        // released later in onDestroy.
        if (mapLayout != null) {
            mapLayout.onPause();
            mapController.getLocationPicker().stopPicking();
            mapController.getLocationPicker().hidePin();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("destination_latlng")) {
                LatLonPoint point = data.getParcelableExtra("destination_latlng");
                if (point != null) {
                    LatLng destLatLng = new LatLng(point.getLatitude(), point.getLongitude());
                    String destAddress = data.getStringExtra("destination_name");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapLayout != null) {
            mapLayout.onDestroy();
        }
        if (mapController != null) {
            if (mapController.getLocationPicker() != null) {
                mapController.getLocationPicker().destroy();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapLayout != null) {
            mapLayout.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapLayout != null) {
            mapLayout.saveState(outState);
        }
    }

    /**
     * Holds the search box, result list, header and bottom sheet. The presenter reaches it through
     * getBinding() to show results, and its listeners call back into the presenter for searches
     * and further pages.
     */
    public class ParkingPanel extends ViewDelegate.ViewHolder {

        private View headerView;
        private View sheetView;
        private View emptyView;
        private EditText searchInput;
        private RecyclerView recyclerView;
        private ParkListAdapter parkAdapter;
        private View collapsedHint;
        BottomSheetBehavior sheetBehavior;

        public ParkingPanel(@NonNull View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header_layout);
            sheetView = itemView.findViewById(R.id.layout_session);

            emptyView = itemView.findViewById(R.id.fl_parking_list_empty);
            searchInput = itemView.findViewById(R.id.et_keyword);
            ImageView locateButton = itemView.findViewById(R.id.map_location);

            recyclerView = itemView.findViewById(R.id.parking_list);
            collapsedHint = itemView.findViewById(R.id.collapsed_hint);

            initViews();
        }

        private void initViews() {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(attachedContext));
            // The adapter starts with no data; showParkings fills it.
            parkAdapter = new ParkListAdapter(null);
            parkAdapter.bindToRecyclerView(recyclerView);

            // The peek height 270 is in dp; setupBottomSheet converts it to pixels for the sheet.
            setupBottomSheet(270);

            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action starts a query, and blank or
                    // whitespace-only text shows a toast and sends nothing. A search passes a null
                    // location, so the request has the keyword, city and user position but no pin
                    // location, and it restarts at page 1.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                            Toast.makeText(attachedContext, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            CommonUtils.setAdjustResize(getActivity());
                            getPresenter().loadParkingList(
                                    false,
                                    ParkingPanel.this.searchInput.getText().toString().trim(),
                                    null);
                        }

                    }
                    // Returning false also leaves the editor action to its default handling.
                    return false;
                }
            });
            bindListeners();
        }

        private void bindListeners() {
            // The chosen entry's name and store id are returned as the "address" and "storeID"
            // extras with RESULT_OK just before the activity closes.
            parkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ReviseAddressBean.ParkingBean bean = parkAdapter.getData().get(position);
                    Intent result = new Intent();
                    result.putExtra("address", bean.getRealName());
                    result.putExtra("storeID", bean.getStore_id());
                    getActivity().setResult(Activity.RESULT_OK, result);
                    getActivity().finish();
                }
            });
            // Further pages use isMore true, the current trimmed search text and the presenter's
            // last resolved pin position, which is null until the picker has resolved one.
            parkAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // 加载更多
                    getPresenter().loadParkingList(true, ParkingPanel.this.searchInput.getText().toString().trim(), getPresenter().selectedLatLng);
                }
            }, recyclerView);
        }

        /**
         * The sheet's peek height is the converted pixel value, while MapUtils.adjustMapLayout
         * receives the unconverted dp value. The sheet cannot be hidden and starts collapsed.
         */
        public void setupBottomSheet(int peek) {
            sheetView.setVisibility(View.VISIBLE);
            //获取bottomsheet的rootview
            sheetBehavior = BottomSheetBehavior.from(sheetView);
            int peekHeight = DensityUtil.dpToPx(ActivityTracker.getInstance().getAppContext(), peek);
            MapUtils.adjustMapLayout(getActivity(), false, peek);
            sheetBehavior.setPeekHeight(peekHeight);
            //设置是否可以隐藏
            sheetBehavior.setHideable(false);
            //设置初始状态,STATE_EXPANDED: 展开状态; STATE_COLLAPSED: 折叠状态; STATE_HIDDEN: 完全隐藏
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            //底部弹窗状态改变监听
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // The collapsed hint shows only in the collapsed state; the expanded state and
                    // every other state hide it.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            collapsedHint.setVisibility(View.GONE);
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            collapsedHint.setVisibility(View.VISIBLE);
                            break;
                        default:
                            collapsedHint.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }

        /**
         * For a first page (isMore false), a non-empty list replaces the adapter data and shows
         * the list, while a null or empty list hides the list and shows the empty view without
         * clearing the old adapter data. For a further page, the loading state is ended first;
         * then the results are appended, or an empty result marks the end of the list and shows a
         * toast.
         */
        public void showParkings(boolean isMore, List<ReviseAddressBean.ParkingBean> parkings) {
            if (!isMore) {
                if (parkings != null && parkings.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    parkAdapter.setNewData(parkings);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                parkAdapter.loadMoreComplete();
                if (parkings != null && parkings.size() > 0) {
                    parkAdapter.addData(parkings);
                } else {
                    parkAdapter.loadMoreEnd();
                    MToast.makeTextFromString(attachedContext, "亲，已经到底了", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Does nothing if the controller or its overlays are missing. Otherwise it unselects the car
     * layer's selected item, clears the car, station, route and parking layers and the map, and
     * then restarts picking with the pin shown.
     */
    public void resetMapState() {
        if (mapController != null && mapController.getMapOverlays() != null) {
            if (mapController.getMapOverlays().getCarLayer().getSelected() != null) {
                mapController.getMapOverlays().getCarLayer().getSelected().setSelected(false);
            }
            mapController.getMapOverlays().getCarLayer().clear();
            mapController.getMapOverlays().getStationLayer().clear();
            mapController.getMapOverlays().getRouteLayer().clear();
            mapController.getMapOverlays().getParkingLayer().clear();
            mapController.clearMap();

            mapController.getLocationPicker().startPicking();
            mapController.getLocationPicker().showPin();
        }
    }

    /**
     * Always resets the map first. A null station leaves the map in free picking; a real one
     * records its store id for the info window, animates to it at zoom 17 with duration 1500,
     * selects its car-layer item by store id, and stops picking with the pin hidden.
     */
    public void showStation(Station station) {
        resetMapState();
        if (station != null) {
            storeId = station.getStore_id();
            mapController.animateTo(17.0f, station.getLatLng(), 1500);
            mapController.getMapOverlays().getCarLayer().select(station.getStore_id());

            mapController.getLocationPicker().stopPicking();
            mapController.getLocationPicker().hidePin();
        }
    }

    /**
     * Reacts only to markers whose attached object is a StationFenceOverlay. It logs an analytics
     * event and, when the overlay's entity is a Station with coordinates, selects that station
     * through showStation.
     */
    public class StationMarkerListener extends NullMarkerListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker != null && marker.getObject() instanceof StationFenceOverlay) {
                Painter overlay = (StationFenceOverlay) marker.getObject();
                if (overlay != null) {
                    MobclickAgent.onEvent(getContext(), UmengConstant.station_count);
                    Station station = (Station) overlay.getEntity();
                    if (station != null) {
                        if (station.getLatLng() != null) {
                            showStation(station);
                        }
                    }
                }
            }
            return false;
        }
    }
}
