/*
 * Shows the car and current order on the use-car screen in one of two layouts, chosen by
 * isSelfTake, which setCarData sets before the view is built. onCreate2 asks the presenter to load
 * the current order once; callers then push data into the view holder's public bind methods
 * (bindCar, bindTimeInfo, updateReturnArea, bindTitle and the notice methods). Clicks go through
 * doClick, which opens pages and dialogs or calls the parent UseCarPage. A free-return countdown
 * runs on a Handler that ticks once a second and shares elapsedSeconds and countdownRunning with
 * updateReturnArea. Returning the car goes confirmBack, then a location check, then
 * handleReturnRequest, an optional confirm dialog, and finally updateReturnState, which asks
 * UseCarPage to open the condition page.
 */
package net.sydevia.sydevia.business.main.panel.carinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.MainPageHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderTrackingHelper;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.EvaluateBean;
import net.sydevia.sydevia.business.data.bean.OrderTimeBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.carPic.CarPicPage;
import net.sydevia.sydevia.business.main.page.car_fire_tips.CarFireTipsPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.business.main.page.usecar.changeCar.ChangeCarPage;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.NumberFormatHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CarInfoUsePanel extends BasePanel<CarInfoUsePresenter, CarInfoUsePanel.CarInfoViewHolder> {
    /**
     * Set to true by bindCar in the self-take layout; until then doClick ignores every click in
     * that layout.
     */
    private boolean carLoaded;
    /**
     * Set by setCarData and cleared by onCreate2, so a parent page that is coming back still
     * triggers an order load after new car data arrives.
     */
    private boolean pendingRefresh = false;
    /**
     * Read both by getLayoutId and by the view holder constructor to choose which views exist, so
     * it must hold its final value before the view is built, or the layout and the looked-up views
     * will not match.
     */
    private boolean isSelfTake = false;
    /**
     * Keeps the last action dialog so its own click listener can dismiss it.
     */
    CommonCustomDialog dialog;
    /**
     * Copied from the order's use_time_type in bindCar. A value of 1 sends the action button to
     * requestChangeCarNum. A value of 4 makes the return label follow the plan end time, and the
     * handler then leaves that label alone.
     */
    private int useTimeType;
    private String carNo;
    /**
     * Length of the free-return window in seconds, read once when the panel is constructed; both
     * the handler and isWithinFreeTime compare it against elapsed seconds.
     */
    private final int freeFinishCarTime = User.get().getFreeFinishCarTime();


    /**
     * True while tick messages are running; updateReturnArea does not overwrite countdownText
     * while it is set.
     */
    private boolean countdownRunning = false;
    /**
     * Seconds since the order started. bindCar seeds it and each tick adds one.
     */
    private int elapsedSeconds = 0;
    /**
     * Gates the time-picker click. updateUnlockState sets it, and the auto-cancel timer's ticks
     * update it for reservation orders.
     */
    private boolean isPreUnlockEnabled = false;
    /**
     * Makes loadCurOrder run at most once per panel instance, whatever onCreate2 is called with.
     */
    private boolean presenterInitialized = false;
    /**
     * Set by updateReturnButtonText when the plan end is more than an hour away;
     * handleReturnRequest then asks for confirmation first.
     */
    private boolean isEarlyReturnAllowed = false;

    //用于倒计时的handler
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    countdownRunning = true;
                    // Worked example: with freeFinishCarTime 600 and elapsedSeconds now 545, 55
                    // seconds remain, giving mins 0 and seconds 55 and the text "(0:55)". With 7
                    // seconds left the zero padding gives "(0:07)".
                    elapsedSeconds++;

                    // Each tick schedules exactly one follow-up, so a single chain of messages
                    // runs. Once elapsedSeconds reaches freeFinishCarTime, message 2 is sent at
                    // once instead of another tick.
                    if (elapsedSeconds < freeFinishCarTime) {
                        Message message = countdownHandler.obtainMessage(1);
                        countdownHandler.sendMessageDelayed(message, 1000);
                        int mins = (freeFinishCarTime - elapsedSeconds) / 60;
                        int seconds = (freeFinishCarTime - elapsedSeconds) % 60;
                        String secondsSt;
                        if (seconds > 9) {
                            secondsSt = seconds + "";
                        } else {
                            secondsSt = "0" + seconds;
                        }
                        getBinding().countdownText.setText("(" + mins + ":" + secondsSt + ")");
                    } else {
                        Message message = countdownHandler.obtainMessage(2);
                        countdownHandler.sendMessage(message);
                    }

                    break;
                }
                case 2: {
                    // The label is hidden only if ticks have set countdownRunning, so an end
                    // message sent by bindCar for an already-expired window leaves the label's
                    // visibility unchanged.
                    if (countdownRunning && getBinding().countdownText != null) {
                        getBinding().countdownText.setVisibility(View.GONE);
                    }
                    countdownRunning = false;
                    //倒计时结束恢复可还车状态
                    if (useTimeType != 4) {
                        getBinding().returnButton.setText("还车");
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    //停止倒计时
    public void stopCountdown() {
        // Drops both pending tick and end messages. countdownRunning is left as it was, so
        // updateReturnArea keeps treating the label as owned by the countdown.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Clearing the field matters because startAutoCancelCountdown only builds a new timer when the
     * field is null.
     */
    public void releaseAutoCancelTimer() {
        if (getBinding().autoCancelTimer != null) {
            getBinding().autoCancelTimer.cancel();
            getBinding().autoCancelTimer = null;
        }
    }

    @Override
    public CarInfoUsePresenter createPresenter() {
        return new CarInfoUsePresenter(this);
    }

    @Override
    public CarInfoViewHolder createViewHolder(View root) {
        return new CarInfoViewHolder(root);
    }

    public void showCarActionDialog(boolean showDamage) {
        // The listener dismisses the dialog first and then dispatches on the clicked view's id.
        // Most branches record an analytics event and a point code before opening their page.
        // showDamage is passed straight to DialogHelper.
        dialog = DialogHelper.showOrderActionsDialog(attachedContext, showDamage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case 2131296357: {
                        AnalyticsHelper.trackEvent(attachedContext, "btn_reduce_stop_usePage");
                        UmengConstant.umPoint(getContext(), "A346");
                        Bundle bundle = new Bundle();
                        bundle.putString("form_page", "from_benifit");
                        PageNavigator.openNormalWithBundle(bundle, getActivity(), BenefitPage.class);
                        break;
                    }
                    //加油
                    case 2131296796: {
                        AnalyticsHelper.trackEvent(attachedContext, "btn_self_oil_usePage");
                        UmengConstant.umPoint(getContext(), "A348");
                        PageNavigator.openSelfOil(getActivity());
                        break;
                    }
                    case 2131296793: {
                        AnalyticsHelper.trackEvent(attachedContext, "btn_car_loss_upload");
                        UmengConstant.umPoint(getContext(), "A347");
                        // This branch opens no page; it leaves the damage-tips flow to the
                        // presenter.
                        presenter().showDamageTips();
                        break;
                    }
                    //照片上传
                    case 2131296346: {
                        AnalyticsHelper.trackEvent(attachedContext, "btn_driveLience_usePage");
                        UmengConstant.umPoint(getContext(), "A349");
                        PageNavigator.openNormal(getActivity(), CarPicPage.class);
                        break;
                    }
                    //更换车辆
                    case 2131296767: {
                        ActivityLauncher.startActivity(getActivity(), NormalActivity.class, ChangeCarPage.class);
                        break;
                    }
                    default:
                        break;
                }

            }
        });
    }

    /**
     * 刷新用车页面的订单信息
     */
    public void refreshUseCarPage() {
        // Only the self-take layout hosted in a UseCarPage reloads, and it passes the order detail
        // cached on User.
        if (isSelfTake && getParentPage() instanceof UseCarPage) {
            ((UseCarPage) getParentPage()).refreshOrder(true, User.get().getCurOrderDetail());
        }
    }

    @Override
    public int getLayoutId() {
        // The self-take layout and the other layout use different resource ids, so the holder's
        // lookups have to match the same flag.
        if (isSelfTake) {
            return 2131493213;
        }
        return 2131493198;
    }

    /**
     * Only records the self-take flag and the car for later loading. pendingRefresh makes the next
     * onCreate2 load even when the parent page is coming back.
     */
    public void setCarData(@Nullable boolean needTip, boolean isPossession, Car car, boolean showTip, boolean showCarInfo) {
        pendingRefresh = true;
        isSelfTake = isPossession;
        presenter().car = car;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirst) {
        // 首次进入或有待刷新的数据时才加载订单
        if (getParentPage() != null && !getParentPage().isBack() || pendingRefresh) {
            pendingRefresh = false;
            if (!presenterInitialized) {
                presenter().loadCurOrder(isSelfTake);
                presenterInitialized = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {
        // Pausing stops the presenter's location updates and its countdown. The free-return
        // Handler is not touched here; it is stopped through stopCountdown.
        presenter().removeLocationListener();
        presenter().cancelCountDown();
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so this panel never consumes the back press.
        return false;
    }

    @Override
    public boolean doClick(View v) {
        // In the self-take layout, clicks are ignored until bindCar has run. Every path of this
        // method returns false.
        if (isSelfTake && !carLoaded) {
            return false;
        }
        switch (v.getId()) {
            case 2131296386:
                AnalyticsHelper.trackEvent(attachedContext, "btn_back_car_usePage");
                confirmBack();
                break;
            case 2131298036:
                ((UseCarPage) getParentPage()).openOrderChange();
                break;
            case 2131296766:
            case 2131296871: {
                // Both ids lead to the same page action, with the current order's car brand passed
                // as both arguments.
                ViewHelper.onPageAction(getParentPage(), User.get().getCurOrderDetail().getCar_info().getCar_brand(), User.get().getCurOrderDetail().getCar_info().getCar_brand());
            }
            break;
            case 2131296920:
                // Orders with useTimeType 1 go straight to the presenter's car-change request; all
                // other orders get the action dialog without the damage entry.
                if (useTimeType == 1) {
                    presenter().requestChangeCarNum();
                } else {
                    showCarActionDialog(false);
                }
                break;
            case 2131298423: {
                // Both lock buttons pass the id of the evaluate message stored by setEvaluateMsg,
                // so that message must be set before either is tapped.
                presenter().updateLockState(true, getBinding().evaluateMsg.getId());
            }
            break;
            case 2131298209: {
                presenter().updateLockState(false, getBinding().evaluateMsg.getId());
            }
            break;
            case 2131298213: {
                // Unlike the next case, this also saves the tip flag in the local user info, not
                // just hiding the banner.
                User.get().getUserInfoLocal().setShowUseCarTip(false);
                getBinding().tipBanner.setVisibility(View.GONE);
                break;
            }
            case 2131296887:
                getBinding().tipBanner.setVisibility(View.GONE);
                break;

            case 2131298199: //弹出地图导航弹层，设置终点为车辆停车位置
                // Checks each link of the chain before reading the car's coordinates; if any is
                // missing it shows a toast and stops.
                if (User.get() == null || User.get().getSeclectCar() == null || User.get().getSeclectCar().getCarInfo() == null) {
                    MToast.makeTextFromString(ActivityTracker.getInstance().getAppContext(), "未获取到车辆位置", Toast.LENGTH_SHORT).show();
                    return false;
                }
                LatLng latLng = User.get().getSeclectCar().getCarInfo().getLatlng();
                // Offers navigation from the user's latest location, labelled as "my position", to
                // the selected car's coordinates and full address; the last argument, 4, is passed
                // through unchanged.
                NavigationAppLauncher.showNavigationChooser(getParentPage().getContext(),
                        User.get().getLatestLatlng(), "我的位置", latLng,
                        User.get().getSeclectCar().getCarInfo().getFull_address(), 4);
                break;
            case 2131297457:
                AnalyticsHelper.trackEvent(attachedContext, "btn_cost_rule_costDetail");
                if (User.get().getCurOrderDetail() != null) {
                    // The guide URL is built by adding the car brand as the brand query parameter,
                    // and the brand is also passed as the page's second argument.
                    WebPageUtils.openWebPageWithCity(getParentPage(), NetContract.WEB_BRAND_GUIDE + "?brand=" + User.get().getCurOrderDetail().getCar_info().getCar_brand(), User.get().getCurOrderDetail().getCar_info().getCar_brand());
                }
                break;
            case 2131296801: {
                AnalyticsHelper.trackEvent(attachedContext, "btn_find_car_usepage");
                UmengConstant.umPoint(attachedContext, "A345");
                ((UseCarPage) getParentPage()).getPagePresenter().connectBleForHome();
                break;
            }
            case 2131296802: {
                AnalyticsHelper.trackEventWithProps(attachedContext, "btn_click_locked", OrderTrackingHelper.buildOrderParams());
                UmengConstant.umPoint(attachedContext, "A344");
                ((UseCarPage) getParentPage()).getPageBinding().showCancelDialog(true);
                break;
            }
            case 2131296803: {
                AnalyticsHelper.trackEventWithProps(attachedContext, "btn_click_unblank", OrderTrackingHelper.buildOrderParams());
                UmengConstant.umPoint(attachedContext, "A343");
                ((UseCarPage) getParentPage()).getPagePresenter().unlockCar();
                break;
            }
            case 2131298014:
                // The self-take layout registers on the event bus before opening cost detail, so
                // the return-car result can reach onEventMainThread, which unregisters again.
                if (isSelfTake) {

                    AnalyticsHelper.trackEvent(attachedContext, "btn_cost_detail_usePage");

                    EventBusHelper.registerIfNotRegistered(this);
                    PageNavHelper.openCostDetail(this.getParentPage(), "" + presenter().orderDetail.getOrder_info().getOrder_id(), carNo);
                    break;
                }
                // The other layout opens the confirm-order page in read-only form (canOPerate
                // false), and only when order info exists.
                AnalyticsHelper.trackEvent(attachedContext, "btn_order_detail_selfTake");
                if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("canOPerate", false);
                    PageNavHelper.openConfirmOrder(getParentPage(), bundle);
                }
                break;
            case 2131297052: {
                // The time picker opens only while pre-unlock is enabled, that is, for reservation
                // orders outside the last three minutes of the auto-cancel timer.
                if (isPreUnlockEnabled) {
                    presenter().showTimePicker();
                }
            }
            break;
            case 2131297027:
                PageNavHelper.openServicePage(getActivity(), null);
                break;
            case 2131298154:
                PageNavigator.openStorePage(getActivity(), presenter().car.getCarInfo().getStore_id());
                break;
            case 2131296792:
                AnalyticsHelper.trackEvent(attachedContext, "btn_refresh_car");
                UmengConstant.umPoint(attachedContext, "G312");
                getParentPage().getPageSwitcher().showPage(getParentPage(), CarFireTipsPage.class);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 更新还车状态：满足免费还车条件时通知用车页
     */
    private void updateReturnState(boolean fromEvent, boolean isFree) {
        // Computed up front but used only when the call did not come from an event.
        boolean isFreeTime = isWithinFreeTime();
        // The parent page is reset before either condition page is opened.
        if (getParentPage() instanceof UseCarPage) {
            ((UseCarPage) getParentPage()).onReset();
        }
        // An event supplies its own free flag; otherwise the local free-time check decides. The
        // free path also needs use_car_type 0 and use_time_type 0. Every other case opens the
        // condition page with false.
        if ((fromEvent ? isFree : isFreeTime) && presenter().orderDetail != null
                && presenter().orderDetail.getOrder_info() != null
                && presenter().orderDetail.getOrder_info().getUse_car_type() == 0
                && presenter().orderDetail.getOrder_info().getUse_time_type() == 0) {
            UmengConstant.umPoint(attachedContext, "G311");
            if (getParentPage() instanceof UseCarPage) {
                ((UseCarPage) getParentPage()).getPageBinding().openConditionPage(true);
            }
        } else if (getParentPage() instanceof UseCarPage) {
            ((UseCarPage) getParentPage()).getPageBinding().openConditionPage(false);
        }
    }

    private void showEarlyReturnDialog() {
        // The cancel and confirm labels read "use a bit longer" and "confirm return". The click
        // listener passed in leads to a non-free return through updateReturnState.
        UserHelper.showTitledDialog(getParentPage(), 0, "再用一会", "确认还车", "确定提前还车?", "提前还车不会退还您已支付的费用", true, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                updateReturnState(false, false);
            }
        }, null);
    }

    private boolean isWithinFreeTime() {
        OrderDetail orderDetail = User.get().getCurOrderDetail();
        if (null != orderDetail && null != orderDetail.getOrder_info()) {
            // Worked example: with an order_start_time of "1000" and a current time of 1300
            // seconds, duration is 300, and with a 600-second window the method returns true.
            // Without order info it returns false.
            int duration = (int) (System.currentTimeMillis() / 1000 - Long.parseLong(orderDetail.getOrder_info().getOrder_start_time()));
            return freeFinishCarTime > duration;
        }
        return false;
    }

    /**
     * 还车按钮点击，先检查定位
     */
    private void confirmBack() {
        // The return flow goes on only through the callback, after MainPageHelper's location check
        // passes.
        MainPageHelper.checkLocationThen(getParentPage(), () -> handleReturnRequest());
    }

    private void handleReturnRequest() {
        // 提前还车时先提示用户
        if (isEarlyReturnAllowed) {
            showEarlyReturnDialog();
        } else {
            updateReturnState(false, false);
        }
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        // Only TYPE_BACK_CAR is handled. Unregistering ends the registration made on the
        // cost-detail click, and the event data is cast to the free-return flag.
        if (msg.getTag1() == FNPageConstant.TYPE_BACK_CAR) {
            EventBusHelper.unregisterIfRegistered(this);
            updateReturnState(true, (Boolean) msg.getData());
        }
    }

    /**
     * Looks up views for the layout chosen by isSelfTake, so the fields of the other layout stay
     * null. The methods that touch them are meant for their own layout only.
     */
    public class CarInfoViewHolder extends ViewDelegate.ViewHolder {
        /**
         * Created on the first positive call to startAutoCancelCountdown and dropped by
         * releaseAutoCancelTimer.
         */
        private CountdownTimerHelper autoCancelTimer;
        private EvaluateBean.MsgBean evaluateMsg;
        /**
         * Set by showNoticeCountdown so that later calls to showEvaluateNotice do not bring the
         * notice back.
         */
        private boolean isNoticeShown = false;
        TextView plateText;
        private TextView placeText;
        private TextView brandText;
        private ImageView carImage;
        TextView titleText;
        TextView overtimeText;
        private LinearLayout tagContainer;
        TextView returnButton;
        TextView countdownText;
        TextView tipText;
        private LinearLayout returnLayout;
        private View tipBanner;
        TextView locationText;
        TextView autoCancelCountdown;
        private View unlockHint;
        private View countdownLayout;
        TextView unlockTipText;
        TextView bookTimeText;
        ImageView driveLimitIcon;
        TextView timeRemainText;
        private TextView brandTextAlt;
        private View overtimeLayout;
        private View overtimeIcon;
        private View locationLayout;
        private View routeLayout;
        private View noticeView;
        TextView noticeText;
        private View noticeLayout;
        ImageView noticeIcon;

        public CarInfoViewHolder(View view) {
            super(view);

            plateText = view.findViewById(2131297459); //车牌号
            placeText = view.findViewById(2131298378); //停车位置
            brandText = view.findViewById(2131297933); //车类型
            carImage = view.findViewById(2131296871); //车图片
            titleText = view.findViewById(2131297462);
            TextView storeText = view.findViewById(2131298154);
            overtimeText = view.findViewById(2131298486);
            tagContainer = view.findViewById(2131297203); //标签layout
            returnButton = view.findViewById(2131296779); //还车textview
            countdownText = view.findViewById(2131296701); //免费还车的倒计时textview
            TextView changeOrderText = view.findViewById(2131298036);
            tipText = view.findViewById(2131298058);
            returnLayout = view.findViewById(2131296386); //还车layout
            TextView hintLabel = view.findViewById(2131297979);
            tipBanner = view.findViewById(2131297214);
            TextView infoLabel = view.findViewById(2131298445);

            // Fields for the non-self-take layout: the find-car button, the auto-cancel countdown
            // (with a condensed bold font) and the unlock and booking texts.
            if (!isSelfTake) {
                locationText = view.findViewById(2131298199); //寻车按钮
                locationText.setVisibility(View.VISIBLE);
                autoCancelCountdown = view.findViewById(2131297931);
                ImageView lockIcon = view.findViewById(2131296902);
                unlockHint = view.findViewById(2131297052);
                countdownLayout = view.findViewById(2131297034);
                unlockTipText = view.findViewById(2131298449);
                bookTimeText = view.findViewById(2131298294);
                ViewHelper.setCondensedBoldFont(attachedContext, autoCancelCountdown);
            } else {
                TextView costDetail = view.findViewById(2131298014); //费用明细
                driveLimitIcon = view.findViewById(2131296912);
                timeRemainText = view.findViewById(2131297992);
                brandTextAlt = view.findViewById(2131297934); //车类型
                overtimeLayout = view.findViewById(2131297197);
                overtimeIcon = view.findViewById(2131296897);
                locationLayout = view.findViewById(2131297035);
                routeLayout = view.findViewById(2131297644);
                noticeView = view.findViewById(2131297134);
                noticeText = view.findViewById(2131297901); //评价提示
                noticeLayout = view.findViewById(2131297148);
                noticeIcon = view.findViewById(2131296911);
            }
        }

        /**
         * Stores the message first, because showEvaluateNotice and the notice countdown both read
         * it.
         */
        public void setEvaluateMsg(EvaluateBean.MsgBean msg) {
            evaluateMsg = msg;
            showEvaluateNotice();
        }

        private void showEvaluateNotice() {
            // 订单开始10分钟内展示评价提示
            if (isNoticeShown) return;
            long current = System.currentTimeMillis() / 1000;

            // Worked example: with an order start time of 1000 and a current time of 1500, 500 is
            // under the 600-second window, so the notice is shown with the message title.
            if (User.get().getCurOrderDetail().getOrder_info() != null && evaluateMsg != null && current - User.get().getCurOrderDetail().getOrder_info().getStartTime() < 60 * 10) {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeText.setText(evaluateMsg.getTitle());
            }
        }

        public void showTip(String s) {
            // tipText may be missing from the layout. A null or empty string hides the tip.
            if (tipText == null) return;
            if (TextUtils.isEmpty(s)) {
                tipText.setVisibility(View.GONE);
            } else {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(s);
            }
        }

        public void bindPlace(Car car) {
            String carPlace;
            // In the non-self-take layout, an order whose give_user_type is 3 shows op_car_place
            // on its own, without a distance. Otherwise the place comes from the send info's
            // car_place, then the car's address, and gets a formatted distance appended when it is
            // not empty.
            if (!isSelfTake && User.get().getCurOrderDetail() != null
                    && User.get().getCurOrderDetail().getOrder_info() != null &&
                    User.get().getCurOrderDetail().getOrder_info().getGive_user_type() == 3) {
                carPlace = User.get().getCurOrderDetail().getOrder_info().getOp_car_place();
            } else {
                if (User.get().getCurOrderDetail() != null
                        && User.get().getCurOrderDetail().getSend_info() != null
                        && !TextUtils.isEmpty(User.get().getCurOrderDetail().getSend_info().getCar_place())) {
                    carPlace = User.get().getCurOrderDetail().getSend_info().getCar_place();
                } else {
                    carPlace = car.getCarInfo().getAddress();
                }
                if (!TextUtils.isEmpty(carPlace)) {
                    carPlace += "  距您" + NumberFormatHelper.formatDistance(car.getDistance());
                }
            }
            placeText.setText(carPlace);

        }


        public void bindCar(Car car) {
            // Skips binding when the parent page is no longer added; a null car is also ignored.
            if (getParentPage() != null && !getParentPage().isAdded()) return;
            if (car != null) {

                if (isSelfTake) {
                    // carLoaded is set before the order-info check, so clicks are accepted even if
                    // the method then returns early.
                    carLoaded = true;
                    OrderDetail detail = presenter().orderDetail;
                    if (detail.getOrder_info() == null) return;
                    useTimeType = detail.getOrder_info().getUse_time_type();
                    if (getParentPage() instanceof UseCarPage) {
                        ((UseCarPage) getParentPage()).updateUseTimeText(detail);
                    }
                    showDriveLimit(car, driveLimitIcon);
                    refreshNotice();
                    showCarTags(car);

                    // The plain return label is set first; the free countdown branch or the
                    // useTimeType 4 branch may replace it below.
                    returnButton.setText("还车");

                    // 时租订单在免费还车时间内显示倒计时
                    if (presenter().orderDetail != null && presenter().orderDetail.getOrder_info() != null && presenter().orderDetail.getOrder_info().getUse_car_type() == 0) {
                        if (presenter().orderDetail != null && presenter().orderDetail.getOrder_info() != null) {
                            int duration = (int) (System.currentTimeMillis() / 1000 - Long.parseLong(presenter().orderDetail.getOrder_info().getOrder_start_time()));
                            AppLogger.debugWithTag("uiifefs", System.currentTimeMillis() / 1000 + "    start:" + presenter().orderDetail.getOrder_info().getOrder_start_time());
                            // Clears any earlier tick chain so that binding again does not start a
                            // second chain of messages.
                            CarInfoUsePanel.this.countdownHandler.removeCallbacksAndMessages(null);
                            // Only free orders with use_time_type 0 count down. Worked example:
                            // with a window of 600 and an order started 120 seconds ago,
                            // elapsedSeconds becomes 120 and the first tick shows "(7:59)". At 700
                            // seconds the end message restores the label at once.
                            if (detail.getOrder_info().getUse_time_type() == 0 && detail.getOrder_info().isIs_free()) {
                                if (duration >= freeFinishCarTime) {
                                    Message message = countdownHandler.obtainMessage(2);
                                    countdownHandler.sendMessage(message);
                                } else {

                                    countdownText.setVisibility(View.VISIBLE);
                                    returnButton.setText("免费还车");
                                    elapsedSeconds = duration;
                                    Message message = countdownHandler.obtainMessage(1);
                                    countdownHandler.sendMessageDelayed(message, 1000);
                                }

                            } else {
                                countdownText.setVisibility(View.GONE);
                            }


                        }
                    } else {
                        getBinding().countdownText.setVisibility(View.GONE);
                    }

                    // Orders with use_time_type 4 take their label and early-return flag from the
                    // plan end time.
                    if (useTimeType == 4) {
                        updateReturnButtonText();
                    }
                }
                // The non-self-take layout shows the ventilation tip, the car's place and the
                // unlock state.
                if (!isSelfTake) {
                    showTip(car.getCarInfo().getCoronavirus_ventilation_tips());
                    bindPlace(car);
                    updateUnlockState();
                }
                // Both layouts bind the plate, image and brand last.
                bindCarInfo(car);
            }
        }

        private void showCarTags(Car car) {
            if (useTimeType == 0) return;
            if (isSelfTake) return;

            // Existing tags are removed before adding, and at most four are added however long the
            // info list is.
            if (tagContainer != null && car.getInfo() != null && car.getInfo().size() > 0) {
                tagContainer.setVisibility(View.VISIBLE);
                tagContainer.removeAllViews();
                for (String info : car.getInfo()) {
                    if (tagContainer.getChildCount() < 4) {
                        tagContainer.addView(ViewHelper.createTagView(attachedContext, info, false));
                    }
                }
            }
        }

        private void bindCarInfo(Car car) {
            plateText.setText(car.getCarInfo().getCar_plate());
            // With an empty image URL nothing is loaded, so the image view keeps what it showed
            // before.
            if (!TextUtils.isEmpty(car.getCarInfo().getCar_image())) {
                ImageLoaderHelper.loadImageWithDefaultPlaceholder(attachedContext, carImage, car.getCarInfo().getCar_image());
            }

            // Each layout has only one of the two brand views, and the null checks pick whichever
            // one was looked up.
            if (brandTextAlt != null) {
                brandTextAlt.setText(car.getCarInfo().getCar_brand());
            }
            if (brandText != null) {
                brandText.setText(car.getCarInfo().getCar_brand());
            }
        }

        private void showDriveLimit(Car car, ImageView imgDriveLimit) {
            // A drive_limit of 0 hides the icon; any other value chooses the icon resource and the
            // page-specific display.
            if (car.getCarInfo().getDrive_limit() != 0) {
                imgDriveLimit.setVisibility(View.VISIBLE);
                imgDriveLimit.setImageResource(ImageLoaderHelper.getLimitIconRes(car.getCarInfo().getDrive_limit()));
                ImageLoaderHelper.showLimitIconForPage(getParentPage(), car.getCarInfo().getDrive_limit(), imgDriveLimit);
            } else {
                imgDriveLimit.setVisibility(View.GONE);
            }
        }

        public void bindTimeInfo(OrderTimeBean content) {
            if (content.getUse_time_type() == 0) {
                // Hourly orders show their used time, raised to at least 1 when the server reports
                // zero or less.
                long time = content.getShizu_used_time() > 0 ? content.getShizu_used_time() : 1;
                CharSequence sp = SpannableUtils.plain("订单用时", SpannableUtils.foregroundColor(Color.parseColor("#ff9025"),
                        SpannableUtils.absoluteSize(18, DateUtils.formatDuration(time, false))));
                timeRemainText.setText(sp);
            } else {
                // Day orders: a positive rizu_timeout_time is the seconds left, anything else is
                // seconds overdue. Example: 9000 seconds is 150 minutes, which falls in the 1–5
                // hour branch and shows "2小时30分钟". More than 12 hours left hides the row.
                long time = content.getRizu_timeout_time();
                overtimeLayout.setVisibility(View.VISIBLE);
                overtimeLayout.setEnabled(true);
                overtimeIcon.setVisibility(View.VISIBLE);
                if (time > 0) {
                    int mins = (int) (time / 60);
                    // Between 5 and 12 hours left, the row is disabled and its icon hidden.
                    if (mins <= 60 * 12 && mins > 60 * 5) {  //剩余5~12小时
                        overtimeLayout.setEnabled(false);
                        overtimeIcon.setVisibility(View.GONE);
                        setHighlightedText("您的日租到期还有", mins / 60 + "小时" + mins % 60 + "分钟");
                    } else if (mins >= 60 && mins <= 60 * 5) {  //剩余1~5小时
                        overtimeText.setTextColor(attachedContext.getResources().getColor(2131099787));
                        setHighlightedText("您的日租到期还有", mins / 60 + "小时" + mins % 60 + "分钟");
                    } else if (mins < 60) {  //剩余不足1小时
                        overtimeText.setTextColor(attachedContext.getResources().getColor(2131099748));
                        setHighlightedText("您的日租到期还有", mins + "分钟");
                    } else {
                        overtimeLayout.setVisibility(View.GONE);
                    }
                } else {
                    overtimeIcon.setVisibility(View.GONE);
                    overtimeText.setTextColor(attachedContext.getResources().getColor(2131099748));
                    // Example: -90000 seconds gives 1500 minutes, over one day, so hours is 25 and
                    // the text is "1天1小时0分钟".
                    time = Math.abs(time);
                    int mins = (int) (time / 60);
                    if (mins > 60 * 24) {  //超时超过24小时
                        int hours = mins / 60;
                        setHighlightedText("超时", hours / 24 + "天" + hours % 24 + "小时" + mins % 60 + "分钟");
                    } else if (mins > 60) { //超时1~24小时
                        setHighlightedText("超时", mins / 60 + "小时" + mins % 60 + "分钟");
                    } else {   //超时不足1小时
                        setHighlightedText("超时", mins + "分钟");
                    }
                }

                // plan_end_time is in seconds. It comes from the presenter's order, or from User's
                // cached order when the presenter has none, and is multiplied by 1000 for
                // formatting.
                long timestamp = 0;
                if (presenter().orderDetail == null) {
                    timestamp = Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getPlan_end_time());
                } else {
                    timestamp = Long.parseLong(presenter().orderDetail.getOrder_info().getPlan_end_time());
                }
                CharSequence sp = SpannableUtils.plain("还车时间", SpannableUtils.foregroundColor(Color.parseColor("#ff9025"),
                        SpannableUtils.absoluteSize(18, DateUtils.formatDateTime(timestamp * 1000, DateUtils.FORMAT_MD_H_M))));
                timeRemainText.setText(sp);
            }
        }

        private void setHighlightedText(String title, String time) {
            // The title stays plain and only the time part is colored.
            CharSequence spannable = SpannableUtils.plain(title, SpannableUtils.foregroundColor(Color.parseColor("#FF0000"), time)); //时间部分显示为红色
            overtimeText.setText(spannable);
        }


        private void updateUnlockState() {
            // Reservation orders (use_car_type 5) enable pre-unlock, ask the presenter to check
            // its countdown and show the booked time. All other orders start the auto-cancel
            // countdown instead.
            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null
                    && User.get().getCurOrderDetail().getOrder_info().getUse_car_type() == 5) {//预约订单
                isPreUnlockEnabled = true;
                presenter().checkCountDown(true);
                unlockTipText.setText("提前解锁车辆，如有剩余锁车服务费将用于抵扣车费");
                unlockHint.setVisibility(View.VISIBLE);
                //预约时间显示
                if (!TextUtils.isEmpty(User.get().getCurOrderDetail().getOrder_info().getUse_time())) {
                    // use_time is in seconds and is converted to milliseconds before formatting.
                    String bookTime = DateUtils.formatDateTime(Long.parseLong(User.get().getCurOrderDetail().getOrder_info().getUse_time()) * 1000, DateUtils.FORMAT_MD_H_M);
                    CharSequence sp = SpannableUtils.plain("预约", SpannableUtils.foregroundColor(Color.parseColor("#ff9025"), bookTime),
                            "用车");
                    bookTimeText.setText(sp);
                }
            } else {
                // A missing order gives 0 seconds, which hides the countdown row instead of
                // starting a timer.
                int autoCancelTime = (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null) ? 0 : User.get().getCurOrderDetail().getOrder_info().getAuto_cancel_time();
                startAutoCancelCountdown(autoCancelTime);
                unlockTipText.setText("请在15分钟内解锁车辆，倒计时结束后订单将自动取消");
                unlockHint.setVisibility(View.INVISIBLE);
                isPreUnlockEnabled = false;
                bookTimeText.setText("请尽快解锁车辆");
            }


        }

        public void startAutoCancelCountdown(int second) {
            if (second > 0) {
                countdownLayout.setVisibility(View.VISIBLE);

                // Only the first positive call creates and starts a timer; later calls just show
                // the row and leave the running timer alone.
                if (autoCancelTimer == null) {
                    autoCancelTimer = new CountdownTimerHelper(second * 1000, 1000, new TimeCallback() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The text is the formatted minutes and seconds behind a fixed "00:"
                            // prefix.
                            autoCancelCountdown.setText("00:" + DateUtils.formatMinutesSeconds(millisUntilFinished / 1000));

                            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info().getUse_car_type() == 5) {

                                // For reservation orders, pre-unlock is switched off and its hint
                                // hidden during the last 180000 ms, that is, the last three
                                // minutes.
                                if (millisUntilFinished <= 180000) {
                                    isPreUnlockEnabled = false;
                                    unlockHint.setVisibility(View.INVISIBLE);

                                } else {
                                    isPreUnlockEnabled = true;
                                    unlockHint.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // When the timer finishes, the row is hidden, and a FindCarPage parent
                            // shows its order hint.
                            countdownLayout.setVisibility(View.INVISIBLE);
                            if (getParentPage() instanceof FindCarPage) {
                                ((FindCarPage) getParentPage()).showOrderHint();
                            }
                        }
                    });
                    autoCancelTimer.start();
                }
            } else {
                countdownLayout.setVisibility(View.GONE);
            }
        }

        private void updateReturnButtonText() {
            // Worked example: with a plan end of 10000 and a current time of 5000, 5000 seconds is
            // more than 3600, so the label reads early return and the confirm dialog is enabled.
            long timestamp = Long.parseLong(presenter().orderDetail.getOrder_info().getPlan_end_time());
            long currentTime = System.currentTimeMillis() / 1000;
            if ((timestamp - currentTime) > 60 * 60) {

                returnButton.setText("提前还车");
                isEarlyReturnAllowed = true;
            } else {
                returnButton.setText("我要还车");
                isEarlyReturnAllowed = false;
            }
        }

        public void refreshNotice() {
            showEvaluateNotice();
        }

        public void showNoticeCountdown(boolean isYes) {
            // Marks the notice as handled so it is not shown again, hides the question view, swaps
            // the icon and picks the yes or no text from evaluateMsg.
            isNoticeShown = true;
            noticeView.setVisibility(View.GONE);
            noticeIcon.setImageResource(2131231303);
            noticeText.setText(isYes ? evaluateMsg.getYes_notice() : evaluateMsg.getNo_notice());
            // The base text is captured so that each tick replaces the count instead of appending
            // to it, for example "...(5s)".
            String baseText = noticeText.getText().toString();

            // A 6000 ms timer with 1000 ms steps shows the seconds left and hides the whole notice
            // when it finishes.
            CountdownTimerHelper countDownTimerHelper = new CountdownTimerHelper(6000L, 1000L, new TimeCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (noticeText != null) {
                        noticeText.setText(baseText + "(" + millisUntilFinished / 1000 + "s)");
                    }

                }

                @Override
                public void onFinish() {
                    if (noticeLayout != null) {
                        noticeLayout.setVisibility(View.GONE);
                    }

                }
            });
            countDownTimerHelper.start();
        }

        public void updateReturnArea(OrderDetail.CarInfo carInfo) {
            // While the free-return countdown owns countdownText, this method changes nothing.
            // Otherwise an is_area of 0 disables returning with an out-of-area message, and inside
            // the area an is_store of 0 shows the extra service fee.
            if (!countdownRunning) {
                countdownText.setVisibility(View.VISIBLE);
                if (carInfo.getIs_area() == 0) {
                    returnLayout.setBackgroundResource(2131231110);
                    returnLayout.setEnabled(false);
                    countdownText.setText("当前位置在运营区域外，不可还车");
                } else {
                    returnLayout.setEnabled(true);
                    returnLayout.setBackgroundResource(2131231109);
                    countdownText.setTextColor(CarInfoUsePanel.this.getResources().getColor(2131099996));
                    returnButton.setTextColor(CarInfoUsePanel.this.getResources().getColor(2131099996));
                    if (carInfo.getIs_store() == 0) {
                        countdownText.setText("当前位置在网点外，还车加收" + carInfo.getService_fee() + "元");
                    } else {
                        countdownText.setText("当前位置在网点内，可正常还车");
                    }
                }
            }
        }

        public void bindTitle(String title) {
            titleText.setText(title);
        }
    }
}
