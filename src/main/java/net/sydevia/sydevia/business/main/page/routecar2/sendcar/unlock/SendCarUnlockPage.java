/*
 * Runs the pickup screen for a delivered car: a map page with a view holder that switches its
 * panels by order status, and a presenter that holds order state and map helpers. Panel updates go
 * through the public changeViewState, which chooses between the queue or waiting view (status 0),
 * the car-arrived view (3) and the unlock or in-use views (4, 5, 6, 11). On first creation,
 * onCreated registers for event-bus messages, centres the map, starts the presenter and location
 * upload, and turns on fence polygons; onDestroyed undoes that work. Most values are read on
 * demand from User's current order detail rather than stored here.
 */
package net.sydevia.sydevia.business.main.page.routecar2.sendcar.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.DownTimerHelper;
import net.sydevia.sydevia.business.common.helper.ProblemListHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.helper.YGAnalysysHelper;
import net.sydevia.sydevia.business.common.impl.DownTimerCallback;
import net.sydevia.sydevia.business.common.map.MapControlCenterImpl;
import net.sydevia.sydevia.business.common.map.MapHelper;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.CityConfigBean;
import net.sydevia.sydevia.business.data.fence.FenceRepository;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.order_v2.send_car_bean.SendCarBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.common.CarHelper;
import net.sydevia.sydevia.business.main.panel.carinfo.waitTop.WaitTopPanel;
import net.sydevia.sydevia.business.main.service.UploadLocationPool;
import net.sydevia.sydevia.fnframe.map.tools.NaviHelper;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.pagestack.IView;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageUtils;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.tools.SpannableUtil;
import net.sydevia.sydevia.fnframe.tools.TimeUtil;
import net.sydevia.sydevia.fnframe.utils.CityConfigUtils;
import net.sydevia.sydevia.fnframe.utils.StringUtils;
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.blue_status.BlueStatusView;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * 配送车-解锁车辆
 */
public class SendCarUnlockPage extends BaseMapPage<SendCarUnlockPresenter, SendCarUnlockPage.SendCarViewHolder> {
    /**
     * Title-bar service button; changeViewState hides it in status 0, and changeBarStatus hides it
     * in home mode.
     */
    ImageButton serviceButton;
    private WaitTopPanel waitTopPanel;
    private TextView titleView;
    private FNTitleBar titleBar;
    /**
     * Location upload pool, created and started only in onCreated when the page is not moved;
     * onDestroyed shuts it down.
     */
    private UploadLocationPool service;
    /**
     * Marker for the drop-off point; showEndMarker moves it when it is set and otherwise asks the
     * map control center to draw an icon.
     */
    public Marker endMarker;
    /**
     * Set by sendComplate to record whether the pickup is face to face.
     */
    public boolean mFaceToFace=false;

    /**
     * Each page instance gets its own presenter, built with a reference back to this page.
     */
    @Override
    public SendCarUnlockPresenter newPresenter() {
        return new SendCarUnlockPresenter(this);
    }

    /**
     * Wraps the inflated page layout; all child views are looked up once in the holder's
     * constructor.
     */
    @Override
    public SendCarViewHolder newViewHolder(View view) {
        return new SendCarViewHolder(view);
    }

