/*
 * Runs the map screen for a car-delivery order. It builds the title bar, handles clicks, and shows
 * the order's progress in a bottom sheet as the presenter reports new order states. The inner view
 * holder's updateOrderState switches on the numeric state (0, 3, 4, 5, 6 and 11). Depending on the
 * state it shows queue positions, a free-cancel countdown, the pickup place, car details, and
 * either map markers or a walking route. Lifecycle hooks pair setup with teardown: onCreate2 and
 * onStart2 start the location uploader, event bus registration and order polling, and onPause2
 * stops them and cancels both countdown timers. Order data is always read from
 * User.get().getCurOrderDetail() and the presenter's orderStatus, not kept in this class.
 */
package net.sydevia.sydevia.business.main.page.routecar2.sendcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.amap.api.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.common.helper.NewerGuideDialog;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ServiceProblemHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.fence.FenceRepository;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.order_v2.send_car_bean.SendCarBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.panel.carinfo.waitTop.WaitTopPanel;
import net.sydevia.sydevia.business.core.flow.LocationUploader;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.map.MapManager.WalkRouteCallback;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.RentTipDialogs;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class SendCarPage extends BaseMapPage<SendCarPresenter, SendCarPage.SendCarViewHolder> {
    /**
     * Read by showPickupMarker and setCarVisible but never assigned in this class. While it stays
     * null, showPickupMarker asks mapHelper to create an end marker instead of moving this one.
     */
    public Marker carMarker;
    /**
     * Created in initTitleBar. The view holder's setCancelVisible dereferences it, so initTitleBar
     * must run before any order state update.
     */
    Button cancelButton;
    ImageButton infoButton;
    /**
     * Makes showWaitPanel attach the WaitTopPanel at most once per page instance, even though
     * states 5 and 6 are reported again on every poll. Nothing here resets it.
     */
    private boolean panelShown;
    private FNTitleBar titleBar;
    private TextView titleView;
    /**
     * Non-null exactly while an upload task is running. onPause2 shuts it down and sets it back to
     * null, which lets onCreate2 or onStart2 start a fresh one.
     */
    private LocationUploader taskExecutor;

    /**
     * Written only by showPickupMode, from its faceToFace argument.
     */
    public boolean faceToFaceMode = false;//已面对面取车模式

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        this.titleBar = titleBar;
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), 2131230984);
        titleView = titleBar.showTitleLabelWithIcon(this, "车辆配送", 2131099702);
        infoButton = titleBar.addRightImageButton(2131231638, new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                // The analytics button name comes from the view holder's orderState, which is the
                // last status passed to updateOrderState, or 0 before any update.
                AnalyticsHelper.defaultButtonName = StringFormatUtils.getDispatchStatusText(getBinding().orderState);
                AnalyticsHelper.trackButtonClick();
                ServiceProblemHelper.loadProblems(attachedContext, 3, "2889685");
            }
        });
        cancelButton = titleBar.addRightButton("取消订单", new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                // The title-bar cancel button and the in-sheet cancel id in doClick both go
                // through cancelOrderWithCharge, so cancellation behaves the same from either
                // place.
                getPagePresenter().cancelOrderWithCharge();
            }
        });
        // Starts in the collapsed style. If the binding or its bottom sheet is not available yet,
        // only the title bar background is set.
        updateTitleStyle(false);
    }

    /**
     * With expanded true, it hides the info button, switches the title bar toggle to collapse the
     * sheet, and uses the expanded backgrounds; false reverses all of this. The cast to
     * MainActivity requires the page to be hosted in a MainActivity.
     */
    private void updateTitleStyle(boolean expanded) {
        if (getBinding() != null && getBinding().bottomSheet != null) {
            infoButton.setVisibility(expanded ? View.GONE : View.VISIBLE);
            titleBar.setToggleAction(expanded, ((MainActivity) getActivity()).getDrawerControl(), () -> collapseBottomSheet());
            getBinding().bottomSheet.setBackgroundResource(expanded ? 2131099996 : 2131099989);
        }
        if (expanded) {
            titleBar.setBackgroundResource(2131099996);
        } else {
            titleBar.setBackgroundResource(2131230973);
        }
    }

    private void collapseBottomSheet() {
        // Passed to the title bar as its toggle action. Setting the collapsed state fires the
        // sheet callback, which calls setSheetExpanded(false) and so restores the collapsed title
        // style.
        getBinding().sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void showWaitPanel() {
        if (panelShown)
            return;
        WaitTopPanel panel = new WaitTopPanel();
        // The panel receives the order detail as it is at attach time. Because the panelShown
        // guard skips later calls, later order updates do not reach it through this method.
        panel.setOrderDetail(User.get().getCurOrderDetail());
        panel.attachToPage(SendCarPage.this, 2131297856);
        panelShown = true;
    }

    @Override
    public SendCarPresenter createPresenter() {
        return new SendCarPresenter(this);
    }

    @Override
    public SendCarViewHolder createViewHolder(View view) {
        return new SendCarViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return 2131493186;
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean reload) {
        super.onCreate2(savedInstanceState, reload);
        // All one-time map and marker setup is skipped when the page is reloaded. Only the base
        // class's onCreate2 runs in that case.
        if (!reload) {
            initMapView();
            mapHelper.getLocationPicker().reset();
            // onStart2 performs the same registration through the same helper, so both entry
            // points leave the page registered.
            EventBusHelper.registerIfNotRegistered(this);
            MapUtils.adjustMapLayout(getActivity(), false, 0);
            // The camera moves to the delivery location at zoom level 17 only when the current
            // order has send info. Otherwise the camera is left as initMapView set it.
            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
                mapHelper.moveToPoint(17f, User.get().getCurOrderDetail().getSend_info().getUseCarLocation(), 1000);
            }
            getPagePresenter().drawEndMarker();
            // Shut down in onPause2.
            if (taskExecutor == null) {
                taskExecutor = new LocationUploader(1);
                taskExecutor.startUploadTask();
            }
            // Fence polygons start visible; onEventMainThread later hides or shows them as the
            // zoom level changes.
            FenceRepository.getInstance().changePolygonShow(true);
            // The guide dialog is only constructed here. Whether it shows itself is decided inside
            // NewerGuideDialog.
            new NewerGuideDialog(attachedContext, 3);
        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            // This is changeCarRow's id. It and the next id both open the take-change page with
            // argument 0 and differ only in the analytics event sent.
            case 2131297123:
                AnalyticsHelper.trackEvent(attachedContext, "btn_sendpage_self_get");
                getPagePresenter().openChangeTakePage(0);
                break;
            case 2131298373:
                AnalyticsHelper.trackEvent(attachedContext, "btn_go_self_take");
                getPagePresenter().openChangeTakePage(0);
                break;
            case 2131296777:
                AnalyticsHelper.trackEvent(attachedContext, "btn_find_car_sendpage");
                CarOrderHelper.flashCar(this);
                break;
            case 2131296778:
                AnalyticsHelper.trackEvent(attachedContext, "btn_send_navigate");
                CarOrderHelper.openCarLocation(attachedContext);
                break;
            case 2131296867:
                // Only hides routeLayout; any route drawn on the map is left in place.
                getBinding().routeLayout.setVisibility(View.GONE);
                break;
            case 2131296349:
                getPagePresenter().onLocateClick();
                break;
            // This is unlockText's id. unlockText is not clickable until showPickupMode enables
            // it. The Bluetooth connection is prepared with the car's available MAC before the
            // unlock dialog opens. The current order detail and its car info must be non-null
            // here.
            case 2131298403:
                AnalyticsHelper.trackEvent(attachedContext, "btn_start_order_sendPage");
                BluetoothManager.getBluetoothManager().prepareConnection(true, User.get().getCurOrderDetail().getCar_info().blueAvilableMac(), false);
                getPagePresenter().showUnlockDialog();
                break;
            case 2131297930:
                AnalyticsHelper.trackEvent(attachedContext, "btn_cancel_order_sendPage");
                getPagePresenter().cancelOrderWithCharge();
                break;
            // This is plateLayoutText's id. In states 5 and 6 the operator phone is loaded through
            // the presenter. In other states the number from the polled order status is dialled,
            // and nothing happens if no status has been polled yet.
            case 2131297461:
                AnalyticsHelper.trackEvent(attachedContext, "btn_sendpage_phone_op");
                if (getBinding().orderState == 5 || getBinding().orderState == 6) {
                    getPagePresenter().loadOperatorPhone();
                } else {
                    if (getPagePresenter().orderStatus != null)
                        getPagePresenter().dialPhone(getPagePresenter().orderStatus.getPhone_num());
                }
                break;
            case 2131298026:
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.DRIVING);
                break;
            case 2131298419:
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.TEMP_STOP);
                break;
            case 2131298431:
                AnalyticsHelper.trackEvent(attachedContext, "btn_go_take_car");
                getPagePresenter().showMatchedCarDialog(true);
                break;
            case 2131298361:
                PageNavHelper.openRentalRules(getActivity());
                break;
            case 2131298230:
                WebPageUtils.openWebPageBasic(getActivity(), NetContract.WEB_URL_OIL_RULE, "油费规则");
                break;
            case 2131298154:
                AnalyticsHelper.trackEvent(attachedContext, "btn_store_detail_sendPage");
                // Requires the current order detail and its car info to be non-null, because the
                // store id is read without a check.
                PageNavHelper.openStationDetailFromPage(this, User.get().getCurOrderDetail().getCar_info().getStore_id());
                break;
            // This is startButtonText's id. Without send info it does nothing. Otherwise it offers
            // navigation apps for a route from the user's latest location to the delivery location
            // and place name.
            case 2131298199:
                if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getSend_info() == null)
                    break;
                SendCarBean send_info = User.get().getCurOrderDetail().getSend_info();
                NavigationAppLauncher.showNavigationChooser(attachedContext,
                        User.get().getLatestLatlng(), "我的位置",
                        send_info.getUseCarLocation(), send_info.getUse_place(), 4);
                break;
        }
        return false;
    }


    @Override
    public void onStart2() {
        // Runs on every start, not only the first, so polling and the uploader resume after each
        // onPause2.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Polling is stopped again in onPause2 and onDestroy2.
        getPagePresenter().startOrderPolling();
        EventBusHelper.registerIfNotRegistered(this);
        // onPause2 leaves this null, so a new uploader is created each time the page starts again.
        if (taskExecutor == null) {
            taskExecutor = new LocationUploader(1);
            taskExecutor.startUploadTask();
        }
    }

    /**
     * Everything started for this page is torn down here: the location uploader, order polling,
     * map animation, event bus and both timers. The uploader and event bus registration are set
     * up again in onStart2.
     */
    @Override
    public void onPause2() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        StatusBarUtils.setStatusBarBackground(getActivity(), 2131230984);
        // Dismisses any confirm dialog set through setDialog, so it does not stay open over a
        // paused page.
        getBinding().dismissDialog();
        if (taskExecutor != null) {
            taskExecutor.shutdown();
            taskExecutor = null;
        }
        getPagePresenter().stopOrderPolling();
        mapHelper.pauseMap();
        mapHelper.stopAnimation();
        EventBusHelper.unregisterIfRegistered(this);
        // Cleared on every pause so the presenter's end-marker flag does not carry over while the
        // page is not visible.
        getPagePresenter().endMarkerDrawn = false;
        AppLogger.error("add=" + isAdded() + "##isDetached=" + isDetached()
                + "##isRemoving=" + isRemoving() + "##isVisible=" + isVisible());
        // Timers are cancelled and also nulled. showPickupMode and updateDispatchInfo create a
        // timer only when the field is null. Without nulling, a cancelled timer would block the
        // countdown from restarting on the next state update.
        if (getBinding() != null) {
            if (getBinding().dispatchTimer != null) {
                getBinding().dispatchTimer.cancel();
                getBinding().dispatchTimer = null;
            }
            if (getBinding().countdownTimer != null) {
                getBinding().countdownTimer.cancel();
                getBinding().countdownTimer = null;
            }
        }
    }

    @Override
    public void onDestroy2() {
        // Polling is stopped again here along with car tracking, in case the page is destroyed
        // without passing through onPause2.
        getPagePresenter().stopOrderPolling();
        getPagePresenter().stopCarTracking();
    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 42 is handled. A result other than RESULT_OK is ignored, so the cancel
        // helper is told only about a completed cancel flow.
        if (requestCode == 42) {
            if (resultCode != Activity.RESULT_OK) return;
            getPagePresenter().cancelHelper.onCancelResult();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The route overlay is cleared after the base class has torn down the fragment.
        getPagePresenter().clearRouteOverlay();
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        // Handles only map-zoom-finished messages; the message data must be a boxed Float, or the
        // cast fails. Polygons are hidden below the city's area_show_level and shown at or above
        // it. For example, with a show level of 13, a zoom of 12.5 hides them and a zoom of 13
        // shows them.
        if (msg.getTag1() == FNPageConstant.TAG_SCALE_MAP_FIN) {
            float level = (float) msg.getData();
            AppLogger.error("zoom==> " + level);
            if (level < User.get().getCheckedCity().getCityInfo().getArea_show_level()) {
                FenceRepository.getInstance().changePolygonShow(false);
            } else {
                FenceRepository.getInstance().changePolygonShow(true);
            }
        }
    }

    /**
     * An inner class, so it reads and writes page fields directly (mapHelper, cancelButton,
     * infoButton, titleView, carMarker, faceToFaceMode). It holds every view of the order panel
     * plus the two countdown timers, and is driven by the presenter through updateOrderState,
     * showPickupMode, setDialog and the other public methods.
     */
    public class SendCarViewHolder extends ViewDelegate.ViewHolder {
        /**
         * Scales from 0.5x to 1.2x around the view's centre over 1000 ms, reversing and repeating
         * indefinitely once started.
         */
        ScaleAnimation pulseAnimation;
        private BottomSheetBehavior sheetBehavior;
        private boolean routeCleared = false;
        private View bottomSheet;
        private TextView sendTimeText, useCarPlaceText, createTimeText, sendTimeNewText;
        /**
         * Seconds left on the free-cancel countdown, updated each tick and set to 0 when it
         * finishes.
         */
        private long dispatchSeconds;
        private TextView getCarText, dispatchCountText;
        private ImageView photoImageView;
        private TextView priceText, brandText, localQueueText, totalQueueText, timeValueText,
                sendCarNoticeText, replaceReasonText, timeUnitText;
        private TextView plateText, startButtonText, unlockText, plateLayoutText, placeText, walkRouteText, safeText, walkHintText;
        private ImageView carImageView, driveLimitImage;
        /**
         * Cached on the first adjustBottomMargin call, so the layout params are fetched from
         * sheetView only once.
         */
        private RelativeLayout.LayoutParams bottomLayoutParams;
        private LinearLayout queueLayout;
        private LinearLayout getCarLayout;
        private LinearLayout changeCarLayout;
        private TextView couponText, startPlaceText, sendPlaceText, powerOnPriceText, powerOffPriceText;
        private View queueView, dispatchLayout;
        private View noticeView;
        private View pickupView;
        private View changeCarRow;
        private View sendCarRow;
        private View sheetView;
        private LinearLayout routeLayout;
        private LinearLayout sendPlaceLayout;
        private boolean panelInitialized;
        /**
         * Non-null while a charge countdown exists. showPickupMode starts a new one only when this
         * is null, and onPause2 cancels it and sets it back to null.
         */
        private CountdownTimerHelper countdownTimer;
        /**
         * Same null-means-absent rule as countdownTimer; it is created in updateDispatchInfo and
         * cleared in onPause2.
         */
        private CountdownTimerHelper dispatchTimer;
        /**
         * The last status given to updateOrderState. It is assigned after updateDispatchInfo runs,
         * so that method works from its argument rather than this field.
         */
        private int orderState;
        /**
         * At most one dialog is held; setDialog dismisses the previous one before replacing it.
         */
        private ConfirmDialog dialog;

        public SendCarViewHolder(View itemView) {
            // Looks up the views by id; several lookups are kept only as locals. It then sets the
            // starting state: plate row visible, unlock text not clickable until showPickupMode,
            // start button visible, bottom sheet configured.
            super(itemView);
            pulseAnimation = new ScaleAnimation(0.5f, 1.2f, 0.5f, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setDuration(1000);
            pulseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            pulseAnimation.setRepeatCount(Animation.INFINITE);
            pulseAnimation.setRepeatMode(Animation.REVERSE);

            TextView tvService = itemView.findViewById(2131296449);
            TextView tv_to_h5 = itemView.findViewById(2131298510);
            sheetView = itemView.findViewById(2131297648);
            noticeView = itemView.findViewById(2131297469);
            pickupView = itemView.findViewById(2131297470);
            queueView = itemView.findViewById(2131297472);
            LinearLayout get_car_lay = itemView.findViewById(2131296516);
            startPlaceText = itemView.findViewById(2131298375);
            TextView tvPickup = itemView.findViewById(2131298382);
            TextView get_car_text_lay = itemView.findViewById(2131298381);
            plateLayoutText = itemView.findViewById(2131297461);
            plateText = itemView.findViewById(2131297459);
            brandText = itemView.findViewById(2131297933);
            carImageView = itemView.findViewById(2131296871);
            driveLimitImage = itemView.findViewById(2131296912);
            placeText = itemView.findViewById(2131298378);
            changeCarLayout = itemView.findViewById(2131297150);
            queueLayout = itemView.findViewById(2131297151);
            getCarLayout = itemView.findViewById(2131297152);
            sendPlaceLayout = itemView.findViewById(2131297153);
            unlockText = itemView.findViewById(2131298403);
            routeLayout = itemView.findViewById(2131297223);
            TextView routeText = itemView.findViewById(2131298487);
            sendTimeText = itemView.findViewById(2131297890);
            startButtonText = itemView.findViewById(2131298199);
            dispatchCountText = itemView.findViewById(2131297931);
            walkRouteText = itemView.findViewById(2131298495);
            changeCarRow = itemView.findViewById(2131297123);
            sendCarRow = itemView.findViewById(2131297189);
            bottomSheet = itemView.findViewById(2131297096);
            useCarPlaceText = itemView.findViewById(2131298005);
            createTimeText = itemView.findViewById(2131297988);
            sendTimeNewText = itemView.findViewById(2131298293);
            powerOnPriceText = itemView.findViewById(2131298024);
            powerOffPriceText = itemView.findViewById(2131298416);
            safeText = itemView.findViewById(2131298365);
            priceText = itemView.findViewById(2131298226);
            dispatchLayout = itemView.findViewById(2131296676);
            sendCarNoticeText = itemView.findViewById(2131298376);
            replaceReasonText = itemView.findViewById(2131298176);
            localQueueText = itemView.findViewById(2131298218);
            totalQueueText = itemView.findViewById(2131298467);
            timeValueText = itemView.findViewById(2131298184);
            walkHintText = itemView.findViewById(2131298496);
            getCarText = itemView.findViewById(2131298433);
            couponText = itemView.findViewById(2131297984);
            sendPlaceText = itemView.findViewById(2131297875);
            photoImageView = itemView.findViewById(2131296914);
            timeUnitText = itemView.findViewById(2131298057);
            ImageLoaderHelper.loadImageRes(SendCarPage.this.getContext(), photoImageView, 2131231520);
            plateLayoutText.setVisibility(View.VISIBLE);
            unlockText.setClickable(false);
            carImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The car brand is passed as both arguments. The click requires the current
                    // order detail and its car info to be non-null.
                    ViewHelper.onPageAction(SendCarPage.this, User.get().getCurOrderDetail().getCar_info().getCar_brand(),
                            User.get().getCurOrderDetail().getCar_info().getCar_brand());
                }
            });
            startButtonText.setVisibility(View.VISIBLE);
            // Runs last because the sheet callback uses bottomSheet and sheetView, which must
            // already be looked up.
            initBottomSheet();
        }

        private void clearSendMarker() {
            // Returns early when the map helper, its car info helper or the send overlay is
            // missing, or when routeCleared is set. Otherwise it stops car tracking, removes the
            // operator marker and clears the send overlay. updateOrderState calls it for state 0.
            if (mapHelper == null || mapHelper.getCarInfoHelper() == null ||
                    mapHelper.getCarInfoHelper().getSendOverlay() == null || routeCleared) {
                return;
            }
            getPagePresenter().stopCarTracking();
            if (getPagePresenter().operatorMarker != null) {
                getPagePresenter().operatorMarker.remove();
                getPagePresenter().operatorMarker = null;
            }
            mapHelper.getCarInfoHelper().getSendOverlay().clear();
        }

        private void startCountdown(long millis, final String actionText) {
            // Ticks every 1000 ms. Each tick shows actionText followed by a smaller second line
            // with the remaining time, formatted from whole seconds. For example, 90000 ms left
            // gives 90 seconds.
            countdownTimer = new CountdownTimerHelper(millis, 1000, new TimeCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    CharSequence text = SpannableUtils.plain(
                            actionText,
                            SpannableUtils.absoluteSize(10, "\n(倒计时结束后将开始计费" + DateUtils.formatDuration(millisUntilFinished / 1000, true) + ")")
                    );
                    unlockText.setText(text);
                }

                @Override
                public void onFinish() {
                    if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                        // use_time is a string of epoch seconds, turned into milliseconds; for
                        // example "60" becomes 60000. A non-numeric value throws
                        // NumberFormatException. The text is left unchanged if the order detail or
                        // order info is missing when the countdown ends.
                        long use_time = Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getUse_time()) * 1000;
                        CharSequence text = SpannableUtils.plain(
                                actionText,
                                SpannableUtils.absoluteSize(10, "\n(订单已从" + DateUtils.formatDateTime(use_time, 1007) + "开始计费)")
                        );
                        unlockText.setText(text);
                    }
                }
            });
            // The field is set before start, so a later showPickupMode call sees a non-null timer
            // and does not start a second one.
            countdownTimer.start();
        }

        /**
         * true hides the title-bar cancel button. State 0 passes false and keeps it visible;
         * states 3, 4, 5, 6 and 11 pass true.
         */
        private void setCancelVisible(boolean hide) {
            cancelButton.setVisibility(hide ? View.GONE : View.VISIBLE);
        }

        /**
         * Gives sheetView a 300 dp bottom margin, the same height as the sheet's peek height, and
         * pins it to the parent bottom. It returns without change when no layout params can be
         * obtained.
         */
        void adjustBottomMargin(int orderStatus) {
            if (bottomLayoutParams == null) {
                if (sheetView != null)
                    bottomLayoutParams = (RelativeLayout.LayoutParams) sheetView.getLayoutParams();
            }
            if (bottomLayoutParams == null)
                return;
            bottomLayoutParams.setMargins(0, 0, 0,
                    DensityUtil.dpToPx(SendCarPage.this.getContext(), 300.0F));
            bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            sheetView.setLayoutParams(bottomLayoutParams);
        }

        private void updateDispatchInfo(int orderStatus) {
            // In states 5 and 6 the delivery row is hidden before anything else. The queue check
            // below also hides it in those states.
            if (orderStatus == 5 || orderStatus == 6) {
                sendCarRow.setVisibility(View.GONE);
            }
            // Dispatch info is touched only when the presenter holds a status with plan info;
            // otherwise the countdown views keep their previous state.
            if (getPagePresenter().orderStatus != null && getPagePresenter().orderStatus.getPlan_info() != null) {
                if (getPagePresenter().orderStatus.getPlan_info().getDispatch_time() > 0) {
                    dispatchCountText.setVisibility(View.VISIBLE);
                    // A positive dispatch_time first shows the countdown text, then hides it again
                    // for states 0, 5 and 6. Only the remaining states reach the timer.
                    if (orderStatus == 5 || orderStatus == 6 || orderStatus == 0)
                        dispatchCountText.setVisibility(View.GONE);
                    else {
                        if (getPagePresenter().orderStatus.getQueue() != null
                                && getPagePresenter().orderStatus.getQueue().getChange_car() != null) {
                            changeCarRow.setVisibility(View.VISIBLE);
                        }
                        int dispatch_time = getPagePresenter().orderStatus.getPlan_info().getDispatch_time();
                        // The timer is created only once, so repeated polls do not restart the
                        // countdown. For example, dispatch_time 300 gives a 300000 ms timer. A
                        // tick with 125000 ms left shows 125 s formatted as minutes and seconds
                        // and passes 125 to updateCancelButton.
                        if (dispatchTimer == null && dispatch_time > 0) {
                            dispatchTimer = new CountdownTimerHelper(
                                    dispatch_time * 1000,
                                    1000,
                                    new TimeCallback() {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            dispatchSeconds = millisUntilFinished / 1000;
                                            dispatchCountText.setText("(" + DateUtils.formatMinutesSeconds(dispatchSeconds) + "可免费取消)");
                                            getPagePresenter().updateCancelButton((int) dispatchSeconds);
                                        }

                                        @Override
                                        public void onFinish() {
                                            // On finish the free-cancel window is over: the
                                            // seconds are zeroed and both the countdown text and
                                            // the change-car row are hidden.
                                            dispatchSeconds = 0;
                                            dispatchCountText.setVisibility(View.GONE);
                                            changeCarRow.setVisibility(View.GONE);
                                        }
                                    }
                            );
                            dispatchTimer.start();
                        }
                    }
                } else {
                    // A non-positive dispatch_time means there is no free-cancel window, so both
                    // views are hidden and no timer is created.
                    dispatchCountText.setVisibility(View.GONE);
                    changeCarRow.setVisibility(View.GONE);
                }
            }
            if (getPagePresenter().orderStatus != null && getPagePresenter().orderStatus.getQueue() != null) {
                // The delivery row is shown only when the queue offers a get_car option and the
                // state is not 5 or 6.
                if (getPagePresenter().orderStatus.getQueue().getGet_car() == null || orderStatus == 5 || orderStatus == 6) {
                    sendCarRow.setVisibility(View.GONE);
                } else {
                    sendCarRow.setVisibility(View.VISIBLE);
                    if (getPagePresenter().orderStatus.getPlan_info() != null) {
                        getPagePresenter().orderStatus.getPlan_info().getTotal_time();
                        // send_time_new is in seconds and is multiplied by 1000L so the product is
                        // computed as a long. The expected arrival time is shown in a highlighted
                        // colour.
                        long send_time = getPagePresenter().orderStatus.getPlan_info().getSend_time_new() * 1000L;
                        CharSequence sequence = SpannableUtils.plain(
                                "配送车辆预计",
                                SpannableUtils.foregroundColor(Color.parseColor("#ff9025"), DateUtils.formatDateTime(send_time, 1007)),
                                "送达"
                        );
                        sendTimeText.setText(sequence);
                    }
                }

                // The walking-minutes text is refreshed whenever a change_car option exists,
                // whatever the order state.
                if (getPagePresenter().orderStatus.getQueue().getChange_car() != null) {
                    walkRouteText.setText("约" + getPagePresenter().orderStatus.getQueue().getChange_car().getGet_times() + "分钟步行路程");
                }
            }
        }

        void setSheetExpanded(boolean expanded) {
            // Expanded hides sheetView and switches both the sheet background and the title style;
            // collapsed restores them.
            sheetView.setVisibility(expanded ? View.GONE : View.VISIBLE);
            bottomSheet.setBackgroundColor(SendCarPage.this.getResources().getColor(expanded ? 2131099784 : 2131099989));
            updateTitleStyle(expanded);
        }

        private void initBottomSheet() {
            // The peek height is 300 dp, converted with the application context so it does not
            // depend on the page being attached. The sheet cannot be hidden and starts collapsed.
            sheetBehavior = BottomSheetBehavior.from(bottomSheet);
            Context context = ActivityTracker.getInstance().getAppContext();
            int peekHeight = DensityUtil.dpToPx(context, 300.0F);
            sheetBehavior.setPeekHeight(peekHeight);
            sheetBehavior.setHideable(false);
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View sheet, int newState) {
                    // Every state change first hides sheetView and resets the sheet colour. Only
                    // the expanded and collapsed states then call setSheetExpanded, so sheetView
                    // stays hidden while the sheet is dragging or settling.
                    sheetView.setVisibility(View.GONE);
                    bottomSheet.setBackgroundColor(SendCarPage.this.getResources().getColor(2131099989));
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        setSheetExpanded(true);
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        setSheetExpanded(false);
                    }
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // A hidden state is pushed straight back to collapsed, so the sheet never
                        // stays off screen.
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View sheet, float slideOffset) {
                }
            });
        }

        private void showCarInfo() {
            // Requires the current order detail to be non-null. The car image loads with a
            // placeholder, and the drive-limit icon is made visible only when drive_limit is above
            // 0.
            if (User.get().getCurOrderDetail().getCar_info() != null) {
                ImageLoaderHelper.loadImageWithPlaceholder(attachedContext, carImageView,
                        User.get().getCurOrderDetail().getCar_info().getCar_image(), 2131231445);
                if (User.get().getCurOrderDetail().getCar_info().getDrive_limit() > 0) {
                    driveLimitImage.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.showLimitIconForPage(SendCarPage.this, User.get().getCurOrderDetail().getCar_info().getDrive_limit(), driveLimitImage);
                }
            }
        }

        private void showPickupMarker() {
            // Requires the current order detail to be non-null and does nothing without send info.
            // An existing carMarker is moved to the delivery location and anchored at its bottom
            // centre (0.5, 1), so its tip sits on the point.
            if (mapHelper != null && User.get().getCurOrderDetail().getSend_info() != null) {
                if (carMarker != null) {
                    carMarker.setPosition(User.get().getCurOrderDetail().getSend_info().getUseCarLocation());
                    carMarker.setAnchor(0.5f, 1);
                } else {
                    mapHelper.createEndMarker(User.get().getCurOrderDetail().getSend_info().getUseCarLocation(),
                            2131231357, false);
                }
            }
        }

        private void fillOrderInfo(OrderDetail curOrderDetail) {
            if (getPagePresenter().orderStatus != null && getPagePresenter().orderStatus.getPlan_info() != null) {
                // The notice is shown only when the plan's send_car_notice is non-empty; null and
                // "" both hide it.
                if (TextUtils.isEmpty(getPagePresenter().orderStatus.getPlan_info().getSend_car_notice())) {
                    sendCarNoticeText.setVisibility(View.GONE);
                } else {
                    sendCarNoticeText.setVisibility(View.VISIBLE);
                    sendCarNoticeText.setText(getPagePresenter().orderStatus.getPlan_info().getSend_car_notice());
                }
            }
            if (curOrderDetail != null) {
                // A non-null detail must also carry order_info, because it is dereferenced here
                // without a check.
                brandText.setText(curOrderDetail.getOrder_info().getCar_brand());
                useCarPlaceText.setText(curOrderDetail.getOrder_info().getUse_place());
                if (curOrderDetail.getSend_info() != null) {
                    if (getPagePresenter().orderStatus != null && getPagePresenter().orderStatus.getPlan_info() != null) {
                        sendTimeNewText.setText(
                                DateUtils.formatDate(
                                        getPagePresenter().orderStatus.getPlan_info().getSend_time_new(),
                                        DateUtils.DATE_FORMAT_YMDHM
                                )
                        );
                    }
                    replaceReasonText.setText(curOrderDetail.getSend_info().getReplace_car_reason());
                }
                createTimeText.setText(
                        DateUtils.formatDate(
                                Integer.parseInt(curOrderDetail.getOrder_info().getOrder_create_time()),
                                DateUtils.DATE_FORMAT_YMDHM)
                );
                if (curOrderDetail.getOrder_info().getSafe_info() != null)
                    safeText.setText(curOrderDetail.getOrder_info().getSafe_info().getSafe_text());
                if (curOrderDetail.getCar_info() != null) {
                    // Both prices are shown per minute, with car info read from the detail passed
                    // in rather than from User.
                    powerOnPriceText.setText(curOrderDetail.getCar_info().getPower_on_price() + "元/分钟");
                    powerOffPriceText.setText(curOrderDetail.getCar_info().getPower_off_price() + "元/分钟");
                }
            }
        }

        // draws the route from the user's position to the car and fits both into view
        private void showSendRoute() {
            // The operator marker is removed so only the walking route and its end points remain
            // on the map.
            if (getPagePresenter().operatorMarker != null) {
                getPagePresenter().operatorMarker.remove();
            }
            mapHelper.pauseMap();
            mapHelper.stopAnimation();
            // Marks the route view as shown. updateOrderState sets the flag back to false for
            // states 4 and 11.
            getPagePresenter().carArrivedShown = true;
            mapHelper.removeEndMarker();
            // The route runs from the user's latest location to the car's location; the result
            // callback ignores the returned error code, time and distance.
            mapHelper.queryRoute(User.get().getLatestLatlng(),
                    User.get().getCurOrderDetail().getCar_info().getLatlng(),
                    true, new WalkRouteCallback() {
                        @Override
                        public void onRouteResult(int errorCode, int time, int distance) {

                        }
                    });
            ((MapRouteController) mapHelper).zoomToBounds(200, 200, 600, 900, 200,
                    User.get().getCurOrderDetail().getCar_info().getLatlng(),
                    User.get().getLatestLatlng()
            );
        }

        private void markPanelReady() {
            // Sets panelInitialized once; later calls return immediately.
            if (panelInitialized)
                return;
            panelInitialized = true;
        }

        public void setTitleText(String title) {
            titleView.setText(title);
        }

        public void updateOrderState(int orderStatus) {
            // Dispatch info is refreshed first with the new status; orderState is only assigned
            // afterwards. States not listed in the switch change nothing else, but still get the
            // margin adjustment at the end.
            updateDispatchInfo(orderStatus);
            orderState = orderStatus;
            switch (orderStatus) {
                case 0:
                    // State 0 keeps the cancel button visible, hides the info button and clears
                    // any delivery markers from the map.
                    setCancelVisible(false);
                    infoButton.setVisibility(View.GONE);
                    clearSendMarker();
                    queueView.setVisibility(View.GONE);
                    // The queue notice is used only when both the local and the total queue
                    // positions are positive. Otherwise the plain pickup view with the delivery
                    // place is shown.
                    if (getPagePresenter().orderStatus != null && getPagePresenter().orderStatus.getQueue() != null
                            && getPagePresenter().orderStatus.getQueue().getLocal() > 0
                            && getPagePresenter().orderStatus.getQueue().getTotal() > 0) {
                        noticeView.setVisibility(View.VISIBLE);
                        pickupView.setVisibility(View.GONE);
                        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
                            sendPlaceLayout.setVisibility(View.VISIBLE);
                            sendPlaceText.setText("送达地点：" + User.get().getCurOrderDetail().getSend_info().getUse_place());
                        } else {
                            sendPlaceLayout.setVisibility(View.GONE);
                        }
                        if (getPagePresenter().orderStatus != null && getPagePresenter().orderStatus.getQueue() != null) {
                            localQueueText.setText(getPagePresenter().orderStatus.getQueue().getLocal() + "");
                            totalQueueText.setText("共" + getPagePresenter().orderStatus.getQueue().getTotal() + "位");
                            int timess = getPagePresenter().orderStatus.getQueue().getTimes();
                            // Waits over 120 minutes are shown in whole hours using integer
                            // division. For example, 150 shows 2 hours and 179 also shows 2, while
                            // 120 stays as 120 minutes.
                            if (timess > 120) {
                                timeValueText.setText(timess / 60 + "");
                                timeUnitText.setText("小时");
                            } else {
                                timeValueText.setText(timess + "");
                                timeUnitText.setText("分钟");
                            }
                            if (getPagePresenter().orderStatus.getQueue().getChange_car() != null) {
                                queueLayout.setVisibility(View.VISIBLE);
                                walkHintText.setText("步行" + getPagePresenter().orderStatus.getQueue().getChange_car().getGet_times() + "分钟有车辆");
                            } else {
                                queueLayout.setVisibility(View.GONE);
                            }
                            if (getPagePresenter().orderStatus.getQueue().getGet_car() != null) {
                                getCarLayout.setVisibility(View.VISIBLE);
                                getCarText.setText("打车" + getPagePresenter().orderStatus.getQueue().getGet_car().getDistance() +
                                        "公里(约" + getPagePresenter().orderStatus.getQueue().getGet_car().getTimes() + "分钟)");
                                if (getPagePresenter().orderStatus.getQueue().getGet_car().getCoupon_amount() > 0) {
                                    couponText.setVisibility(View.VISIBLE);
                                    couponText.setText("补贴" + getPagePresenter().orderStatus.getQueue().getGet_car().getCoupon_amount() + "元优惠券");
                                } else {
                                    couponText.setVisibility(View.GONE);
                                }
                            } else {
                                getCarLayout.setVisibility(View.GONE);
                            }
                            // The change-car block is hidden when the queue offers neither a
                            // walking nor a taxi option.
                            if (getPagePresenter().orderStatus.getQueue().getGet_car() == null &&
                                    getPagePresenter().orderStatus.getQueue().getChange_car() == null)
                                changeCarLayout.setVisibility(View.GONE);
                            if (getPagePresenter().orderStatus.getQueue().getGet_car() != null) {
                                getPagePresenter().orderStatus.getQueue().getChange_car();
                            }
                        }
                    } else {
                        noticeView.setVisibility(View.GONE);
                        pickupView.setVisibility(View.VISIBLE);
                        dispatchLayout.setVisibility(View.GONE);
                        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
                            startPlaceText.setText("送达地点：" + User.get().getCurOrderDetail().getSend_info().getUse_place());
                        }
                    }
                    break;
                case 3:
                    // State 3 sends its analytics point on every update that reports it, not only
                    // the first time.
                    UmengConstant.umPoint(SendCarPage.this.getContext(), "A282");
                    pickupView.setVisibility(View.GONE);
                    setCancelVisible(true);
                    noticeView.setVisibility(View.GONE);
                    queueView.setVisibility(View.VISIBLE);
                    markPanelReady();
                    // State 3 reads the current order detail without a null check, so it must be
                    // non-null here.
                    fillOrderInfo(User.get().getCurOrderDetail());
                    if (User.get().getCurOrderDetail().getCar_info() != null)
                        plateText.setText(User.get().getCurOrderDetail().getCar_info().getCar_plate());
                    if (User.get().getCurOrderDetail().getSend_info() != null) {
                        placeText.setText("取车位置：" + User.get().getCurOrderDetail().getSend_info().getUse_place());
                    }
                    showCarInfo();
                    // Car markers are initialised before showPickupMarker positions or creates the
                    // pickup marker.
                    getPagePresenter().initCarMarkers();
                    showPickupMarker();
                    break;
                case 4:
                case 5:
                case 6:
                case 11:
                    UmengConstant.umPoint(SendCarPage.this.getContext(), "A280");
                    // With no order detail, the method returns here and skips adjustBottomMargin
                    // for this update.
                    if (User.get().getCurOrderDetail() == null)
                        return;
                    fillOrderInfo(User.get().getCurOrderDetail());
                    setCancelVisible(true);
                    pickupView.setVisibility(View.GONE);
                    noticeView.setVisibility(View.GONE);
                    queueView.setVisibility(View.VISIBLE);
                    if (User.get().getCurOrderDetail().getCar_info() != null)
                        plateText.setText(
                                TextUtils.isEmpty(User.get().getCurOrderDetail().getCar_info().getCar_plate()) ?
                                        "" : User.get().getCurOrderDetail().getCar_info().getCar_plate());
                    // States 4 and 11 show the delivery place. States 5 and 6 show the operator's
                    // car place from order_info instead.
                    if (orderStatus != 5 && orderStatus != 6) {
                        if (User.get().getCurOrderDetail().getSend_info() != null) {
                            placeText.setText("取车位置：" + User.get().getCurOrderDetail().getSend_info().getUse_place());
                        }
                    } else {
                        if (User.get().getCurOrderDetail().getOrder_info() != null) {
                            placeText.setText("取车位置：" + User.get().getCurOrderDetail().getOrder_info().getOp_car_place());
                        }
                    }
                    showCarInfo();

                    // States 5 and 6 attach the wait panel and switch the map to the walking route
                    // to the car. States 4 and 11 show the pickup marker instead.
                    if (orderStatus == 5 || orderStatus == 6) {
                        showWaitPanel();
                        showSendRoute();
                    } else {
                        markPanelReady();
                        getPagePresenter().carArrivedShown = false;
                        showPickupMarker();
                    }
                    getPagePresenter().initCarMarkers();
                    break;
                default:
                    break;
            }
            // Reached for every state except the early return above.
            adjustBottomMargin(orderStatus);
        }

        public void dismissDialog() {
            // Called from onPause2; it does nothing when no dialog was ever set.
            if (dialog != null)
                dialog.dismissIfShowing();
        }

        public void showPickupMode(boolean faceToFace) {
            // Sets the page's public faceToFaceMode flag. The label switches between face-to-face
            // pickup text and unlock text.
            faceToFaceMode = faceToFace;
            unlockText.setVisibility(View.VISIBLE);
            String text = faceToFace ? "面对面取车" : "开始解锁";
            // A positive charge_countdown, in seconds, starts a countdown; for example 180 gives
            // 180000 ms. If a countdown already exists, its ticking text is left in place.
            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null
                    && User.get().getCurOrderDetail().getOrder_info().getCharge_countdown() > 0) {
                if (countdownTimer == null) {
                    startCountdown(
                            User.get().getCurOrderDetail().getOrder_info().getCharge_countdown() * 1000,
                            text
                    );
                }
            } else if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null
                    && User.get().getCurOrderDetail().getOrder_info().getCharge_countdown() <= 0) {
                long order_create_time = Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getUse_time()) * 1000;
                CharSequence sequence = SpannableUtils.plain(
                        text,
                        SpannableUtils.absoluteSize(10, "\n(订单已从" + DateUtils.formatDateTime(order_create_time, 1007) + "开始计费)")
                );
                unlockText.setText(sequence);
            } else {
                unlockText.setText(text);
            }
            unlockText.setTextColor(attachedContext.getResources().getColor(2131099996));
            // Making unlockText clickable is what enables its branch in doClick.
            unlockText.setClickable(true);
            titleView.setText("您正在取车");
        }

        public void setDialog(ConfirmDialog dialog) {
            // A null dialog is ignored and the current one stays.
            if (dialog == null)
                return;
            // The previous dialog is dismissed before the new one is stored and shown, so at most
            // one is open.
            if (this.dialog != null) {
                this.dialog.dismissIfShowing();
            }
            this.dialog = dialog;
            this.dialog.show();
        }

        /** Shows or hides the delivered car's marker (order states 5 and 6). */
        public void setCarVisible(boolean visible) {
            if (carMarker != null) {
                carMarker.setVisible(visible);
            }
        }

        public void setPriceText(String price) {
            // Wraps the price as an approximate per-kilometre rate.
            priceText.setText("约" + price + "元/公里");
        }
    }
}
