/*
 * Runs the screen a user sees while going to pick up a reserved car: a title bar with a
 * cancel-order button, car info and waiting panels, a map around the pickup point, and a bluetooth
 * unlock dialog. Work is handed to UnlockCarPresenter, which polls order status from onStart2
 * until onDestroy2 and writes results back through UnlockCarViewHolder as car details, search-mode
 * status and a billing countdown. Event-bus messages switch fence polygons on or off by map zoom,
 * or ask for an order status check. An OK result for request code 42 starts the unlock sequence.
 */
package net.sydevia.sydevia.business.main.page.routecar2.unlockcar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.fence.FenceRepository;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.panel.action.ActionPanel;
import net.sydevia.sydevia.business.main.panel.carinfo.CarInfoUsePanel;
import net.sydevia.sydevia.business.main.panel.carinfo.waitTop.WaitTopPanel;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class UnlockCarPage extends BaseMapPage<UnlockCarPresenter, UnlockCarPage.UnlockCarViewHolder> {

    /**
     * Created anew by initPanels, which runs on every bindCarInfo call, so it stays null until the
     * first car info binding.
     */
    CarInfoUsePanel carInfoPanel;
    WaitTopPanel waitTopPanel;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.showTitleLabelWithIcon(this, "您正在取车", 2131099702);
        titleBar.addRightButton("取消订单", new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                // The presenter asks the server about cancellation first and then picks a fee,
                // send-info or confirmation dialog; the analytics event is counted on every tap,
                // whatever the outcome.
                getPresenter().cancelOrder();
                MobclickAgent.onEvent(getContext(), UmengConstant.waiting_cancel_order_count);
            }
        });
    }
    /**
     * Builds fresh panels from the current order each time it is called. It also stores the
     * order's car as the selected car, which unlockByBluetooth and unlockCar read for the
     * bluetooth MAC. With no order or no car info, the car panel is attached without data and the
     * selected car keeps its old value.
     */
    public void initPanels(){
        carInfoPanel = new CarInfoUsePanel();
        if(User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getCar_info() != null) {
            carInfoPanel.setCarData(false, false, new Car(User.get().getCurOrderDetail().getCar_info()), true,true);
            User.get().setSeclectCar(new Car(User.get().getCurOrderDetail().getCar_info()));
        }
        carInfoPanel.attachToPage(this, R.id.panel_car_info_use_panel);

        waitTopPanel = new WaitTopPanel();
        waitTopPanel.setOrderDetail(User.get().getCurOrderDetail()) ;
        waitTopPanel.attachToPage(this,R.id.panel_wait_top_panel);
    }
    @Override
    public UnlockCarPresenter createPresenter() {
        return new UnlockCarPresenter(this);
    }

    @Override
    public UnlockCarViewHolder createViewHolder(View rootView) {
        return new UnlockCarViewHolder(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isFirstCreate) {
        super.onCreate2(savedInstanceState, isFirstCreate);
        // Registration happens here and again in onStart2; registerIfNotRegistered stops a second
        // registration, and onPause2 undoes it.
        EventBusHelper.registerIfNotRegistered(this);
        // When isFirstCreate is false, the page stack is trimmed down to this page, an action
        // panel is attached, and the camera moves to the use-car location at zoom 17 over 1000 ms.
        // The order's send info must be non-null at this point.
        if (!isFirstCreate) {
            getPageStack().clearTo("UnlockCarPage");
            ActionPanel actionPanel = new ActionPanel();
            actionPanel.setActionMask(16);
            actionPanel.attachToPage(this, R.id.probar_action_panel);
            mapHelper.reset();
            mapHelper.animateCamera(17f, User.get().getCurOrderDetail().getSend_info().getUseCarLocation(), 1000);
            // isFirstCreate is always false in this branch, so the presenter's isSecondEnter is
            // false and refreshCarInfo will open a bluetooth connection. setSecondEnter also calls
            // refreshOrder, which loads the order and binds the car info.
            getPresenter().setSecondEnter(isFirstCreate);
            FenceRepository.getInstance().changePolygonShow(true);
        }
    }


    @Override
    public boolean doClick(View view) {
        // Every branch returns false, whichever button was pressed.
        switch (view.getId()) {
            case R.id.btn_call://闪灯
                getPresenter().flashCar();
                break;
            case R.id.btn_flash:
                getPresenter().showCarLocation();
                break;
            case R.id.btn_bluetooth:
                // Starts the server-side bluetooth key request and opens the confirm dialog in one
                // step.
                getBinding().showDialog();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onStart2() {
        // Paired with onPageEnd in onDestroy2 rather than in onPause2.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        EventBusHelper.registerIfNotRegistered(this);
        // Runs on each start; the presenter reuses one poller and just calls start() on it again.
        getPresenter().startStatusPolling();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_unlock_car;
    }

    @Override
    public void onPause2() {
        // Polling keeps running after pause until onDestroy2; the presenter's success callback
        // ignores results while the page is not resumed.
        getBinding().dismissDialog();
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public void onDestroy2() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        getPresenter().stopStatusPolling();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 42:
                // Any result other than OK for request code 42 is dropped without unlocking.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                getPresenter().unlockCar();
                break;
            case 1001:
                // Request code 1001 reopens the bluetooth dialog whatever the result code is.
                getBinding().showDialog();
                break;
        }
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg.getTag1() == FNPageConstant.TAG_SCALE_MAP_FIN) {
            float zoom = (float) msg.getData();
            AppLogger.error("zoom==> " + zoom);
            // Fences show once zoom reaches the city's area_show_level: with a level of 14, a zoom
            // of 13.5 hides them and 14 shows them.
            if (zoom < User.get().getCheckedCity().getCityInfo().getArea_show_level()) {
                FenceRepository.getInstance().changePolygonShow(false);
            } else {
                FenceRepository.getInstance().changePolygonShow(true);
            }
        } else if(msg.getTag1() == FNPageConstant.TAG_TAKE_PGOTO_ERROR){
            // checkOrderStatus re-fetches the order and switches to UseCarPage when an order comes
            // back.
            getPresenter().checkOrderStatus();
        }
    }

    public class UnlockCarViewHolder extends ViewDelegate.ViewHolder {

        private TextView plateText;
        private TextView brandText;
        private TextView addressText;
        private LinearLayout infoLayout;
        private ImageView carImage;
        private TextView statusText;

        /**
         * Public because the presenter reads it and closes it on error 90005. showDialog and
         * setDialog both dismiss the old dialog before replacing it, so at most one stays open.
         */
        public ConfirmDialog dialog;

        public UnlockCarViewHolder(View view) {
            super(view);
            plateText = view.findViewById(R.id.tv_car_id);
            brandText = view.findViewById(R.id.tv_car_brand);
            addressText = view.findViewById(R.id.tv_address);
            infoLayout = view.findViewById(R.id.car_info_layout);
            carImage = view.findViewById(R.id.iv_usecar_imag);
            statusText = view.findViewById(R.id.search_car_mode_text);

        }

        public void dismissDialog() {
            if ((dialog != null)) {
                dialog.dismissIfShowing();
            }
        }

        public void showDialog() {
            // The tbox request goes out before the dialog opens; unlockByBluetooth returns early
            // when the selected car has no bluetooth MAC, but the dialog is still shown.
            getPresenter().unlockByBluetooth();
            if (dialog != null) {
                dialog.dismissIfShowing();
            }
            dialog = new ConfirmDialog(UnlockCarPage.this.getContext(), 2131492951);
            dialog.bindConfirmDismiss();
            // Cancel leads to the condition page, whose OK result (code 42) comes back to
            // onActivityResult2 and unlocks the car. Confirm only dismisses, through
            // bindConfirmDismiss.
            dialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    dialog.dismiss();
                    getPresenter().goConditionPage();
                }
            });
            dialog.show();

        }

        public void setDialog(ConfirmDialog dialog) {

            // A null dialog is ignored and the current one stays open.
            if (dialog == null) return;
            if (this.dialog != null) {
                this.dialog.dismissIfShowing();
            }
            this.dialog = dialog;
            this.dialog.show();
        }

        public void bindCarInfo(OrderDetail orderDetail) {
            // Panels are rebuilt before the text fields are filled. orderDetail must be non-null.
            // An empty address leaves the previous address text in place.
            initPanels();
            if(orderDetail.getCar_info() != null) {
                plateText.setText(orderDetail.getCar_info().getCar_plate());
                brandText.setText(orderDetail.getCar_info().getCar_brand());
                if (!TextUtils.isEmpty(orderDetail.getCar_info().getAddress())) {
                    addressText.setText(orderDetail.getCar_info().getAddress());
                }
            }
            if(orderDetail.getCar_info() != null) {
                // The image path goes through CarType.fixImagePath before Glide loads it, with a
                // placeholder and cross-fade.
                DrawableRequestBuilder<String> builder = Glide.with(UnlockCarPage.this.getContext()).load(CarType.fixImagePath(orderDetail.getCar_info().getCar_image()));
                builder.crossFade();
                builder.placeholder(2131231445);
                builder.into(carImage);

                CarOrderHelper.fillTextRows(infoLayout, orderDetail.getCar_info().getInfo());
            }
        }

        public void showStatus(int status) {
            statusText.setText(StatusTexts.getSearchModeText(status));
        }

        /**
         * Takes seconds left until billing starts. Zero or less shows that billing has begun.
         * Otherwise it rounds up to whole minutes by adding one: 59 gives 1, 60 gives 2, 125 gives
         * 2 + 1 = 3.
         */
        public void showCountdown(int seconds) {
            String text = "";
            if (seconds <= 0) {
                text =  "订单已经开始计费";
            } else {
                int minuts = seconds / 60;
                if (minuts < 0) minuts = 1;
                else minuts += 1;
                text = SpannableUtils.plain(SpannableUtils.foregroundColor(Color.parseColor("#357CFE"), minuts + "分钟"), "后开始自动计费").toString();
            }
            // Before the first bindCarInfo the panel is null, so early countdown updates are
            // dropped.
            if (carInfoPanel != null)
                ((CarInfoUsePanel.CarInfoViewHolder) carInfoPanel.getBinding()).bindTitle(text);
        }


    }
}
