/*
 * Runs the screen shown while a rental order is in progress. It puts the current order's car and
 * the take-station layers on the map, keeps a bottom sheet of order and fee details, and passes
 * button clicks to UseCarPresenter for car control, destination and order changes. The map,
 * overlays, a 30-second refresh task and the car info panel are built in onCreate2 only when the
 * page is not re-created, and the start, pause and destroy callbacks drive the map lifecycle and
 * presenter tracking to match. Results from the destination, full-address and condition screens
 * return through onActivityResult2. Much of the data is read from the current order held by
 * User.get().
 */
package net.sydevia.sydevia.business.main.page.usecar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.common.map.infowindow.StationInfoAdapter;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.MarkerListener;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.NullMarkerListener;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationClusterFactory;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.business.common.helper.NewerGuideDialog;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ServiceProblemHelper;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.RefreshCarStatusHelper;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.core.flow.LocationUploader;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.EvaluateBean;
import net.sydevia.sydevia.business.data.bean.OrderTimeBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.page.back_car.BackCarPage;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.business.main.page.order_change.OrderChangePage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.business.main.panel.carinfo.CarInfoUsePanel;
import net.sydevia.sydevia.fnframe.map.geo.LocationDialogs;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.utils.UiUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class UseCarPage
    extends BaseMapPage<UseCarPresenter, UseCarPage.UseCarViewHolder> {
    /**
     * Kept from initTitleBar so applyTitleState can switch the bar later; applyTitleState
     * dereferences it, so initTitleBar must run first.
     */
    private FNTitleBar titleBar;
    /**
     * Inflated once and reused across initTitleBar calls; UseCarViewHolder.setDestination changes
     * its text and colour between a destination and the placeholder.
     */
    private TextView destinationText;
    /**
     * Created in onCreate2 on first creation only and shut down in onDestroy2, so it stays null on
     * a page that was only re-created.
     */
    private LocationUploader refreshScheduler;
    /**
     * Added to the overlays in onCreate2 and removed in onDestroy before super.onDestroy runs.
     */
    private MarkerListener markerClickListener;
    /**
     * Null until initCarInfoPanel runs, which is why refreshSelectedCar, onStart2 and showEvaluate
     * check it first.
     */
    CarInfoUsePanel carInfoPanel;
    /**
     * Package-private and only written here, from the request 114 result just before finishOrder
     * is called.
     */
    String fullAddress;
    String fullAddressDesc;
    /**
     * Set by openConditionPage and forwarded to BackCarPage under "isFree" when request 423
     * returns with an OK result.
     */
    private boolean isFree;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        this.titleBar = titleBar;
        UiUtils.StatusBarUtils.applyStatusBarColorOnLayout(this.getActivity(), 2131230984);

        // The view is inflated only on the first call, so a later call adds the same TextView
        // instance again instead of creating a new one.
        if (destinationText == null) {
            destinationText = (TextView) LayoutInflater.from(
                getContext()).inflate(2131492929, null);
            destinationText.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    UmengConstant.umPoint(getContext(), "A352");
                    getPresenter2().openSearchInput();
                }
            });
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            CommonUtils.dpToPx(getContext(), 280.0F),
            CommonUtils.dpToPx(getContext(), 50.0F));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        titleBar.addCustomView(destinationText, params);
        // helpButton must be set before applyTitleState, which toggles its visibility.
        helpButton = titleBar.addRightImageButton(2131231544, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                AnalyticsHelper.trackEvent(attachedContext, "btn_service_usePage");
                AnalyticsHelper.trackButtonClick();

                MobclickAgent.onEvent(getContext(), UmengConstant.using_help_count);

                ServiceProblemHelper.loadProblems(attachedContext, 1,
                    "2890681");
            }
        });

        titleBar.setBackgroundColor(getResources().getColor(2131099815));
        // Starts in the collapsed look; if the view holder or sheet does not exist yet, only the
        // title bar background is set.
        applyTitleState(false);
    }

    /**
     * Reached from doClick for both renew button ids.
     */
    public void openOrderChange() {
        getPageSwitcher().showPage(this, OrderChangePage.class);
    }

    @Override
    public UseCarPresenter createPresenter() {
        return new UseCarPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return 2131493189;
    }

    @Override
    public UseCarViewHolder createViewHolder(View rootView) {
        return new UseCarViewHolder(rootView);
    }

    /**
     * Picks the analytics event sent in doClick: "btn_extend_order" when true, "btn_transform_day"
     * when false. It stays true until updateUseTimeText runs.
     */
    private boolean isRenewable = true;

    /**
     * The panel object is always created, but it is fed car data and attached to the page only
     * when User holds a current order; without one the panel exists but is not attached.
     */
    public void initCarInfoPanel() {
        carInfoPanel = new CarInfoUsePanel();
        if (User.get().getCurOrderDetail() != null) {
            carInfoPanel.setCarData(true, true, new Car(
                User.get().getCurOrderDetail().getCar_info()), true, false);
            carInfoPanel.attachToPage(this, 2131296451);
        }
    }

    /**
     * Chooses the renew label from use_time_type. A null detail or type 0 gives "转为日租" and sets
     * isRenewable false; type 4 gives "延长租期"; any other type, for example 1, gives "续租" with
     * isRenewable true.
     */
    public void updateUseTimeText(OrderDetail detailBean) {
        if (detailBean == null || detailBean.getOrder_info().getUse_time_type() == 0) {
            isRenewable = false;
            getViewHolder().renewText.setText("转为日租");
        } else {
            isRenewable = true;
            getViewHolder().renewText.setText(detailBean.getOrder_info().getUse_time_type() == 4?
                 "延长租期":"续租");
        }
    }

    /**
     * The given detail is bound straight away, even when a fresh fetch is requested; a null detail
     * leaves the sheet unchanged because bindOrderDetail skips null.
     */
    public void refreshOrder(boolean needfetch, OrderDetail detailBean) {
        if (needfetch) {
            getPresenter2().updateOrderState();
        }
        getViewHolder().bindOrderDetail(detailBean);
    }

    /**
     * The notice is refreshed whenever the panel exists, but the return area is updated only when
     * User has a selected car carrying car info.
     */
    public void refreshSelectedCar() {
        if (carInfoPanel != null) {
            carInfoPanel.getPanelViewHolder().refreshNotice();
            Car seclectCar = User.get().getSeclectCar();
            if (seclectCar != null && seclectCar.getCarInfo() != null) {
                carInfoPanel.getPanelViewHolder().updateReturnArea(seclectCar
                      .getCarInfo());
            }
        }
    }

    // Switches the title bar between the collapsed and the expanded sheet look
    private void applyTitleState(boolean expand) {
        // Only the sheet-dependent parts wait for the view holder; the title bar background below
        // is set in every case.
        if (getViewHolder() != null && getViewHolder().sheetView != null) {
            helpButton.setVisibility(expand ? View.GONE : View.VISIBLE);
            destinationText.setVisibility(!expand ? View.VISIBLE : View.GONE);
            // The callback lets the title bar collapse the sheet, which in turn triggers
            // applyExpandedState(false) through the sheet callback.
            titleBar.switchCollapseMode(expand, ((MainActivity) getActivity()).getContentRoot(),
                () -> collapseSheet());
            getViewHolder().sheetView.setBackgroundResource(expand ? 2131099996 : 2131099989);
        }
        if (expand) {
            titleBar.setBackgroundResource(2131099996);
        } else {
            titleBar.setBackgroundResource(2131230973);
        }
    }

    /**
     * Setting the collapsed state fires onStateChanged, and that callback restores the collapsed
     * title look; this method does not touch the title itself.
     */
    private void collapseSheet() {
        getViewHolder().bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private ImageButton helpButton;

    @Override
    public void onCreate2(Bundle savedInstanceState,
                          boolean isReCreate) {
        super.onCreate2(savedInstanceState, isReCreate);
        AnalyticsHelper.defaultButtonName = "用车中";
        ((AMapController)mapHelper.getOverlays().getMapController()).useDefaultMarker = true;
        // A re-created page keeps its overlays, refresh task, listener and panel, so only the
        // presenter calls and the map resume below run again.
        if (!isReCreate) {
            UmengConstant.umPoint(this.getContext(), "A340");
            initMapView();
            EventBusHelper.registerStickyIfNotRegistered(this);
            markerClickListener = new MarkerClickListener();
            // Holds at most the current order's car and becomes the station layer's item list;
            // with no current order the layer is given an empty list.
            List list = new ArrayList<>();
            if (User.get().getCurOrderDetail() != null) {
                list.add(new Car(User.get().getCurOrderDetail()
                    .getCar_info()));
            }
            // The overlays are reset, set up and initialised before any layer is filled or shown.
            mapHelper.resetOverlays();
            mapHelper.setupMap();
            mapHelper.initMap();

            mapHelper.getOverlays().getStationLayer().setItems(list);
            mapHelper.getOverlays().getStationLayer().show();
            mapHelper.getOverlays().getCarLayer().show();
            mapHelper.getOverlays().getMapController().setInfoWindowAdapter(
                new StationInfoAdapter(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // 跳转到门店详情页面
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("booleanData", true);
                        getPageSwitcher().showPageWithArgs(UseCarPage.this,
                            StationDetailPage.class, bundle);

                    }
                }));

            // Selects the car's marker by car id and centres the map on the car at zoom 17.
            if (User.get().getCurOrderDetail() != null) {
                mapHelper.getOverlays().selectItem(User.get()
                    .getCurOrderDetail().getCar_info().getCar_id());
                mapHelper.moveCenter(17.0F, User.get()
                    .getCurOrderDetail().getCar_info().getLatlng());
            }
            MapUtils.showTakeStations(mapHelper.getOverlays().getMapController());
            // The take-station layer is stored on User and is cast to StationClusterFactory at
            // this point.
            User.get().setmScope((StationClusterFactory) this.mapHelper.getOverlays()
                .getTakeStationLayer());
            mapHelper.getOverlays().addListener(markerClickListener);
            refreshScheduler = new LocationUploader(1);
            // Starts with no delay and then repeats every 30 * 1000 = 30000 ms; each tick
            // refreshes the order state and passes the latest user location to the presenter.
            refreshScheduler.startUploadTaskWithCallback(0L, 30 * 1000L, new VoidCallback() {
                @Override
                public void onTrigger() {
                    getPresenter2().updateOrderState();
                    getPresenter2().onPickedLocation(User.get().getLatestLatlng());
                }
            });
            initCarInfoPanel();

            new NewerGuideDialog(attachedContext, 4);
        }
        getPresenter2().initOrder();
        getPresenter2().pickDestination();
        mapHelper.getMapLifecycle().resume();

    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case 2131296339:
                getPresenter2().connectBleForHome();
                return true;
            case 2131296341:
                getPresenter2().lockCar();
                return true;
            case 2131296342:
                getPresenter2().unlockCar();
                return true;
            case 2131296424:
                UmengConstant.umPoint(getContext(), "G311");
                getPresenter2().openMap();
                return true;
            case 2131298361:
                PageNavHelper.openRentalRules(getActivity());
                break;
            case 2131298230:
                WebPageUtils.openWebPageBasic(getActivity(), NetContract.WEB_URL_OIL_RULE, "油费规则");
                break;
            case 2131298532:
                getPresenter2().showParkingTip();
                break;
            case 2131297197:
            // Both ids open the order change page; only the analytics event name differs, chosen
            // by isRenewable.
            case 2131297622:
                AnalyticsHelper.trackEvent(attachedContext,
                    isRenewable ? "btn_extend_order" : "btn_transform_day");
                openOrderChange();
                break;
            case 2131297463:
                getPresenter2().openPreOrderList();
                return true;
            case 2131296915:
                LocationDialogs.checkAndRun(this,mapHelper);
                break;

        }
        return false;
    }

    @Override
    public void onStart2() {
        UiUtils.StatusBarUtils.applyStatusBarColorOnLayout(this.getActivity(),2131230984);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        mapHelper.getMapLifecycle().start();
        getPresenter2().connectBle();
        getPresenter2().startCarLocationTracking();
        if (carInfoPanel != null && carInfoPanel.getPresenter2() != null) {
            carInfoPanel.getPresenter2().loadCurOrder(true);
        }
        // Stops the car status polling that openConditionPage starts before launching the
        // condition screen, so polling ends once this page starts again.
        RefreshCarStatusHelper.getInstance().stop();
    }


    @Override
    public void onPause2() {
        UiUtils.StatusBarUtils.setStatusBarBackground(this.getActivity(),2131230984);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        // The dialog and presenter tasks are released here. The refresh schedule and event bus
        // registration started in onCreate2 are released in onDestroy2.
        ((AMapController)mapHelper.getOverlays().getMapController()).useDefaultMarker = false;
        // Dismisses any dialog still held by the view holder and drops the reference, so it does
        // not outlive the paused page.
        getViewHolder().releaseDialog();
        mapHelper.getMapLifecycle().pause();
        getPresenter2().stopCarLocationTracking();
    }

    @Override
    public void onDestroy2() {
        getPresenter2().stopCarLocationTracking();
        if (refreshScheduler != null) {
            refreshScheduler.shutdown();
        }
        EventBusHelper.unregisterIfRegistered(this);
        mapHelper.getMapLifecycle().destroy();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode,
                                  Intent data) {

        // 更改目的地
        if (requestCode == 11) {
            if (resultCode == -1 && data != null && data.hasExtra("destination_latlng")) {
                // The point is copied into a LatLng for both the presenter and the view holder. If
                // "destination_name" is missing, the presenter still receives the point, while the
                // view holder falls back to the placeholder because its address is null.
                LatLonPoint latLngPoint = (LatLonPoint) data.getParcelableExtra("destination_latlng");
                if (latLngPoint != null) {
                    LatLng latLng = new LatLng(latLngPoint.getLatitude(),
                        latLngPoint.getLongitude());
                    String desAddress = data.getStringExtra("destination_name");
                    getPresenter2().setDestination(latLng, desAddress);
                    getViewHolder().setDestination(desAddress, latLng);
                }
            }
        }

        // 填写完整地址
        if (requestCode == 114) {
            if (resultCode == -1 && data !=null) {
                // Reads the extras without a null check and finishes the order only when
                // "full_address_button" is true.
                if (data.getExtras().getBoolean("full_address_button")) {
                    fullAddress = data.getExtras().getString("full_address");
                    fullAddressDesc = data.getExtras().getString("full_address_desc");
                    getPresenter2().finishOrder(null, null, 1, 1);
                }
            }
        }

        // 进入还车流程
        if (requestCode == 423 && -1 == resultCode) {
            // Passes the isFree value recorded by openConditionPage before the condition screen
            // was launched.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFree",isFree);
            getPageSwitcher().showPageWithArgs(this, BackCarPage.class,bundle);
        }
    }

    @Override
    public void onDestroy() {
        if (mapHelper != null && mapHelper.getOverlays() != null){
            mapHelper.getOverlays().removeListener(markerClickListener);
        }
        super.onDestroy();
    }

    /**
     * The Keep annotation stops code shrinking from removing a method that the event bus finds
     * only by name; the page is registered as a sticky subscriber in onCreate2.
     */
    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        // Reloads order time only for the repay-success tag while the current order has
        // use_time_type 1; any other message or order type is ignored.
        if (msg != null && msg.getTag1() == FNPageConstant.TAG_SELF_DAY_REPAY_OK && User.get().getCurOrderDetail() != null
            && User.get()
            .getCurOrderDetail().getOrder_info().getUse_time_type() == 1){
            getPresenter2().loadOrderTime();
        }
    }

    public void onReset() {

    }

    /**
     * Reacts only to markers whose object is a StationFenceOverlay. For a station with coordinates
     * it stores the station as the use-car, station and send-car location, selects it on the car
     * layer by store id, and sets it as the destination under its store name. It returns false for
     * every marker.
     */
    public class MarkerClickListener
        extends NullMarkerListener {

        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker.getObject() instanceof StationFenceOverlay) {
                Painter overlay = (StationFenceOverlay) marker.getObject();
                if (overlay != null) {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_working_store_click");

                    Station originStation = (Station) overlay.getEntity();
                    if (originStation != null && originStation.getLatLng() != null) {
                        User.get().setUseCarLocation(originStation.getAddress(), originStation.getLatLng());
                        User.get().setGodStationLocation(originStation.getLatLng());
                        User.get().setSendCarLocation(originStation.getAddress(),originStation.getLatLng(),originStation.getStore_id(), 0);
                        mapHelper.getOverlays().getCarLayer().selectKey(originStation.getStore_id());
                        getPresenter2().setDestination(originStation.getLatLng(), originStation.getStore_name());
                    }
                }
            }
            return false;
        }

    }

    /**
     * Looks up the sheet views once, configures the bottom sheet, and offers the dialog,
     * order-binding and destination helpers the page and presenter call.
     */
    public class UseCarViewHolder
        extends ViewDelegate.ViewHolder {

        public final TextView subLabelText;
        public final TextView feeLabelText;
        public final TextView createLabelText;

        /**
         * This initializer runs before the constructor body and reads the page's current view, so
         * the page view must already exist when the holder is created.
         */
        private View actionView = UseCarPage.this.getView().findViewById(2131296424);
        public TextView totalPriceText;
        public TextView useAddressText;
        public TextView payAmountText;
        public TextView renewText;
        public TextView titleText;
        public TextView createTimeText;
        public TextView insuranceText;
        public TextView feeOnText;
        public TextView feeOffText;
        public View serviceView;
        public View sheetView;
        private BottomSheetBehavior bottomSheetBehavior;
        public View sheetMask;
        private View row1;
        private View row2;
        private View row3;
        private ConfirmDialog dialog;
        private View extraRow;
        public TextView overdueWarningText;

        public UseCarViewHolder(View rootView) {
            // initBottomSheet is called last because its callback uses sheetView and sheetMask,
            // which are assigned above it.
            super(rootView);

            serviceView = rootView.findViewById(2131298532);
            TextView moveDestinationText = (TextView) rootView.findViewById(2131297833);
            TextView cancelOrderText = (TextView) rootView.findViewById(2131297462);
            renewText = (TextView) rootView.findViewById(2131297960);

            sheetView = rootView.findViewById(2131297096);
            sheetMask = rootView.findViewById(2131297023);
            insuranceText = (TextView) rootView.findViewById(2131298365);
            createTimeText = (TextView) rootView.findViewById(2131297980);
            feeOnText = (TextView) rootView.findViewById(2131298024);
            feeOffText = (TextView) rootView.findViewById(2131298416);
            titleText = (TextView) rootView.findViewById(2131298457);
            row1 = rootView.findViewById(2131297049);
            totalPriceText = (TextView) rootView.findViewById(2131297993);
            row2 = rootView.findViewById(2131297221);
            useAddressText = (TextView) rootView.findViewById(2131298485);
            row3 = rootView.findViewById(2131297105);
            payAmountText = (TextView) rootView.findViewById(2131298292);

            createLabelText = (TextView) rootView.findViewById(2131298458);
            subLabelText = (TextView) rootView.findViewById(2131298026);
            feeLabelText = (TextView) rootView.findViewById(2131298419);

            extraRow = rootView.findViewById(2131297119);
            overdueWarningText = (TextView) rootView.findViewById(2131297907);

            initBottomSheet();
        }

        /**
         * The sheet peeks at 320 dp, cannot be hidden and starts collapsed, and its callback keeps
         * the mask, the backgrounds and the title bar in step with the sheet state.
         */
        private void initBottomSheet() {
            bottomSheetBehavior = BottomSheetBehavior.from(sheetView);
            int dpToPx = DensityUtil.dpToPx(ActivityTracker.getInstance()
                .getAppContext(), 320.0F);
            bottomSheetBehavior.setPeekHeight(dpToPx);
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior.setBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet,
                                               int newState) {
                        // Every state change first hides the mask and resets the background; only
                        // the expanded and collapsed cases then override this, so dragging and
                        // settling keep the reset look.
                        sheetMask.setVisibility(View.GONE);
                        sheetView.setBackgroundColor(UseCarPage.this.getResources()
                            .getColor(2131099989));
                        switch (newState) {
                            case BottomSheetBehavior.STATE_EXPANDED: { // 展开
                                applyExpandedState(true);

                                // 刷新费用明细
                                getPresenter2().checkAndRefresh(true);
                            }
                            break;
                            case BottomSheetBehavior.STATE_COLLAPSED: { // 收起
                                applyExpandedState(false);
                            }
                            break;
                        }
                        // 使之永远不会消失
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet,
                                        float slideOffset) {
                    }

                });
        }

        /**
         * Expanded hides the mask and uses the expanded background, collapsed shows the mask, and
         * both forward the state to the page's title bar.
         */
        private void applyExpandedState(boolean expand) {
            sheetMask.setVisibility(expand ? View.GONE : View.VISIBLE);
            sheetView.setBackgroundColor(UseCarPage.this.getResources().getColor(
                expand ? 2131099784 : 2131099989));

            UseCarPage.this.applyTitleState(expand);
        }

        /**
         * Safe to call when no dialog exists; the reference is cleared so the next show creates a
         * fresh dialog.
         */
        public void releaseDialog() {
            if (dialog != null) {
                dialog.dismissIfShowing();
                dialog = null;
            }
        }

        /**
         * Records isFree for the request 423 result, marks "is_condition" true only when User
         * holds a non-empty temporary insurance value, and always sets "backCarPic". Car status
         * polling starts here and is stopped in onStart2.
         */
        public void openConditionPage(boolean isFree) {
            UmengConstant.umPoint(UseCarPage.this.getContext(), "G312");
            UseCarPage.this.isFree = isFree;
            UmengConstant.umPoint(UseCarPage.this.getContext(), "A402");
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_condition", false);
            bundle.putBoolean("backCarPic", true);
            if (!TextUtils.isEmpty(User.get().getTempInsurance())) {
                bundle.putBoolean("is_condition", true);
            }
            // 开启车状态轮训
            RefreshCarStatusHelper.getInstance().start();

            ActivityLauncher.startActivityForResult(UseCarPage.this,
                NormalActivity.class, ConditonPage.class,
                bundle, 423);
        }

        /**
         * Any dialog already showing is dismissed and replaced; the cancel button dials the
         * service hotline and then closes the dialog.
         */
        public void showNoticeDialog() {
            if (dialog != null) {
                dialog.dismissIfShowing();
            }
            dialog = new ConfirmDialog(UseCarPage.this.getContext(), 2131492933);
            dialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    CommonUtils.dialServiceHotline(UseCarPage.this.getContext());
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        /**
         * Reuses the shared dialog slot, dismissing the previous one, and puts the given message
         * into the layout's text view before showing it.
         */
        public void showMessageDialog(String msg) {
            if (dialog != null) {
                dialog.dismissIfShowing();
            }
            dialog = new ConfirmDialog(UseCarPage.this.getContext(), 2131492934);
            TextView textView = (TextView) dialog.findViewById(2131296384);
            textView.setText(msg);
            dialog.bindCancelDismiss();
            dialog.show();
        }

        /**
         * Forwarded only when the panel and its view holder exist; otherwise the evaluation is
         * dropped.
         */
        public void showEvaluate(EvaluateBean.MsgBean bean) {
            if (carInfoPanel != null && carInfoPanel.getPanelViewHolder() != null) {
                carInfoPanel.getPanelViewHolder().setEvaluateMsg(bean);
            }
        }

        /**
         * Fills the sheet by order type; a null detail changes nothing. Type 1 shows the address,
         * planned amount, planned end time and day count. Every other type shows the driving,
         * parking and insurance fees and a total price. Both time fields are numeric strings
         * parsed with Integer.parseInt, which throws NumberFormatException on a null or
         * non-numeric value.
         */
        public void bindOrderDetail(OrderDetail orderDetail) {
            String timeStr = null;
            if (orderDetail != null) {
                OrderDetail.OrderInfo info = orderDetail.getOrder_info();

                if (info.getUse_time_type() == 1) {
                    titleText.setText("订单详情");
                    row1.setVisibility(View.GONE);
                    row2.setVisibility(View.VISIBLE);
                    row3.setVisibility(View.VISIBLE);
                    useAddressText.setText(info.getUse_place());
                    payAmountText.setText(info.getPlan_pay_amount() + "元");

                    createLabelText.setText("下单时间");
                    timeStr = orderDetail.getOrder_info().getOrder_create_time();

                    subLabelText.setText("还车时间");
                    feeOnText.setText(DateUtils.formatDate(Integer.parseInt(info.getPlan_end_time()),
                                            DateUtils.DATE_FORMAT_YMDHM));

                    feeLabelText.setText("日租天数");
                    feeOffText.setText(info.getUse_day() + "天");
                    extraRow.setVisibility(View.GONE);
                } else {
                    row1.setVisibility(View.VISIBLE);
                    row2.setVisibility(View.GONE);
                    row3.setVisibility(View.GONE);

                    createLabelText.setText("开始计费时间");
                    timeStr = orderDetail.getOrder_info().getOrder_start_time();

                    insuranceText.setText(info.getSafe_indemnify_amount() + "元");

                    subLabelText.setText("行驶费");
                    feeOnText.setText(info.getPower_on_amount() + "元");
                    feeLabelText.setText("临停费");
                    feeOffText.setText(info.getPower_off_amount() + "元");

                    // 金额
                    float totalPrice = info.getPay_amount_no_oil_amount();
                    // Shows the warning only when the least amount is above the times amount, for
                    // example 30 against 20; equal values hide it.
                    if (info.getLeast_money() > info.getTimes_amount()){
                        overdueWarningText.setVisibility(View.VISIBLE);
                    }else {
                        overdueWarningText.setVisibility(View.GONE);
                    }

                    // The total is turned into text with string concatenation, so 56.5F becomes
                    // "56.5", and "元" is passed as the suffix with absolute size 12.
                    CharSequence spannableString = SpannableUtils.plain("" + totalPrice, SpannableUtils.absoluteSize(12, "元"));
                    totalPriceText.setText(spannableString);
                }
                createTimeText.setText(DateUtils.formatDate(Integer.parseInt(timeStr),
                        DateUtils.DATE_FORMAT_YMDHM));
            }
        }

        public void showCancelDialog(boolean transDay) {
            // Replaces the shared dialog slot; the cancel button only closes it, while the confirm
            // view locks the car through the presenter before closing.
            dialog = new ConfirmDialog(UseCarPage.this.getContext(), 2131492995);
            dialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(2131298151)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter2().lockCar();
                        dialog.dismiss();
                    }
                });

            dialog.show();
        }

        /**
         * With both an address and a point, it shows the address in dark text, adds a destination
         * marker and shows the action view. A route is drawn only when the current car has a
         * position whose latitude is not 0.0, which is treated as no position. A null on either
         * argument restores the placeholder and clears the route and marker.
         */
        public void setDestination(String desAddress, LatLng latLng) {
            if (desAddress != null && latLng != null) {
                destinationText.setText(desAddress);
                destinationText.setTextColor(Color.parseColor("#333333"));
                mapHelper.addDestinationMarker(latLng,
                    2131231197);
                if (User.get().getCurOrderDetail() != null
                    && User.get().getCurOrderDetail()
                    .getCar_info().getLatlng() != null
                    && User.get().getCurOrderDetail().getCar_info()
                    .getLatlng().latitude != 0.0) {
                    mapHelper.drawRouteBetween(latLng, User.get()
                        .getCurOrderDetail().getCar_info().getLatlng());
                }

                actionView.setVisibility(View.VISIBLE);
            } else {
                destinationText.setText("请输入目的地");
                destinationText.setTextColor(Color.parseColor("#999999"));
                mapHelper.clearRoute();
                mapHelper.clearDestination();
                actionView.setVisibility(View.GONE);
            }
        }

        /**
         * Assumes initCarInfoPanel has already run, because the panel is used without a null
         * check.
         */
        public void updateOrderTime(OrderTimeBean bean) {
            carInfoPanel.getPanelViewHolder().bindTimeInfo(bean);
        }
    }
}
