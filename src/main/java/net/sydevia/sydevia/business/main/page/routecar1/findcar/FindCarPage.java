/*
 * Shows the car reserved for the current order on a map, with a bottom sheet of car, price and
 * insurance details and a countdown to automatic cancellation. On first creation (not on restore),
 * onCreate2 zooms the map, marks the car with an info window and turns on fence polygons, then
 * asks the presenter to bind car info. Order and car data are read from the shared User.get()
 * singleton, and clicks and activity results go to the presenter. EventBus messages switch fence
 * display by zoom level, rebind car info after an error, or stop the countdown once a cancel
 * succeeds. The holder owns the countdown timer, the single confirm dialog and the bottom sheet,
 * whose expand and collapse also restyle the title bar.
 */
package net.sydevia.sydevia.business.main.page.routecar1.findcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.amap.api.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.NewerGuideDialog;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ServiceProblemHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderApiHelper;
import net.sydevia.sydevia.business.common.map.infowindow.AvatarInfoAdapter;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.fence.FenceRepository;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.common.OrderCancelDialogs;
import net.sydevia.sydevia.fnframe.dialog.BaseDialog;
import net.sydevia.sydevia.fnframe.map.geo.LocationDialogs;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * 找车页
 */
public class FindCarPage extends BaseMapPage<FindCarPresenter, FindCarPage.FindCarHolder> {

    /**
     * Page-level dialog, separate from the holder's ConfirmDialog; onDestroy dismisses it when it
     * is non-null.
     */
    public BaseDialog dialog;
    /**
     * Created in initTitleBar; updateBarStyle shows it while the sheet is collapsed and hides it
     * while expanded.
     */
    ImageButton serviceButton;

    /**
     * Kept so updateBarStyle can restyle the bar later, when the bottom sheet callback fires.
     */
    private FNTitleBar titleBar;

    /**
     * Pairs page start and end analytics: onStart2 reports a start once, and onDestroy2 reports an
     * end only after a start.
     */
    private boolean pageStarted;

