/*
 * Shows a floating panel with a car's image, a countdown and status text for the current order's
 * car change, and hides it again when the change ends. FloatViewManager creates the view, places
 * it in a window and calls setInfo with each new CarInfo. setInfo reads the current order from
 * User to choose the text, and starts a countdown when CarInfo has one. When that countdown ends,
 * the view asks for the car order to be cancelled; if that succeeds it shows the timeout state and
 * later dismisses itself through the manager. Tapping the panel expands it or opens the change
 * detail page, and the close button collapses it.
 */
package net.sydevia.sydevia.fnframe.widget.floatingView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.callback.StringResultCallback;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.page.usecar.change_car_detail.ChangeDetailPage;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.utils.ViewAnimator;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.data.common.NetContract;

/**
 * 悬浮view实现
 */
public class FloatView extends LinearLayout implements View.OnClickListener {


    /**
     * Starts true. While it is false, the first tap on the panel only slides it back open; a tap
     * while it is true opens the detail page.
     */
    private boolean expanded = true;
    private View panelView;
    private TextView titleText;
    private TextView countDownText;
    private ImageView carImage;

    /**
     * Set again on every setInfo. The old timer is cancelled first, so only one countdown ticks at
     * a time.
     */
    CountdownTimerHelper countDownHelper;
    private OrderDetail.CarInfo carInfo;
    /**
     * Set to true only after the cancel request succeeds. It is passed to the detail page as
     * "timeOut".
     */
    private boolean timedOut;
    private TextView subtitleText;
    /**
     * Stays null until setInfo matches one of the handled order statuses. It is passed to the
     * detail page as "stringText".
     */
    private String tipText;
    private View bottomView;

    public FloatView(Context context) {
        super(context);
        initView();
    }

    /**
     * Called from the countdown's onFinish. It does nothing unless the current order and its
     * order_info both exist, and the numeric order id is turned into a string by concatenation. On
     * error it only shows the message and leaves the view as it is. On success it switches to the
     * timeout text, hides the countdown and dismisses after 20000 ms.
     */
    private void requestChangeCarStatus() {
        if (User.get().getCurOrderDetail() != null) {
            if (User.get().getCurOrderDetail().getOrder_info() != null) {
                CarOrderHelper.cancelCarOrder("" + User.get().getCurOrderDetail().getOrder_info().getOrder_id(), new StringResultCallback() {
                    @Override
                    public void onStringError(int i, String msg) {
                        MToast.makeTextFromString(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStringSuccess(Object s) {
                        timedOut = true;
                        titleText.setText("换车超时");
                        subtitleText.setText("如需更换联系客服");
                        countDownText.setVisibility(GONE);
                        dismissDelayed(20000);
                    }
                });
            }
        }
    }

    /**
     * The delay is in milliseconds. The Handler binds to the calling thread's Looper, so the call
     * needs a thread that has one. The manager's dismiss destroys the window and drops its
     * reference to this view.
     */
    private void dismissDelayed(int time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatViewManager.getInstance().dismiss();
            }
        }, time);
    }

    private void initView() {
        //向悬浮窗口中加入control_changec_car_detail
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent ignores the layout root's own layout params. The fields
        // found below must be filled before setInfo or onClick use them.
        View view = inflater.inflate(R.layout.control_changec_car_detail, null);
        view.findViewById(R.id.fnc_close).setOnClickListener(this);
        panelView = view.findViewById(R.id.fnc_expanded_panel);
        titleText = view.findViewById(R.id.fnc_title);
        subtitleText = view.findViewById(R.id.fnc_sub_title);
        countDownText = view.findViewById(R.id.fnc_count_time);
        carImage = view.findViewById(R.id.fnc_car_image);
        bottomView = view.findViewById(R.id.fl_fnc_expanded_panel);
        panelView.setOnClickListener(this);
        // The root gets this listener too, but onClick only reacts to the panel and close ids. A
        // tap on any other part of the root falls through the switch and does nothing.
        view.setOnClickListener(this);
        this.addView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fnc_expanded_panel:
                if (!expanded) {
                    expanded = true;
                    ViewAnimator.slideView(panelView, true);
                } else {
                    /**点击打开换车页   */
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hasChangeCar",true);
                    bundle.putBoolean("timeOut", timedOut);
                    bundle.putString("stringText", tipText);
                    bundle.putParcelable("data", carInfo);
                    // The page currently tracked as on top is used as the launch context, because
                    // this view itself holds the application context.
                    ActivityLauncher.startActivityWithBundle(ActivityTracker.getInstance().getCurrentPage(), NormalActivity.class, ChangeDetailPage.class,bundle);
                }
                break;
            case R.id.fnc_close:
                expanded = false;
                ViewAnimator.slideView(panelView, false);
                break;

        }
    }

    /**
     * carInfo must not be null, since it is read without a check. Example: count_down 90 gives a
     * 90000 ms timer that ticks every 1000 ms; a tick with l = 45000 shows
     * formatMinutesSeconds(45).
     */
    public void setInfo(OrderDetail.CarInfo carInfo) {
        this.carInfo = carInfo;
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), carImage, carInfo.getCar_image());
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
        //如果倒计时存在就开始倒计时
        if (carInfo.getCount_down() > 0) {
            countDownHelper = new CountdownTimerHelper(carInfo.getCount_down() * 1000, 1000L, new TimeCallback() {
                @Override
                public void onTick(long l) {
                    if (countDownText != null)
                        countDownText.setText(DateUtils.formatMinutesSeconds(l / 1000));
                }

                @Override
                public void onFinish() {
                    requestChangeCarStatus();
                }
            });
            // The timer starts before the status check below. Even when the to-pay branch hides
            // the countdown text, onFinish still fires later and calls requestChangeCarStatus.
            countDownHelper.start();
            //已还车则修改tip
            if (User.get().getCurOrderDetail().getOrder_info().getOrder_status() == NetContract.OrderState.ORDER_STATUS_TO_PAY) {
                tipText ="还车成功";
                titleText.setText("还车成功");
                subtitleText.setText("请解锁更换车辆");
                countDownText.setVisibility(GONE);
            }
        } else {
            //如果倒计时不存在的话则按换车状态修改tip
            if (User.get().getCurOrderDetail() != null) {
                if (User.get().getCurOrderDetail().getOrder_info() != null) {
                    // Only change_type 1 changes the text. Any other value leaves the texts as
                    // they were inflated or last set.
                    if (User.get().getCurOrderDetail().getOrder_info().getChange_type() == 1) {
                        countDownText.setVisibility(GONE);
                        //更换车辆成功
                        if (User.get().getCurOrderDetail().getOrder_info().getOrder_status() == NetContract.OrderState.ORDER_STATUS_WORKING) {
                            titleText.setText("车辆更换成功");
                            tipText = "换车成功";
                            subtitleText.setVisibility(GONE);
                            // Only the working status dismisses itself, after 10000 ms. The return
                            // status keeps the panel up.
                            dismissDelayed(10000);
                        } else {
                            tipText="还车成功";
                            titleText.setText("还车成功");
                            subtitleText.setText("请解锁更换车辆");
                        }
                    }
                }
            }
        }
    }
}