    /**
     * Sets up the white status bar, the left title and the service button, then applies the
     * non-home bar style.
     */
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        this.titleBar = titleBar;
        StatusBarUtil.initBarColor(getActivity(), R.drawable.bg_white);
        titleView = titleBar.setLeftTitle(this, "您正在取车", R.color.c_3);
        serviceButton = titleBar.initRightImageButton(R.drawable.service_black, new MOnclickListener() {
            @Override
            public void doClick(View v) {
                // The analytics page name comes from the holder's current status, so the same
                // button reports different pages as the status changes.
                YGAnalysysHelper.PAGE_NAME = StringUtils.getPlanStatusEventDesc(getViewHolder().mStatus);
                YGAnalysysHelper.trackServiceBtnEvent();
                // Opens the problem list for category 3 with the given identifier string.
                ProblemListHelper.getProblemByCate(mContext, 3, "2889685");
            }
        });
        // If the view holder or its order panel is not ready yet, changeBarStatus skips the panel
        // changes and only sets the bar background.
        changeBarStatus(false);
    }


    /**
     * Setup runs only when moved is false, so a moved page does not register twice, start a second
     * upload pool or re-center the map.
     */
    @Override
    public void onCreated(Bundle savedInstanceState, boolean moved) {
        super.onCreated(savedInstanceState, moved);
        if (!moved) {
            quickBackPressed();
            // Destroys the location picker inherited from the map control center, because this
            // page does not pick locations.
            mMapControlCenter.getLocationPicker().destory();
            EventBusHelper.registerIfNotRegistered(this);
            MapHelper.showMapHeight(getActivity(), false, 0);

            // Centers the map at zoom 17 on the car's use location only when the order has send
            // info; otherwise the map keeps its current view.
            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
                mMapControlCenter.setMapCenter(17, User.get().getCurOrderDetail().getSend_info().getUseCarLocation(), 1000);
            }
            getPresenter().init();
            //开启上传位置
            service = new UploadLocationPool(1);
            service.startUpload();
            FenceRepository.getInstance().changePolygonShow(true);
        }
    }

    /**
     * Handles only request code 42; other request codes are ignored.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 42) {
            // -1 is Activity.RESULT_OK, so only a successful result runs the presenter helper's
            // Bluetooth unlock, and any other result returns without action.
            if (resultCode != -1) {
                return;
            } else {
                getPresenter().mHelper.unlockwithBluetooth();
            }
        }
    }

    /**
     * Ends the analytics page and stops both the state refresh and the car-location refresh while
     * the page is in the background.
     */
    @Override
    public void onPaused() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        getPresenter().stopRefreshState();
        getPresenter().stopCarLocationRefresh();
    }

    /**
     * Restarts only the state refresh; the car-location refresh is started again through
     * initCarLocationListener in changeViewState.
     */
    @Override
    public void onResumed() {
        MobclickAgent.onPageStart(getClass().getSimpleName());
        getPresenter().startRefreshState();
    }

    /**
     * Teardown order: status bar, holder dialog, upload pool, state refresh, map lines, event bus,
     * then the billing countdown.
     */
    @Override
    public void onDestroyed() {
        StatusBarUtil.initStatusBar(getActivity(), R.drawable.bg_white);
        getViewHolder().destroy();
        service.shutdown();
        getPresenter().stopRefreshState();
        //清理地图信息
        mMapControlCenter.removeDriveLine();
        mMapControlCenter.removeWalkLine();
        EventBusHelper.unregisterIfRegistered(this);
        // Resets the presenter's fit-bound flag, so the next time this page is shown the flag
        // starts cleared.
        getPresenter().hasFitBound = false;

        // The timer is destroyed and set to null, so a later sendComplate can start a fresh
        // countdown instead of skipping it.
        if (getViewHolder() != null && getViewHolder().downTimerHelper2 != null) {
            getViewHolder().downTimerHelper2.destroyTimer();
            getViewHolder().downTimerHelper2 = null;
        }
    }

    /**
     * Routes clicks by view id to the presenter or a helper; it returns false for every id.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.action_location:
                getPresenter().moveToMyLocation();
                break;
            case R.id.tv_cancel_order:
                //取消取车
                YGAnalysysHelper.trackEvent(mContext, "btn_cancel_order_sendPage");
                getPresenter().cancelOrder();
                break;
            case R.id.tv_find_car:
                //找车
                YGAnalysysHelper.trackEvent(mContext, "btn_find_car_sendpage");
                // Refreshes the car through CarHelper's network call, passing this page.
                CarHelper.doubleFlushCarByNetwork(this);
                break;
            case R.id.tv_nvi:
                //导航
                if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
                    SendCarBean carBean = User.get().getCurOrderDetail().getSend_info();
                    NaviHelper.startNavi(mContext, User.get().getLatestLatlng(), "我的位置", carBean.getUseCarLocation(), carBean.getUse_place(), 4);
                }
                break;
            //自行取车
            case R.id.tv_self_take:
                YGAnalysysHelper.trackEvent(mContext, "btn_go_self_take");
                // Opens the take-car page with argument 0.
                getPresenter().goTakeCarPage(0);
                break;
            //开始用车
            case R.id.tv_start_car:
                YGAnalysysHelper.trackEvent(mContext, "btn_start_order_sendPage");
                // The order is not started directly; the presenter first checks the car's status.
                getPresenter().checkCarStatus();
                break;
        }
        return false;
    }

    /**
     * Receives BaseEventMsg posts after onCreated registers this page; only the map-scale-finished
     * tag is handled.
     */
    public void onEventMainThread(BaseEventMsg msg) {
        switch (msg.getTag1()) {
            case FNPageConstant.TAG_SCALE_MAP_FIN:
                float zoom = (Float) msg.getData();
                MLog.e("zoom==> " + zoom);
                // Fence polygons are shown only at or above the city's area show level; with level
                // 15, a zoom of 14 hides them and 15 or 16 shows them.
                if (zoom < User.get().getCheckedCity().getCityInfo().getArea_show_level()) {
                    FenceRepository.getInstance().changePolygonShow(false);
                } else {
                    FenceRepository.getInstance().changePolygonShow(true);
                }
                break;

        }
    }

    /**
     * Creates the top panel once and attaches it to the top container; later calls only refresh it
     * with the current order detail.
     */
    private void showTopPanel() {
        if (waitTopPanel != null) {
            waitTopPanel.updatePanel(User.get().getCurOrderDetail());
        } else {
            waitTopPanel = new WaitTopPanel(true);
            waitTopPanel.init(User.get().getCurOrderDetail());
            waitTopPanel.attachToPage(this, R.id.top_panel_container);
        }
    }

    /**
     * isHome true gives a white bar and white order panel, hides the service button, and makes the
     * home action collapse the bottom sheet; false restores the transparent panel and the drawable
     * background.
     */
    private void changeBarStatus(boolean isHome) {
        if (getViewHolder() != null && getViewHolder().llOrderInfo != null) {
            serviceButton.setVisibility(isHome ? View.GONE : View.VISIBLE);
            titleBar.changeBarWithHome(isHome, null,
                    () -> getViewHolder().mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
            getViewHolder().llOrderInfo.setBackgroundResource(isHome ? R.color.white : R.color.transparent);
        }
        if (isHome) {
            titleBar.setBackgroundResource(R.color.white);
        } else {
            titleBar.setBackgroundResource(R.drawable.bg_top_bar_white);
        }
    }

    /**
     * This lifecycle callback is separate from onDestroyed and only removes the presenter's
     * distance listener after the base class's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().removeDistanceListener();
    }

    /**
     * Layout inflated for this page; every id the view holder looks up must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.page_send_unlock_car;
    }

    /**
     * Holds the views and per-screen state (status, dialog, countdown, bottom sheet) and renders
     * each order status.
     */
    public class SendCarViewHolder extends IView.ViewHolder {
        private TextView carNum;
        private TextView useLocation;
        private View mSendConfirming;
        private View mSendConfirmingOld;
        private View mSendSure;
        private TextView mSendLocation;
        private TextView mSendWaiting;
        private TextView sendTime;
        public TextView mSendWalk;
        private TextView sendTimeLabel;
        private TextView mSendCarNumber;
        private TextView mSendCarBrand;
        private ImageView mSendCarImage;
        private ImageView ivLimit;
        private LinearLayout llShowExtra;
        private LinearLayout llShowExtra1;
        private LinearLayout llShowExtra2;
        private LinearLayout llShowExtra3;
        private TextView tvStart;
        LinearLayout llUseTips;
        private View llShowSendTime;

        /**
         * Guard flag for showUseTips; once true, later calls return at once.
         */
        private boolean isInit;
        private View llOrderInfo;
        private BottomSheetBehavior mBehavior;
        private TextView tvDeliveryAddress;
        private TextView tvCreateOrderTime;
        private TextView tvPreSendTime;
        private TextView tvDriveFee;
        private TextView tvStopFee;
        private TextView tvSafeFee;
        private TextView tvOilFee;
        private TextView carMemo;
        private TextView tvNumber;
        private TextView tvTotalNumber;
        private TextView tvMinute;
        private TextView tvWalkTime;
        private TextView tvTaxi;
        private TextView tvCoupon;
        private TextView tvAddress;
        private ImageView ivLoading;
        private TextView tvExtraText;
        private TextView tvParameter;
        private View llStop;
        private TextView tvDriveDesc;
        private View llOil;
        private BlueStatusView bsvBle;
        private View rlLocation;
        private TextView tvTip;
        private View actionLocation;
        /**
         * Checked by showWaitMapInfo; while false, the waiting map cleanup can run.
         */
        private boolean hasInit = false;
        /**
         * Last status passed to changeViewState; showBlueStatus and the service button's analytics
         * read it.
         */
        private int mStatus;
        private MDialog mDialog;
        /**
         * Billing countdown; while non-null, sendComplate does not start another.
         */
        private DownTimerHelper downTimerHelper2;
        /**
         * Pulse animation from half to 1.2 times size around the view's center, lasting 1000 ms
         * and reversing without end.
         */
        ScaleAnimation stateAnimation;
        private View contactSender;
        LinearLayout tagView;
        private boolean hasShow;

        public SendCarViewHolder(View view) {
            super(view);
            // The animation is built before any view lookups and does not depend on the layout.
            stateAnimation = new ScaleAnimation(0.5f, 1.2f, 0.5f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            stateAnimation.setDuration(1000);
            stateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            stateAnimation.setRepeatCount(Animation.INFINITE);
            stateAnimation.setRepeatMode(Animation.REVERSE);
            carNum = (TextView) view.findViewById(R.id.car_num);
            useLocation = (TextView) view.findViewById(R.id.use_car_location);

            mSendConfirming = view.findViewById(R.id.panel_send_confirming);
            mSendConfirmingOld = view.findViewById(R.id.panel_send_confirming_old);
            mSendSure = view.findViewById(R.id.panel_send_sure);
            tagView = view.findViewById(R.id.container_tag);
            mSendLocation = view.findViewById(R.id.tv_send_location);
            mSendWalk = view.findViewById(R.id.tv_send_walk);
            mSendWaiting = view.findViewById(R.id.tv_send_waiting);
            mSendCarNumber = view.findViewById(R.id.panel_car_number);
            mSendCarBrand = view.findViewById(R.id.tv_car_cate);
            mSendCarImage = view.findViewById(R.id.iv_car);
            ivLimit = (ImageView) view.findViewById(R.id.iv_limit);
            llShowExtra = (LinearLayout) view.findViewById(R.id.ll_show_extra);
            llShowExtra1 = (LinearLayout) view.findViewById(R.id.ll_show_extra1);
            llShowExtra2 = (LinearLayout) view.findViewById(R.id.ll_show_extra2);
            llShowExtra3 = (LinearLayout) view.findViewById(R.id.ll_show_extra3);
            tvStart = (TextView) view.findViewById(R.id.tv_start_fee);
            llUseTips = (LinearLayout) view.findViewById(R.id.ll_use_tips);
            llShowSendTime = view.findViewById(R.id.ll_show_send_time);

            llOrderInfo = view.findViewById(R.id.ll_order_info);
            tvDeliveryAddress = view.findViewById(R.id.tv_delivery_address);
            tvCreateOrderTime = view.findViewById(R.id.tv_create_order_time);
            tvPreSendTime = view.findViewById(R.id.tv_pre_send_time);
            tvDriveFee = view.findViewById(R.id.tv_drive_fee);

            tvStopFee = view.findViewById(R.id.tv_stop_fee);
            tvSafeFee = view.findViewById(R.id.tv_safe_fee);
            tvOilFee = view.findViewById(R.id.tv_oil_fee);
            carMemo = view.findViewById(R.id.tv_memo);

            tvNumber = view.findViewById(R.id.tv_number);
            tvTotalNumber = view.findViewById(R.id.tv_total_number);
            tvMinute = view.findViewById(R.id.tv_minute);
            tvWalkTime = view.findViewById(R.id.tv_walk_time);
            tvTaxi = view.findViewById(R.id.tv_taxi);
            tvCoupon = view.findViewById(R.id.tv_coupon);
            tvAddress = view.findViewById(R.id.tv_address);
            ivLoading = view.findViewById(R.id.iv_loading);
            tvExtraText = view.findViewById(R.id.tv_extra_text);

            tvParameter = view.findViewById(R.id.tv_parameter);
            llStop = view.findViewById(R.id.ll_stop);
            tvDriveDesc = view.findViewById(R.id.tv_drive_tip);
            llOil = view.findViewById(R.id.ll_oil);

            bsvBle = view.findViewById(R.id.bsv_ble);
            rlLocation = view.findViewById(R.id.order_panel_car);
            tvTip = view.findViewById(R.id.tv_tip);
            actionLocation = view.findViewById(R.id.action_location);
            // Starts the loading GIF in ivLoading as soon as the holder is built.
            ImageUtils.showGif(getContext(), ivLoading, R.drawable.loading);
            // Tapping the car image opens the brand guide with the current car's brand.
            mSendCarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ViewHelper.showBrandGuide(SendCarUnlockPage.this, User.get().getCurOrderDetail().getCar_info().getCar_brand(),
                            User.get().getCurOrderDetail().getCar_info().getCar_brand());
                }
            });

            // Must run after llOrderInfo, rlLocation and actionLocation are found, because the
            // sheet and its callback use them.
            initBehavior();
        }


        /**
         * Puts the city's app tip into tvExtraText only when a city config, its tips and
         * canShowTip all allow it; status 0 also writes the queue-time unit into this view.
         */
        private void initTips() {
            if (CityConfigUtils.INSTANCE.getCityConfig() != null && CityConfigUtils.INSTANCE.getCityConfig().getApp_tips() != null) {
                CityConfigBean.AppTips tips = CityConfigUtils.INSTANCE.getCityConfig().getApp_tips();
                if (tips.canShowTip()) {
                    tvExtraText.setText(tips.getTips());
                }
            }
        }

        /**
         * Makes the order panel a bottom sheet that cannot be hidden and starts collapsed, with a
         * 200 dp peek height converted to pixels.
         */
        private void initBehavior() {
            mBehavior = BottomSheetBehavior.from(llOrderInfo);
            int height = DensityUtil.dip2px(ContextHolder.getInstance().getApplicationContext(), 200);
            mBehavior.setPeekHeight(height);
            mBehavior.setHideable(false);
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Both location views are hidden on every state change, so they stay hidden
                    // while dragging or settling and come back only on collapse.
                    rlLocation.setVisibility(View.GONE);
                    actionLocation.setVisibility(View.GONE);
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            changeBehaviorStatus(true);
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            changeBehaviorStatus(false);
                            break;
                        default:
                            break;
                    }
                    // Guards the non-hideable rule: a hidden state is pushed back to collapsed.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }

        /**
         * Writes the notice line; callers supply the full text.
         */
        public void updateNotice(String content) {
            tvTip.setText(content);
        }

        /**
         * Expanded hides the car-location row and the locate button; collapsed shows them.
         */
        private void changeBehaviorStatus(boolean isExpand) {
            rlLocation.setVisibility(isExpand ? View.GONE : View.VISIBLE);
            actionLocation.setVisibility(isExpand ? View.GONE : View.VISIBLE);
        }

        /**
         * Keeps at most one dialog: a null argument is ignored, and a previous dialog is destroyed
         * before the new one is stored and shown.
         */
        public void showDialog(MDialog mDialog) {
            if (mDialog == null) {
                return;
            }
            if (this.mDialog != null) {
                this.mDialog.destory();
            }
            this.mDialog = mDialog;
            this.mDialog.show();
        }

        /**
         * Destroys the current dialog, if any, when the page is destroyed.
         */
        public void destroy() {
            if (mDialog != null) {
                mDialog.destory();
            }
        }

        /**
         * Shows the billing line under the start button; isFace also sets the page's mFaceToFace
         * flag.
         */
        public void sendComplate(boolean isFace) {
            mFaceToFace=isFace;
            tvStart.setVisibility(View.VISIBLE);
            String tips = "开始解锁";
            if (isFace) {
                tips = "面对面取车";
            }
            // A positive countdown in seconds starts the timer; for example 90 becomes 90000 ms,
            // but only if no timer exists yet.
            if (User.get().getCurOrderDetail() != null &&
                    User.get().getCurOrderDetail().getOrder_info() != null &&
                    User.get().getCurOrderDetail().getOrder_info().getCharge_countdown() > 0) {
                if (downTimerHelper2 == null)
                    updateDownTime(User.get().getCurOrderDetail().getOrder_info().getCharge_countdown() * 1000, tips);
            } else if (User.get().getCurOrderDetail() != null &&
                    User.get().getCurOrderDetail().getOrder_info() != null &&
                    User.get().getCurOrderDetail().getOrder_info().getCharge_countdown() <= 0) {
                // With no countdown left, shows the billing start time: use_time in seconds times
                // 1000, formatted with TimeUtil pattern 1007; a non-numeric use_time makes
                // Long.parseLong throw.
                CharSequence spannableString = SpannableUtil.normal(SpannableUtil.fontsize(10, "订单已从"
                        + TimeUtil.getTimeString(Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getUse_time()) * 1000, 1007)
                        + "开始计费"));
                tvStart.setText(spannableString);
            }
            // The title is reset here regardless of which billing branch ran.
            titleView.setText("您正在取车");
        }

        /**
         * Runs last in showOrderInfo, so a package name replaces the drive description and price
         * it set earlier.
         */
        private void showHourMeal(OrderDetail data) {
            if (data.getOrder_info() == null) {
                return;
            }
            // Use-time type 1 keeps the earlier fee rows; any other type with a non-empty package
            // name hides the parking-fee row and shows the package name and price.
            if (data.getOrder_info().getUse_time_type() == 1) {
                //时间车型
            } else {
                if (!TextUtils.isEmpty(data.getOrder_info().getShizu_package_name())) {
                    llStop.setVisibility(View.GONE);
                    tvDriveDesc.setText(data.getOrder_info().getShizu_package_name());
                    tvDriveFee.setText("¥" + data.getOrder_info().getShizu_package_price());
                }
            }
        }

        /**
         * 开始计费倒计时
         */
        private void updateDownTime(long time, String tips) {

            // Ticks every 1000 ms; onTick shows the remaining whole seconds, for example 65500 ms
            // shows 65 seconds formatted by countTimeFull.
            downTimerHelper2 = new DownTimerHelper(time, 1000, new DownTimerCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    CharSequence spannableString = SpannableUtil.normal(SpannableUtil.fontsize(10,
                            "倒计时结束后将开始计费" + TimeUtil.countTimeFull(millisUntilFinished / 1000, true)));
                    tvStart.setText(spannableString);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the same billing-start text as sendComplate
                    // replaces the countdown, but only if order info is still present.
                    if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                        CharSequence spannableString = SpannableUtil.normal(SpannableUtil.fontsize(10, "订单已从"
                                + TimeUtil.getTimeString(Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getUse_time()) * 1000, 1007)
                                + "开始计费"));
                        tvStart.setText(spannableString);
                    }
                }
            });

            // The timer starts at once; onDestroyed stops it and sets it to null.
            downTimerHelper2.startTimer();
        }

        /**
         * Overrides the title text; sendComplate later resets it.
         */
        public void changeTitle(String text) {
            titleView.setText(text);
        }

        /**
         * 变更UI状态
         *
         * @param status
         */
        public void changeViewState(int status) {
            // The status is stored first, so showBlueStatus and the analytics read the new value
            // during this call.
            mStatus = status;
            switch (status) {
                case 0:
                    // 等待送车
                    serviceButton.setVisibility(View.GONE);
                    showWaitMapInfo();
                    mSendSure.setVisibility(View.GONE);
                    // The queue panel is used only when queue data reports both a positive
                    // position and a positive total; otherwise the plain waiting panel shows the
                    // send location.
                    if (getPresenter().mOrderStatus != null && getPresenter().mOrderStatus.getQueue() != null &&
                            getPresenter().mOrderStatus.getQueue().getLocal() > 0 &&
                            getPresenter().mOrderStatus.getQueue().getTotal() > 0) {
                        mSendConfirming.setVisibility(View.VISIBLE);
                        mSendConfirmingOld.setVisibility(View.GONE);
                        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
                            llShowExtra3.setVisibility(View.VISIBLE);
                            tvAddress.setText("送达地点：" + User.get().getCurOrderDetail().getSend_info().getUse_place());
                        } else {
                            llShowExtra3.setVisibility(View.GONE);
                        }
                        if (getPresenter().mOrderStatus != null && getPresenter().mOrderStatus.getQueue() != null) {
                            tvNumber.setText(getPresenter().mOrderStatus.getQueue().getLocal() + "");
                            tvTotalNumber.setText("共" + getPresenter().mOrderStatus.getQueue().getTotal() + "位");
                            // Queue time above 120 is shown divided by 60 with the hour unit: 150
                            // shows 2, while 120 shows 120 with the minute unit.
                            int time = getPresenter().mOrderStatus.getQueue().getTimes();
                            if (time > 120) {
                                tvMinute.setText((time / 60) + "");
                                tvExtraText.setText("小时");
                            } else {
                                tvMinute.setText(time + "");
                                tvExtraText.setText("分钟");
                            }
                            if (getPresenter().mOrderStatus.getQueue().getChange_car() != null) {
                                llShowExtra1.setVisibility(View.VISIBLE);
                                tvWalkTime.setText("步行" + getPresenter().mOrderStatus.getQueue().getChange_car().getGet_times() + "分钟有车辆");
                            } else {
                                llShowExtra1.setVisibility(View.GONE);
                            }
                            if (getPresenter().mOrderStatus.getQueue().getGet_car() != null) {
                                llShowExtra2.setVisibility(View.VISIBLE);
                                tvTaxi.setText("打车" + getPresenter().mOrderStatus.getQueue().getGet_car().getDistance() + "公里(约" + getPresenter().mOrderStatus.getQueue().getGet_car().getTimes() + "分钟)");
                                if (getPresenter().mOrderStatus.getQueue().getGet_car().getCoupon_amount() > 0) {
                                    tvCoupon.setVisibility(View.VISIBLE);
                                    tvCoupon.setText("补贴" + getPresenter().mOrderStatus.getQueue().getGet_car().getCoupon_amount() + "元优惠券");
                                } else {
                                    tvCoupon.setVisibility(View.GONE);
                                }
                            } else {
                                llShowExtra2.setVisibility(View.GONE);
                            }

                            // The outer extra container is hidden only when both the change-car
                            // and get-car options are absent, and shown otherwise.
                            if (getPresenter().mOrderStatus.getQueue().getGet_car() == null && getPresenter().mOrderStatus.getQueue().getChange_car() == null) {
                                llShowExtra.setVisibility(View.GONE);
                            } else {
                                llShowExtra.setVisibility(View.VISIBLE);
                            }

                            if (getPresenter().mOrderStatus.getQueue().getGet_car() != null) {
                                getPresenter().mOrderStatus.getQueue().getChange_car();
                            }
                        }
                    } else {
                        mSendConfirming.setVisibility(View.GONE);
                        mSendConfirmingOld.setVisibility(View.VISIBLE);
                        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getSend_info() != null) {
                            mSendLocation.setText("送达地点：" + User.get().getCurOrderDetail().getSend_info().getUse_place());
                        }
                    }

                    break;
                case 3:
                    // Records analytics point A282 for the car-arrived status.
                    UmengConstant.umPoint(getContext(), "A282");
                    mSendConfirmingOld.setVisibility(View.GONE);
                    mSendConfirming.setVisibility(View.GONE);
                    mSendSure.setVisibility(View.VISIBLE);
                    showUseTips();
                    showOrderInfo(User.get().getCurOrderDetail());
                    // The plate is set only when car info exists; this branch reads the order
                    // detail without first checking it for null.
                    if (User.get().getCurOrderDetail().getCar_info() != null) {
                        mSendCarNumber.setText(User.get().getCurOrderDetail().getCar_info().getCar_plate());
                    }
                    showCarImage();
                    getPresenter().initCarLocationListener();
                    showEndMarker();
                    break;
                case 4:
                case 5:
                case 6:
                case 11:
                    // Statuses 4, 5, 6 and 11 share this branch; an absent order detail ends the
                    // whole method here.
                    UmengConstant.umPoint(getContext(), "A280");

                    if (User.get().getCurOrderDetail() == null) {
                        return;
                    }
                    showBlueStatus();
                    showOrderInfo(User.get().getCurOrderDetail());
                    mSendConfirmingOld.setVisibility(View.GONE);
                    mSendConfirming.setVisibility(View.GONE);
                    mSendSure.setVisibility(View.VISIBLE);
                    if (User.get().getCurOrderDetail().getCar_info() != null) {
                        // An empty plate becomes an empty string.
                        mSendCarNumber.setText(TextUtils.isEmpty(User.get().getCurOrderDetail().getCar_info().getCar_plate()) ? "" :
                                User.get().getCurOrderDetail().getCar_info().getCar_plate());
                    }
                    showCarImage();
                    // Statuses 4 and 11 show tips, stop walk-line drawing and mark the drop-off
                    // point; 5 and 6 show the top panel and clear routes to frame the car and
                    // user.
                    if (status != 5 && status != 6) {
                        showUseTips();
                        getPresenter().canDrawWalkLine = false;
                        showEndMarker();
                    } else {
                        showTopPanel();
                        showTakeCarDraw();
                    }
                    // Every status in this branch ends by setting up the presenter's car-location
                    // listener.
                    getPresenter().initCarLocationListener();
                    break;
            }

        }

        /**
         * The Bluetooth status view is set up only for statuses 5 and 6 with car info, using the
         * car's available MAC.
         */
        private void showBlueStatus() {
            if ((mStatus == 5 || mStatus == 6) && User.get().getCurOrderDetail().getCar_info() != null)
                bsvBle.init(SendCarUnlockPage.this, User.get().getCurOrderDetail().getCar_info().blueAvilableMac());
        }

        /**
         * Fills the order sheet from the given order and the presenter's plan info; each row is
         * written only when its source object exists.
         */
        private void showOrderInfo(OrderDetail data) {
            if (data != null) {
                if (data.getOrder_info() != null) {
                    mSendCarBrand.setText(data.getOrder_info().getCar_brand());
                    tvDeliveryAddress.setText(data.getOrder_info().getUse_place());
                }
                if (data.getSend_info() != null) {
                    if (getPresenter().mOrderStatus != null && getPresenter().mOrderStatus.getPlan_info() != null) {
                        tvPreSendTime.setText(TimeUtil.timeFormat(getPresenter().mOrderStatus.getPlan_info().getSend_time_new(), TimeUtil.yyyy_MM_dd_HH_mm));
                    }
                    carMemo.setText(data.getSend_info().getReplace_car_reason());
                }
                if (data.getOrder_info() != null) {
                    // The creation time string is parsed as an int before formatting; a
                    // non-numeric value makes Integer.parseInt throw.
                    tvCreateOrderTime.setText(TimeUtil.timeFormat(Integer.parseInt(data.getOrder_info().getOrder_create_time()), TimeUtil.yyyy_MM_dd_HH_mm));
                }

                if (data.getOrder_info() != null && data.getOrder_info().getSafe_info() != null) {
                    tvSafeFee.setText(data.getOrder_info().getSafe_info().getSafe_text());
                }
                if (data.getOrder_info() != null) {
                    // Per-minute prices for the powered-on and powered-off rows; an electric car
                    // then relabels the drive row as a time fee and hides the parking and fuel
                    // rows.
                    tvDriveFee.setText(data.getOrder_info().getPower_on_price() + "元/分钟");
                    tvStopFee.setText(data.getOrder_info().getPower_off_price() + "元/分钟");
                }
                if (data.getCar_info() != null) {
                    CarHelper.showParameter(tvParameter, SendCarUnlockPage.this.getActivity(), data.getCar_info().getCar_params_url());
                    if (data.getCar_info().isElcCar()) {
                        llStop.setVisibility(View.GONE);
                        llOil.setVisibility(View.GONE);
                        tvDriveDesc.setText("时长费");
                    }
                }
                // hasShow is set once order data has been rendered; the tips then run even when
                // data is null.
                hasShow = true;
                showHourMeal(data);
            }
            initTips();
        }

        /**
         * Sets the fuel fee text given by the caller.
         */
        public void showOilFee(String fee) {
            tvOilFee.setText(fee);
        }

        /**
         * Runs its body once; after the first call isInit stays true.
         */
        private void showUseTips() {
            if (isInit) return;
            isInit = true;
        }

        //显示车辆图片及限行标识
        private void showCarImage() {
            // Loads the car image with a default placeholder; the limit icon is shown only when
            // drive_limit is positive and is not hidden again here.
            if (User.get().getCurOrderDetail().getCar_info() != null) {
                ImageUtils.showImageWithDefault(mContext, mSendCarImage,
                        User.get().getCurOrderDetail().getCar_info().getCar_image(), R.drawable.img_default_car);
                if (User.get().getCurOrderDetail().getCar_info().getDrive_limit() > 0) {
                    ivLimit.setVisibility(View.VISIBLE);
                    ImageUtils.showLimitImage(SendCarUnlockPage.this, User.get().getCurOrderDetail().getCar_info().getDrive_limit(), ivLimit);
                }
            }
        }

        /**
         * 展示终点标记
         */
        private void showEndMarker() {
            // Needs a map control center and send info; otherwise no marker is drawn or moved.
            if (mMapControlCenter != null && User.get().getCurOrderDetail().getSend_info() != null) {
                if (endMarker != null) {
                    endMarker.setPosition(User.get().getCurOrderDetail().getSend_info().getUseCarLocation());
                    // Anchors the marker at its bottom center, so the pin's tip sits on the
                    // location.
                    endMarker.setAnchor(0.5f, 1f);
                } else {
                    mMapControlCenter.drawStartIcon(User.get().getCurOrderDetail().getSend_info().getUseCarLocation(), R.drawable.icon_take_1, false);
                }
            }

        }

        //清除路线并调整地图视野
        private void showTakeCarDraw() {
            // Removes the dispatch marker and the drive, walk and destination overlays before
            // turning walk-line drawing back on.
            if (getPresenter().markerDispatch != null) {
                getPresenter().markerDispatch.remove();
            }
            mMapControlCenter.removeDriveLine();
            mMapControlCenter.removeWalkLine();
            getPresenter().canDrawWalkLine = true;
            mMapControlCenter.removeDestination();
            // Frames both the car's position and the user's latest location, with fixed padding
            // values, only when car info exists.
            if (User.get().getCurOrderDetail().getCar_info() != null) {
                ((MapControlCenterImpl) mMapControlCenter).fitMapBoundAll(200, 200, 600, 900, 200,
                        User.get().getCurOrderDetail().getCar_info().getLatlng(),
                        User.get().getLatestLatlng());
            }
        }

        /**
         * 展示等待状态标记
         */
        private void showWaitMapInfo() {
            // Runs only while hasInit is false and the map painter chain exists; it stops the
            // car-location refresh and clears the dispatch marker and drive route.
            if (mMapControlCenter != null && mMapControlCenter.getMapPainterManager() != null &&
                    mMapControlCenter.getMapPainterManager().getMapManager() != null && !hasInit) {
                getPresenter().stopCarLocationRefresh();
                if (getPresenter().markerDispatch != null) {
                    getPresenter().markerDispatch.remove();
                    // The marker reference is set to null after removal so later code sees no
                    // dispatch marker.
                    getPresenter().markerDispatch = null;
                }
                mMapControlCenter.getMapPainterManager().getMapManager().clearDriveRoute();
            }
        }
    }

}
