/*
 * Shows a map screen where the user picks a spot to return a car and sees whether returning there
 * is allowed. On first creation, onCreate2 builds a MapRouteController over the map frame and
 * picks a center point from the arguments, the user's last location or the checked city. It then
 * draws the fences of take and usable-back stations and hands the controller to
 * BackCarGuidePresenter through attachMap. Tapping a station fence marker calls showStation, which
 * hides the center picker and highlights that station's fence; clearMarkersAndFence undoes this
 * and restores the picker. The presenter pushes the server's verdict back through
 * BackCarGuideViewHolder.setStationState, and search results return through onActivityResult2 with
 * request code 11.
 */
package net.sydevia.sydevia.business.main.page.backCarGuidePage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.core.LatLonPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.map.infowindow.StationInfoAdapter;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.MarkerListener;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.NullMarkerListener;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay2;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.station.StationRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.common.UserHelper.Content;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.geo.LocationDialogs;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.widget.tableLayout.TableLayout;

public class BackCarGuidePage extends CommonBasePage<BackCarGuidePresenter, BackCarGuidePage.BackCarGuideViewHolder>
{
    FNMapFrameLayout mapFrame;
    MapController mapHelper;
    MapManager mapManager;
    /**
     * Created in the view holder constructor, not here, and cancelled in onDestroy.
     */
    private CountdownTimerHelper countDownTimer;
    private String address;
    /**
     * Set by showStation and read when the info window is clicked, so the detail page opens for
     * the last focused station.
     */
    private String storeId;
    /**
     * Starting camera target, resolved once in onCreate2 from arguments or from user or city data.
     */
    private LatLng centerLatLng;
    /**
     * Shared by showStation and moveCameraTo, so station focus and recentering use the same zoom.
     */
    private float zoomLevel = 14f;
    private MarkerListener markerListener;
    /**
     * The single highlight fence drawn by showStation, kept so clearMarkersAndFence can remove it
     * before another is drawn.
     */
    private Polygon fencePolygon;

    @Override
    protected void initTitleBar(FNTitleBar bar)
    {
        // The title bar is hidden because the layout carries its own back button, iv_navi_back,
        // handled in doClick.
        bar.setVisibility(View.GONE);
    }

    /**
     * Registered with the car info helper in onCreate2 and removed in onDestroy; it reacts only to
     * markers whose attached object is a StationFenceOverlay.
     */
    public class MarkerClickListener extends NullMarkerListener
    {
        @Override
        public boolean onMarkerClick(Marker marker)
        {
            if (marker == null) return false;
            Object obj = marker.getObject();
            if (obj instanceof StationFenceOverlay)
            {
                StationFenceOverlay overlay = (StationFenceOverlay) obj;
                if (overlay != null)
                {
                    MobclickAgent.onEvent(getContext(), UmengConstant.station_count);
                    Station station = overlay.getEntity();
                    // A station with no coordinates is skipped because showStation moves the
                    // camera to getLatLng.
                    if (station != null && station.getLatLng() != null)
                    {
                        showStation(station);
                    }
                }
            }
            // Returns false on every path, so the click is never reported as consumed.
            return false;
        }
    }

    /**
     * Resets the map to picking mode: the car entity is unlocked before its layer is cleared, four
     * layers and the animation are cleared, and the center picker is re-registered and shown so
     * camera moves resolve addresses again. It is called from showStation, moveCameraTo and the
     * map controller callback; a second call finds fencePolygon null and skips the removal.
     */
    public void clearMarkersAndFence()
    {
        if (mapHelper != null && mapHelper.getCarInfoHelper() != null)
        {
            // The unlock has to come before getCarLayer().clear(), while the entity is still
            // reachable.
            if (mapHelper.getCarInfoHelper().getCarLayer().getEntity() != null)
                mapHelper.getCarInfoHelper().getCarLayer().getEntity().setLocked(false);
            mapHelper.getCarInfoHelper().getPickupLayer().clear();
            mapHelper.getCarInfoHelper().getCarLayer().clear();
            mapHelper.getCarInfoHelper().getStationLayer().clear();
            mapHelper.getCarInfoHelper().getGroupLayer().clear();
            mapHelper.stopAnimation();
            mapHelper.getLocationPicker().registerCameraListener();
            mapHelper.getLocationPicker().showPicker();
        }
        if (fencePolygon != null)
        {
            fencePolygon.remove();
            fencePolygon = null;
        }
    }