    @Override
    public int getLayoutId() {
        return 2131493188;
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        this.titleBar = titleBar;
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), 2131230984);
        titleBar.initTitle(this, "您正在取车", 2131099702);

        // Throttled, so rapid taps log the event and contact service once rather than once per
        // tap.
        serviceButton = titleBar.addRightImageButton(2131231638, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                AnalyticsHelper.onEvent(context, "btn_service_selfPage");
                ServiceProblemHelper.contactService(context, 4, "2889686");
            }
        });
        titleBar.setStatusBarStyle(getActivity());

        // Starts in the collapsed look, which matches the initial STATE_COLLAPSED set in
        // setupBottomSheet.
        updateBarStyle(false);
    }

    /**
     * hidden is true when the sheet is expanded (see setSheetHidden). The holder block is skipped
     * when no view holder or sheet exists yet, which leaves only the title bar background set. The
     * cast needs the page to be hosted in MainActivity.
     */
    private void updateBarStyle(boolean hidden) {
        if (getViewHolder() != null && getViewHolder().bottomSheetView != null) {
            serviceButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
            // Both the drawer control and collapseSheet are passed, and setToggleAction picks
            // between them from the flag.
            titleBar.setToggleAction(hidden, ((MainActivity) getActivity()).getDrawerControl(), this::collapseSheet);
            getViewHolder().bottomSheetView.setBackgroundResource(hidden ? 2131099996 : 2131099989);
        }
        if (hidden) {
            titleBar.setBackgroundResource(2131099996);
        } else {
            titleBar.setBackgroundResource(2131230973);
        }
    }


    @Override
    public FindCarPresenter createPresenter() {
        return new FindCarPresenter(this);
    }

    @Override
    public FindCarHolder createViewHolder(View rootView) {
        return new FindCarHolder(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isRestore) {
        // Anything inside the !isRestore block runs only on fresh creation. bindCarInfo and the
        // change-car float run in both cases.
        super.onCreate2(savedInstanceState, isRestore);
        StatusBarUtils.setStatusBarBackground(getActivity(), 2131230979);
        EventBusHelper.registerIfNotRegistered(this);
        if (!isRestore) {
            initMapView();
            UmengConstant.umPoint(getContext(), "A300");
            // Tells listeners to clear the home page's in-memory state now that an order page is
            // showing.
            EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CLEAR_HOME_MEMORY));
            if (getArguments() != null) {
                // A new order first gets a confirmation dialog, and its button opens the
                // newer-guide hint.
                if (getArguments().getBoolean("isNewOrder")) {
                    DialogHelper.showSingleButtonDialog(context, "预约成功", "车辆已为您锁定，请及时自取用车",
                            "好的", 0, false, () -> showOrderHint());
                }
            }

            // Copies the order's car into the selected car, which the confirm_car click later
            // reads for its Bluetooth MAC.
            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getCar_info() != null) {
                User.get().setSeclectCar(new Car(User.get().getCurOrderDetail().getCar_info()));
            }
            MapUtils.adjustMapLayout(getActivity(), true, 0);
            // Zoom priority: the user's location if known, otherwise the car's position, otherwise
            // no zoom. Both use level 17 over 1000 ms.
            if (User.get().getLatestLatlng() != null) {
                mapHelper.zoomToMyLocation(17, 1000);
            } else if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getCar_info() != null
                    && User.get().getCurOrderDetail().getCar_info().getLatlng() != null) {
                mapHelper.zoomTo(17, User.get().getCurOrderDetail().getCar_info().getLatlng(), 1000);
            }

            if (User.get().getCurOrderDetail() != null) {
                // Adds and shows the order's car marker, then tries to open its info window.
                CarOverlay car = (CarOverlay) mapHelper.getOverlayManager().addCar(new Car(User.get().getCurOrderDetail().getCar_info()));
                car.show();
                showCarInfoWindow(car.getMarker());
            }
            // Fences start visible, and later zoom events toggle them against the city's show
            // level.
            FenceRepository.getInstance().changePolygonShow(true);
        }
        presenter().bindCarInfo(isRestore);
        // 410 dp is converted to pixels before being passed as the float's offset.
        OrderApiHelper.showChangeCarFloat(0, DensityUtil.dpToPx(context, 410));
    }

    /**
     * An info window appears only when car info, the marker and at least one address image all
     * exist. It shows the first image, and clicking it opens the car's store page.
     */
    private void showCarInfoWindow(Marker carMarker) {
        OrderDetail.CarInfo car_info = User.get().getCurOrderDetail().getCar_info();
        if (car_info != null && carMarker != null && car_info.getAddress_img() != null && car_info.getAddress_img().size() > 0) {
            mapHelper.getOverlayManager().getMap().setInfoWindowAdapter(new AvatarInfoAdapter(getContext(), car_info.getAddress_img().get(0), view -> openStore(car_info, view)));
            carMarker.showInfoWindow();
        }
    }

    private void openStore(OrderDetail.CarInfo carInfo, View view) {
        PageNavigator.openStorePage(getActivity(), carInfo.getStore_id());
    }

    public void showOrderHint() {
        new NewerGuideDialog(context, 2);
    }

    /**
     * Passed to the title bar toggle so the bar can collapse an expanded sheet.
     */
    private void collapseSheet() {
        getViewHolder().sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.relocation:
                LocationDialogs.checkAndRun(this, mapHelper);
                break;
            case R.id.map_flush:
                // Returns to the main page only when the presenter holds an order detail, but the
                // analytics event is sent in every case.
                if (presenter().orderDetail != null) {
                    presenter().backToMainPage();
                }
                MobclickAgent.onEvent(getContext(), UmengConstant.flush_count);
                break;
            case R.id.btn_cancel:
                AnalyticsHelper.onEvent(context, "btn_cancel_order_selfTake");
                presenter().openCancelOrderPage();
                break;
            case R.id.confirm_car:
                AnalyticsHelper.onEvent(context, "btn_start_order_selfTake");

                // Bluetooth connection to the selected car's MAC is started before the unlock
                // confirmation is shown. The selected car is set in onCreate2 from the order.
                BluetoothManager.getBluetoothManager().connect(true, User.get().getSeclectCar().getCarInfo().blueAvilableMac(), false);
                presenter().showUnlockConfirm();
                break;
            case R.id.navigate:
                AnalyticsHelper.onEvent(context, "btn_self_navigate");

                presenter().showCarLocation();
                break;
            case R.id.serviceButton:
                PageNavHelper.toServicePage(getActivity());
                break;
            case R.id.hint_close:
                getViewHolder().hintView.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public void onStart2() {
        // Repeated starts report the page start once until onDestroy2 resets the flag.
        if (!pageStarted) {
            pageStarted = true;
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
    }

    @Override
    public void onPause2() {
        // On every pause, the status bar is restored, the car type name is cleared and any open
        // holder dialog is dismissed.
        StatusBarUtils.setStatusBarBackground(getActivity(), 2131230984);
        User.get().setCarTypeName(null);
        getViewHolder().dismissDialog();
    }

    @Override
    public void onDestroy2() {
        if (pageStarted) {
            pageStarted = false;
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Request 42 with RESULT_OK: when use_time_type is 0 the car is unlocked with the
        // temporarily stored insurance and days. Otherwise an order is started only if the result
        // carries type=true, passing the station's standard location (or "" when there is no
        // station) and commandDone as 1 or 0.
        switch (requestCode) {
            case 42:
                if (resultCode == Activity.RESULT_OK) {
                    if (User.get().getCurOrderDetail().getOrder_info().getUse_time_type() == 0) {
                        presenter().unlockCar(User.get().getTempInsurance(), User.get().getTempUseDays());
                    } else if (data != null && data.getBooleanExtra("type", false)) {
                        presenter().startOrder("", 0, User.get().getStationName() == null ? "" : User.get().getStationName().getStandardLocation(), presenter().commandDone ? 1 : 0);
                    }
                }
                break;
            case 113:
                // Request 113 unlocks only when the result is OK and carries order_form=true. A
                // null data is treated as false.
                if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("order_form", false)) {
                    presenter().unlockCar(User.get().getTempInsurance(), User.get().getTempUseDays());
                }
                break;
            case 1001:
                Log.e("Current:", "REQ_FACE_CODE------------------------------:1001");
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 500);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus first, so no events reach the page while it is torn down.
        EventBusHelper.unregisterIfRegistered(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (getViewHolder() != null) {
            // Cancelling the countdown keeps onFinish from calling cancelOrder2 after the page is
            // gone.
            getViewHolder().cancelCountDown();
        }
        super.onDestroy();

    }

    @Keep
    public void onEventMainThread(BaseEventMsg event) {
        // The event data is the finished zoom level. Example: with area_show_level 12, zoom 11.5
        // hides fences and zoom 12 shows them.
        if (event.getTag1() == FNPageConstant.TAG_SCALE_MAP_FIN) {
            float zoom = (float) event.getData();
            AppLogger.error("zoom==> " + zoom);
            // 判断是否大于配置的城市可用区域的颜色层级
            if (zoom < User.get().getCheckedCity().getCityInfo().getArea_show_level()) {
                FenceRepository.getInstance().changePolygonShow(false);
            } else {
                FenceRepository.getInstance().changePolygonShow(true);
            }
        } else if (event.getTag1() == FNPageConstant.TAG_TAKE_PGOTO_ERROR) {
            // After a take-car error, car info is rebound as if restoring, so the map setup is not
            // repeated.
            presenter().bindCarInfo(true);
        } else if (event.getTag1() == FNPageConstant.TAG_CANCEL_OK) {
            // Stops the auto-cancel countdown once a cancel has succeeded, so onFinish will not
            // cancel again.
            getViewHolder().cancelCountDown();
        }
    }

    /**
     * Holds the page's views plus three pieces of mutable state: the running countdown, the one
     * confirm dialog, and the bottom sheet behavior.
     */
    public class FindCarHolder extends ViewDelegate.ViewHolder {
        private TextView countdownText;
        private TextView priceText;
        private TextView brandText;
        private TextView placeText;
        private TextView plateText;
        private TextView powerOnText;
        private TextView powerOffText;
        private TextView safeText;
        private ImageView carImageView;
        private ImageView iconView;
        private View countdownLayout;
        private View hintView;
        private View bottomSheetView;

        /**
         * Null whenever no countdown runs. startCountDown creates one only while this is null.
         */
        private CountdownTimerHelper countDownHelper;
        /**
         * At most one dialog is referenced. Each show method dismisses the previous dialog before
         * replacing it.
         */
        private ConfirmDialog dialog;
        private BottomSheetBehavior sheetBehavior;
        /**
         * Forwarded with the value to endBatteryCharge when showConfirmDialog's cancel button is
         * clicked.
         */
        int selectedIndex;

        public FindCarHolder(View rootView) {
            super(rootView);
            hintView = rootView.findViewById(R.id.batter_hint);
            iconView = rootView.findViewById(R.id.hint_icon);
            bottomSheetView = rootView.findViewById(R.id.bottom_sheet);
            countdownText = rootView.findViewById(R.id.countdown_tv);
            countdownLayout = rootView.findViewById(R.id.layout_countdown);
            carImageView = rootView.findViewById(R.id.car_icon);
            brandText = rootView.findViewById(R.id.car_model);
            plateText = rootView.findViewById(R.id.car_number);
            placeText = rootView.findViewById(R.id.place);
            powerOnText = rootView.findViewById(R.id.power_on_rate);
            powerOffText = rootView.findViewById(R.id.power_off_rate);
            priceText = rootView.findViewById(R.id.rate_of_hour);

            safeText = rootView.findViewById(R.id.safe);
            ViewHelper.setCondensedBoldFont(context, countdownText);
            ImageLoaderHelper.loadImageRes(getContext(), iconView, 2131231010);

            // Runs last because the sheet callback uses hintView and bottomSheetView, which must
            // already be assigned.
            setupBottomSheet();
        }

        /**
         * hint is true for an expanded sheet: the hint view is hidden and the expanded background
         * and title bar style are applied. false restores the collapsed look.
         */
        private void setSheetHidden(boolean hint) {
            hintView.setVisibility(hint ? View.GONE : View.VISIBLE);
            bottomSheetView.setBackgroundColor(getResources().getColor(hint ? 2131099784 : 2131099989));
            updateBarStyle(hint);
        }

        private void setupBottomSheet() {
            sheetBehavior = BottomSheetBehavior.from(bottomSheetView);
            // A fixed 320 dp peek height, converted to pixels with the application context.
            int sheetHeight = DensityUtil.dpToPx(ActivityTracker.getInstance().getAppContext(), 320);
            sheetBehavior.setPeekHeight(sheetHeight);
            // Not hideable, so the sheet is collapsed to the peek height at the lowest.
            sheetBehavior.setHideable(false);
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Every state change first hides the hint and resets the background. Only
                    // expanded and collapsed then apply their own style, so dragging and settling
                    // keep the hint hidden.
                    hintView.setVisibility(View.GONE);
                    bottomSheetView.setBackgroundColor(getResources().getColor(2131099989));
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            setSheetHidden(true);
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            setSheetHidden(false);
                            break;
                    }
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // the sheet must not stay hidden
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }

        /**
         * Clears the reference after dismissing, so a later show builds a new dialog.
         */
        public void dismissDialog() {
            if (dialog != null) {
                dialog.dismissIfShowing();
                dialog = null;
            }
        }

        /**
         * Safe to call repeatedly: it does nothing once the helper is null.
         */
        public void cancelCountDown() {
            if (countDownHelper != null) {
                countDownHelper.cancel();
                countDownHelper = null;
            }
        }

        /**
         * time is in seconds. Example: 900 gives a 900000 ms countdown ticking every 1000 ms. time
         * * 1000 is int arithmetic, so it holds only up to 2147483 seconds. Zero or negative time
         * hides the layout with GONE.
         */
        public void startCountDown(int time) {
            if (time > 0) {
                countdownLayout.setVisibility(View.VISIBLE);
                // When a countdown is already running, a later call only makes the layout visible.
                // It does not restart with the new time.
                if (countDownHelper == null) {
                    countDownHelper = new CountdownTimerHelper(time * 1000, 1000, new TimeCallback() {
                        @Override
                        public void onTick(long ticket) {
                            // The tick value is in milliseconds; shown as hours, minutes, seconds.
                            countdownText.setText(String.format("%02d:", ticket / 1000 / 3600)
                                    + DateUtils.formatMinutesSeconds(ticket / 1000 % 3600));
                        }

                        @Override
                        public void onFinish() {
                            // INVISIBLE keeps the layout's space while hiding it, and then the
                            // presenter cancels the order.
                            countdownLayout.setVisibility(View.INVISIBLE);
                            presenter().cancelOrder2();
                        }
                    });
                    countDownHelper.start();
                }
            } else {
                countdownLayout.setVisibility(View.GONE);
            }

        }

        /**
         * The dialog's cancel button, not its confirm button, ends battery charging with value and
         * selectedIndex. bindConfirmDismiss is set for the confirm side.
         */
        void showConfirmDialog(String value) {
            if (dialog != null) {
                dialog.dismissIfShowing();
            }
            dialog = new ConfirmDialog(getContext(), 2131492937);
            dialog.bindConfirmDismiss();
            dialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    presenter().endBatteryCharge(value, selectedIndex);
                }
            });
            dialog.show();
        }

        /**
         * Nothing is bound when order_info is null. Safe text comes from the order's safe_info
         * when present. Otherwise it comes from the first user insurance, using long_rent_info for
         * use_time_type 1 and info for any other type, and it is left unchanged when there are no
         * insurances.
         */
        public void bindOrderDetail(OrderDetail orderDetail) {
            if (orderDetail.getOrder_info() != null) {
                OrderDetail.OrderInfo orderInfo = orderDetail.getOrder_info();
                placeText.setText(orderInfo.getUse_place());
                brandText.setText(orderInfo.getCar_brand());
                plateText.setText(orderInfo.getCar_plate());
                if (orderDetail.getOrder_info().getSafe_info() != null) {
                    String text = orderDetail.getOrder_info().getSafe_info().getSafe_text();
                    safeText.setText(text);
                } else {
                    if (User.get().getInsurances() != null && User.get().getInsurances().size() > 0) {
                        if (orderInfo.getUse_time_type() == 1) {
                            safeText.setText(User.get().getInsurances().get(0).getLong_rent_info());
                        } else {
                            safeText.setText(User.get().getInsurances().get(0).getInfo());
                        }
                    }
                }
                if (orderDetail.getCar_info() != null) {
                    ImageLoaderHelper.loadImage(getContext(), carImageView, orderDetail.getCar_info().getCar_image());
                    // Both prices get the same per-minute unit suffix and are shown as given.
                    powerOnText.setText(orderDetail.getCar_info().getPower_on_price() + "元/分钟");
                    powerOffText.setText(orderDetail.getCar_info().getPower_off_price() + "元/分钟");
                }
                // Starts the countdown last from auto_cancel_time. Rebinding does not reset a
                // countdown that is already running.
                startCountDown(orderInfo.getAuto_cancel_time());
            }

        }

        public void setPriceText(String price) {
            // Wraps the given price with the approximate prefix and a per-kilometre unit. An empty
            // price still shows the prefix and unit.
            priceText.setText("约" + price + "元/公里");
        }


        void showCancelDialog() {
            if (dialog != null) {
                dialog.dismissIfShowing();
            }
            // With no context, the old dialog is already dismissed but stays referenced, and no
            // new dialog is shown.
            if (context == null) {
                return;
            }
            dialog = new ConfirmDialog(context, 2131492949);
            dialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    // Resets the order and navigates home from this page.
                    OrderCancelDialogs.resetOrderAndGoHome(FindCarPage.this);


                }
            });
            // Cannot be dismissed by back or outside touch, so its buttons are the only way to
            // close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

}