    /**
     * Clears first so at most one highlight fence exists, then focuses the station over 1000 ms.
     * With a null station it only clears.
     */
    public void showStation(Station station)
    {
        clearMarkersAndFence();
        if (station != null)
        {
            storeId = station.getStore_id();
            mapHelper.moveToPoint(zoomLevel, station.getLatLng(), 1000);
            mapHelper.getCarInfoHelper().getCarLayer().setStoreId(station.getStore_id());
            // The picker stops listening and is hidden so the move to the station does not feed
            // the center picker.
            mapHelper.getLocationPicker().unregisterCameraListener();
            mapHelper.getLocationPicker().hidePicker();
            // Draws the station fence with its own fill and stroke colors and width 6, keeping the
            // handle for later removal.
            fencePolygon = mapHelper.getCarInfoHelper().getMapController().addPolygon(station.getLatLngFence(), "#2216D48E", "#16D48E", 6);
        }
    }

    @Override
    public BackCarGuidePresenter createPresenter()
    {
        return new BackCarGuidePresenter(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_back_car_guide;
    }

    @Override
    public BackCarGuideViewHolder createViewHolder(View itemView)
    {
        return new BackCarGuideViewHolder(itemView);
    }

    /**
     * All setup sits inside the !recreated check, so a recreated page skips it entirely and keeps
     * whatever the fields already hold.
     */
    @Override
    public void onCreate2(Bundle savedInstanceState, boolean recreated)
    {
        if (!recreated)
        {
            UmengConstant.umPoint(getContext(), "A009");
            mapFrame = (FNMapFrameLayout) getView().findViewById(R.id.map_frame);
            mapFrame.onCreate(savedInstanceState);
            mapManager = mapFrame.getMapManager();
            LocationProvider locationManager = mapFrame.getLocationManager();
            mapHelper = new MapRouteController(mapManager, locationManager);
            AMapController controller = (AMapController) mapHelper.getCarInfoHelper().getMapController();
            // Set here and reset to false in onPause2.
            controller.useDefaultMarker = true;
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                LatLng latLng = bundle.getParcelable("mapCenter");
                // A destination passed under "data" marks the presenter as having a destination.
                centerLatLng = bundle.getParcelable("data");
                address = bundle.getString("address");
                if (centerLatLng != null)
                {
                    getPresenter().hasDestination = true;
                }
            }
            // Fallback order: the user's latest location when LocationDialogs.isCityMatched, else
            // the checked city's center. Only a passed-in point goes through
            // CoordTransform.toGcj02; the fallback points are used as they are.
            if (centerLatLng == null)
            {
                if (LocationDialogs.isCityMatched())
                {
                    centerLatLng = User.get().getLatestLatlng();
                }
                else
                {
                    centerLatLng = User.get().getCheckedCity().getLatLng();
                }
            }
            else
            {
                centerLatLng = CoordTransform.toGcj02(centerLatLng);
            }
            // The address from arguments may be null; setTitle then keeps the current title.
            showDestination(address, centerLatLng);
            mapHelper.showTraffic();
            markerListener = new MarkerClickListener();
            // attachMap follows showDestination, so the presenter already holds the destination
            // when the picker callback is hooked.
            getPresenter().attachMap(mapHelper);
            // These fences are drawn through mapManager and not stored, so clearMarkersAndFence
            // leaves them on the map; take stations and usable back stations get different colors.
            List<Station> list = StationRepository.getInstance().getTakeStations();
            if (list != null)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    mapManager.addPolygon(list.get(i).getLatLngFence(), "#1A38BAE6", "#3B8EF0", StationFenceOverlay2.strokeWidth);
                }
            }
            list = StationRepository.getInstance().getUableBackStations();
            if (list != null)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    mapManager.addPolygon(list.get(i).getLatLngFence(), "#4ccd1f28", "#cd1f28", 6);
                }
            }
            mapHelper.getCarInfoHelper().addListener(markerListener);
            mapHelper.getCarInfoHelper().setMapListening(true);
            // The info window click opens StationDetailPage for the storeId last recorded by
            // showStation.
            mapHelper.getCarInfoHelper().getMapController().setInfoWindowAdapter(new StationInfoAdapter(getContext(), new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", storeId);
                    bundle.putBoolean("booleanData", true);
                    getPageStack().startPage(BackCarGuidePage.this, StationDetailPage.class, bundle);
                }
            }));
            if (mapHelper.getCarInfoHelper().getMapController() != null)
            {
                // Any trigger from the map controller drops the station highlight and returns to
                // picking mode.
                mapHelper.getCarInfoHelper().getMapController().setCallback(new VoidCallback()
                {
                    @Override
                    public void onTrigger()
                    {
                        clearMarkersAndFence();
                    }
                });
            }
        }
    }

    @Override
    public boolean doClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_navi_back:
                getActivity().finish();
                break;
            case R.id.btn_get_location:
                // Recentering on the user also clears any station highlight through moveCameraTo.
                moveCameraTo(User.get().getLatestLatlng());
                break;
            case R.id.layout_address_container:
                // Request code 11 is the one onActivityResult2 accepts.
                getPageStack().startPageForResult(this, SearchInputPage.class, 11);
                break;
            case R.id.btn_clear:
                // Only the text is cleared; the presenter's destination is left unchanged.
                getBinding().addressView.setText("");
                getBinding().clearButton.setVisibility(View.GONE);
                break;
            case R.id.tv_action:
                getPresenter().navigateToDestination();
                break;
        }
        return false;
    }


    @Override
    public void onStart2()
    {
        if (mapFrame != null)
        {
            mapFrame.onResume();
            mapHelper.getLocationPicker().registerCameraListener();
        }
    }

    @Override
    public void onPause2()
    {
        AMapController controller = (AMapController) mapHelper.getCarInfoHelper().getMapController();
        controller.useDefaultMarker = false;
    }

    @Override
    public void onDestroy2()
    {
        if (mapFrame != null)
        {
            mapFrame.onPause();
            mapHelper.getLocationPicker().unregisterCameraListener();
        }
    }

    /**
     * Moves the camera over 500 ms and re-enables the picker; the closing clearMarkersAndFence
     * also removes any station highlight.
     */
    private void moveCameraTo(LatLng location)
    {
        if (mapHelper != null)
        {
            mapHelper.moveToPoint(zoomLevel, location, 500);
            mapHelper.getLocationPicker().registerCameraListener();
            mapHelper.getLocationPicker().showPicker();
            clearMarkersAndFence();
        }
    }

    /**
     * Stores the destination in the presenter first, so navigateToDestination has a target before
     * the picker resolves any address.
     */
    private void showDestination(String address, LatLng location)
    {
        getPresenter().setDestinationInfo(location, address);
        getBinding().addressView.setText(address);
        getBinding().clearButton.setVisibility(View.VISIBLE);
        moveCameraTo(location);
        getBinding().setTitle(address);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data)
    {
        // Only a successful result for request 11 that carries destination_latlng is used; others
        // are ignored.
        if (requestCode == 11)
        {
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                if (data.hasExtra("destination_latlng"))
                {
                    LatLonPoint latlng = data.getParcelableExtra("destination_latlng");
                    if (latlng != null)
                    {
                        // The search result is a services LatLonPoint and is converted to a maps
                        // LatLng before showing; destination_name may be absent, giving a null
                        // address.
                        LatLng location = new LatLng(latlng.getLatitude(), latlng.getLongitude());
                        showDestination(data.getStringExtra("destination_name"), location);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Teardown order: the marker listener is removed, the map is destroyed, the picker is
        // detached and the countdown is cancelled, each guarded against null.
        super.onDestroy();
        if (mapHelper != null && mapHelper.getCarInfoHelper() != null)
        {
            mapHelper.getCarInfoHelper().removeListener(markerListener);
        }
        if (mapFrame != null)
        {
            mapFrame.onDestroy();
        }
        if (mapHelper != null && mapHelper.getLocationPicker() != null)
        {
            mapHelper.getLocationPicker().detach();
        }
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        if (mapFrame != null)
        {
            mapFrame.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mapFrame != null)
        {
            // Lets the map frame save its state into the same bundle that onCreate2 later passes
            // to mapFrame.onCreate.
            mapFrame.saveState(outState);
        }
    }

    /**
     * Binds the bottom panel views, fills the fee area once at construction and starts the
     * three-second countdown.
     */
    public class BackCarGuideViewHolder extends ViewDelegate.ViewHolder
    {
        private TextView addressView;
        private ImageView clearButton;
        private TextView titleView;
        private TextView actionButton;
        private TextView statusText;
        private TextView dayFeeText;
        private TextView nightFeeText;
        private TextView tipText;
        private TextView countdownText;
        private TableLayout returnCarTable;
        private View feeLayout, guideLayout, specialLayout, tableContainer;
        /**
         * Decided once by updateFeeDisplay and read by setStationState to choose between its two
         * branches.
         */
        private boolean isSpecialCity = false;

        public BackCarGuideViewHolder(View contentView)
        {
            super(contentView);
            addressView = (TextView) contentView.findViewById(R.id.tv_destination);
            clearButton = (ImageView) contentView.findViewById(R.id.btn_clear);
            titleView = (TextView) contentView.findViewById(R.id.title);
            actionButton = (TextView) contentView.findViewById(R.id.tv_action);
            statusText = (TextView) contentView.findViewById(R.id.tv_state);
            dayFeeText = (TextView) contentView.findViewById(R.id.tv_day_fee);
            nightFeeText = (TextView) contentView.findViewById(R.id.tv_night_fee);
            tipText = (TextView) contentView.findViewById(R.id.tv_tip);
            feeLayout = contentView.findViewById(R.id.layout_fee);
            guideLayout = contentView.findViewById(R.id.guide_layout);
            specialLayout = contentView.findViewById(R.id.layout_fee_dali);
            returnCarTable = (TableLayout) contentView.findViewById(R.id.table_return_car);
            tableContainer = contentView.findViewById(R.id.table_container);
            countdownText = (TextView) contentView.findViewById(R.id.tv_countdown);
            updateFeeDisplay();
            // hide the countdown text after three seconds
            countDownTimer = new CountdownTimerHelper(3 * 1000, 1000, new TimeCallback()
            {
                @Override
                public void onTick(long millis)
                {
                }
                @Override
                public void onFinish()
                {
                    countdownText.setVisibility(View.GONE);
                }
            });
            // Started as soon as the holder is built, so the three seconds count from page
            // creation.
            countDownTimer.start();
        }

        /**
         * Only the city whose name equals the literal gets a distance/price table: a header row
         * plus one row per getReturn_car_money entry. All other cities get day and night fee
         * lines, filled only when a checked city is set.
         */
        private void updateFeeDisplay()
        {
            if (User.get().getCheckedCity() != null && "大理白族自治州".equals(User.get().getCheckedCity().getName()))
            {
                isSpecialCity = true;
                specialLayout.setVisibility(View.VISIBLE);
                feeLayout.setVisibility(View.GONE);
                List<Content> list = new ArrayList<>();
                Content content = new Content("里程(公里)", "价格(元)");
                list.add(content);
                if (User.get().getCheckedCity() != null && User.get().getCheckedCity().getReturn_car_money() != null)
                {
                    for (int i = 0; i < User.get().getCheckedCity().getReturn_car_money().size(); i++)
                    {
                        Content content1 = new Content(User.get().getCheckedCity().getReturn_car_money().get(i).getKeys(), User.get().getCheckedCity().getReturn_car_money().get(i).getVal());
                        list.add(content1);
                    }
                    UserHelper.bindTableContent(returnCarTable, list);
                    // The table container is only given a fixed height when rows exist.
                    ViewHelper.setHeightDp(tableContainer, 260f);
                }
                else
                {
                    returnCarTable.setVisibility(View.GONE);
                }
            }
            else
            {
                returnCarTable.setVisibility(View.GONE);
                feeLayout.setVisibility(View.VISIBLE);
                if (User.get().getCheckedCity() != null)
                {
                    // The day window runs from the night end time to the night start time; the
                    // night line below uses the reverse order.
                    String dayFee = "加收" + User.get().getCheckedCity().getDay_service_fee() + "元 白天(" + User.get().getCheckedCity().getNight_service_endtime() + "-" + User.get().getCheckedCity().getNight_service_starttime() + ")";
                    dayFeeText.setText(dayFee);
                    String nightFee = "加收" + User.get().getCheckedCity().getNight_service_fee() + "元 夜间(" + User.get().getCheckedCity().getNight_service_starttime() + "-" + User.get().getCheckedCity().getNight_service_endtime() + "次日)";
                    nightFeeText.setText(nightFee);
                }
            }
        }

        /**
         * Shared by state 1 in both branches of setStationState; the action button is hidden.
         */
        private void showOutOfArea()
        {
            statusText.setText("运营区域外");
            tipText.setText("不可还车");
            tipText.setTextColor(getResources().getColor(R.color.color_FF0202));
            actionButton.setVisibility(View.GONE);
        }

        public void setTitle(String title)
        {
            // A null or empty title keeps the current text.
            if (!TextUtils.isEmpty(title))
            {
                titleView.setText(title);
            }
        }

        //state: 1表示运行外,2表示禁停,3表示网点内,4,5表示网点外
        public void setStationState(int state)
        {
            // In the special city only state 1 changes the texts; any other state just swaps back
            // to the table layout and leaves the status and tip texts as they were.
            if (isSpecialCity)
            {
                if (state == 1)
                {
                    showOutOfArea();
                    feeLayout.setVisibility(View.VISIBLE);
                    specialLayout.setVisibility(View.GONE);
                }
                else
                {
                    feeLayout.setVisibility(View.GONE);
                    specialLayout.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Resets guide hidden and tip visible before the switch, so only states 4 and 5
                // flip them. A state outside 1 to 5 keeps the reset but changes no text. For
                // example, state 3 sets a green tip and shows the action button.
                guideLayout.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                switch (state)
                {
                    case 1:
                        showOutOfArea();
                        break;
                    case 2:
                        statusText.setText("禁停区域");
                        tipText.setText("不可还车");
                        tipText.setTextColor(getResources().getColor(R.color.color_FF0202));
                        actionButton.setVisibility(View.GONE);
                        break;
                    case 3:
                        statusText.setText("网点内");
                        tipText.setText("还车免收调度费");
                        tipText.setTextColor(getResources().getColor(R.color.color_2FBD71));
                        actionButton.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                    case 5:
                        statusText.setText("网点外");
                        guideLayout.setVisibility(View.VISIBLE);
                        tipText.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
}
