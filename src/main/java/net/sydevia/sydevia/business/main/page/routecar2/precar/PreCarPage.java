/*
 * Map page for booking a car in advance. It attaches the action panel, drives the screen location
 * picker through PreCarPresenter, and forwards every click to that presenter. Its ViewHolder owns
 * the start-address, time and car-type labels and a single dialog slot. Results from the search
 * page (request 11), an order form (request 113) and the car type page (request 115) come back
 * through onPageResult, and a StartOrderEvent from EventBus also creates an order. Lifecycle
 * order: onCreate2 sets up the map and picker and registers sticky, onStart2 resumes, onPause2
 * pauses and unregisters, and onDestroy2 tears down.
 */
package net.sydevia.sydevia.business.main.page.routecar2.precar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.event.CarTypeEvent;
import net.sydevia.sydevia.business.data.event.StartOrderEvent;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.panel.action.ActionPanel;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MTimePicker;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * Description:预定用车页面
 */
public class PreCarPage extends BaseMapPage<PreCarPresenter, PreCarPage.ViewHolder> {

    /**
     * Becomes true once a searched address is applied in onPageResult. A later onCreate2 on the
     * same instance then skips re-centring on the saved location and rebuilding the picker
     * callback.
     */
    private boolean hasLocated;
    /**
     * Used as the timeType of orders created from StartOrderEvent. It starts at 0, which is the
     * value showTimePicker and loadPlanTime treat as the outbound start time rather than the
     * return time.
     */
    int planTimeType = 0;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.addCityButton(this);
    }

    @Override
    public PreCarPresenter createPresenter() {
        return new PreCarPresenter(this);
    }

    @Override
    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pre_sendcar;
    }

    //=========================页面交互模块=================================================================

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean isRestore) {
        super.onCreate2(savedInstanceState, isRestore);
        if (!isRestore) {
            // This runs only on a fresh create. Without that guard, restoring the page would
            // attach a second ActionPanel and zoom the map again. refreshMapLocation also stores
            // the fence overlay as the presenter's service area, which every service tip depends
            // on.
            new ActionPanel().attachToPage(this, R.id.action_panel_container_center_bottom);
            getMapPresenter().refreshMapLocation();
        }
        if (!hasLocated) {
            hasLocated = false;
            // The map is centred on the saved use-car location only when both it and its standard
            // LatLng exist. Otherwise the map stays where refreshMapLocation zoomed it.
            if (User.get().getUseCarLocation() != null && User.get().getUseCarLocation().getStandLatLng() != null) {
                LatLng moveTo = User.get().getUseCarLocation().getStandLatLng();
                mapHelper.moveTo(User.get().getUseCarLocation().getStandLatLng());
            }

            // A null moveTo means the picker callback never takes the one-shot searched-location
            // branch, so its status messages depend only on the picker status.
            getMapPresenter().createLocationPicker(null);
        }

        AppLogger.info("===================User.get().getMode():" + User.get().getMode());
        onModeChanged(User.get().getMode());

        // Sticky registration delivers an already-posted sticky event to the onEventMainThread
        // handlers right away. onStart2 later uses registerIfNotRegistered so it does not register
        // the page a second time.
        EventBus.getDefault().registerSticky(this);
    }


    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.confirmBtn:
                getMapPresenter().onConfirmClick();
                break;
            case R.id.preOrderList:
                getMapPresenter().toPreOrderList();
                break;
            case R.id.timeHelp:
                getMapPresenter().showTimeHelp();
                break;
            case R.id.priceHelp:
                getMapPresenter().showPriceHelp();
                break;
            // This opens the time picker with timeType 1, the return time. The presenter shifts
            // the start of its allowed window one day later.
            case R.id._PICKER_BACK:
                //弹出选择时间
                getMapPresenter().loadPlanTime(true, 1);
                break;
            case R.id.start_location:
                getMapPresenter().toSearchInput();
                break;
            case R.id._PICKER_CAR:
                // planTimeView is the view with id change_mode, whose text is set by the mode
                // dialog or by confirming the start time picker. Until it holds text, the car type
                // page cannot be opened.
                if (TextUtils.isEmpty(getBinding().planTimeView.getText().toString().trim())) {
                    MToast.makeText(getContext(), "请先选择用车时间", 0).show();
                } else {
                    getMapPresenter().toCarTypePage();
                }


                break;
            case R.id.change_mode:
                getBinding().showModeDialog();

                break;
            case R.id.close_tip:
                getBinding().tipLayout.setVisibility(View.GONE);

                break;
            default:
                break;
        }
        return false;
    }


    @Override
    public void onStart2() {
        // This is the counterpart of onPause2. The picker resumes and EventBus registration is
        // restored each time the page becomes visible again.
        mapHelper.getLocationPicker().resume();
        getMapPresenter().startOrderWatch();
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void onPause2() {
        mapHelper.getLocationPicker().pause();
        // After this the page gets no EventBus events until onStart2 registers it again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy2() {
        mapHelper.getLocationPicker().destroy();
        // This pairs with startOrderWatch, which is called from onStart2 and from placeOrder after
        // a successful order.
        getMapPresenter().stopOrderWatch();
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        // Request 11 is the SearchInputPage opened by toSearchInput. A resultCode of -1 is
        // Activity.RESULT_OK, and the result must carry a destination_latlng point.
        if (requestCode == 11) {
            if (resultCode == -1 && data != null && data.hasExtra("destination_latlng")) {
                LatLonPoint point = data.getParcelableExtra("destination_latlng");
                if (point != null) {
                    LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                    String name = data.getStringExtra("destination_name");
                    // The chosen address is written to OrderInfo2, User and the start label before
                    // the picker is touched. Later checks such as checkOrderError therefore see
                    // the new location.
                    getMapPresenter().getOrderInfo().setLocation(name, latLng);
                    User.get().setUseCarLocation(name, latLng);
                    getBinding().setStartText(name);
                    mapHelper.getLocationPicker().pause();
                    hasLocated = true;
                    // locationSelected must be set before createLocationPicker. While it is true,
                    // the presenter ignores reverse-geocode results, so the searched name is not
                    // overwritten. The picker's next status message then shows the service tip for
                    // this latLng and clears the flag.
                    getMapPresenter().locationSelected = true;
                    getMapPresenter().createLocationPicker(latLng);
                    AppLogger.debug("=======================moveMap:" + latLng);
                    mapHelper.animateTo(latLng, 1000);
                }
            }
        } else if (requestCode == 113) {
            // Request 113 is handled only for RESULT_OK with order_form set to true. A missing or
            // empty insurance is sent as "0", and backTimePosition (default 0) is passed on as the
            // order's timeType.
            if (resultCode == -1 && data != null && data.getBooleanExtra("order_form", false)) {
                String insurance = data.getStringExtra("insurance");
                int backTimePosition = data.getIntExtra("backTimePosition", 0);
                getMapPresenter().createOrder(TextUtils.isEmpty(insurance) ? "0" : insurance, backTimePosition);
            }
        } else if (requestCode == 115) {
            // This refreshes the car type label whatever the result code was. refreshCarType
            // itself does nothing when User holds no car type.
            getBinding().refreshCarType();
        }
    }

    @Keep
    public void onEventMainThread(StartOrderEvent event) {
        // Empty builder text is sent as insurance "0", the same default used for request 113.
        getMapPresenter().createOrder(TextUtils.isEmpty(event.getStringBuilder().toString())
                ? "0" : event.getStringBuilder().toString(), planTimeType);
    }

    @Keep
    public void onEventMainThread(CarTypeEvent event) {

    }


    /**
     * showConfirmDialog runs this only after its dialog has been dismissed.
     */
    interface OnConfirmListener {
        void onConfirm();

    }

    public void onModeChanged(int type) {

    }

    /**
     * All dialogs share the loadingDialog slot. Each show method dismisses the current dialog
     * before replacing it, so at most one of these dialogs is open at a time.
     */
    public class ViewHolder extends ViewDelegate.ViewHolder {
        TextView planTimeView;
        TextView backTimeView;
        private View contentView;
        ConfirmDialog loadingDialog;
        TextView startTimeView;
        TextView carTypeView;
        RelativeLayout tipLayout;

        public ViewHolder(View v) {
            super(v);
            TextView preOrderView = v.findViewById(R.id.preOrderList);
            contentView = v.findViewById(R.id.pickerContainer);
            startTimeView = v.findViewById(R.id.start_location);
            // The labels are bound by these ids: planTimeView to change_mode, backTimeView to
            // _PICKER_BACK and carTypeView to _PICKER_START. startTimeView shows the start address
            // through setStartText.
            planTimeView = v.findViewById(R.id.change_mode);
            backTimeView = v.findViewById(R.id._PICKER_BACK);
            carTypeView = v.findViewById(R.id._PICKER_START);
            tipLayout = v.findViewById(R.id.rlTip);

        }


        public void setStartText(String startAddress) {
            startTimeView.setText(startAddress);
        }


        public void showConfirmDialog(OnConfirmListener onConfirmListener) {
            if (loadingDialog != null) {
                loadingDialog.dismissIfShowing();
            }
            // The dialog cannot be closed by back or by an outside touch. Its cancel click
            // listener dismisses it first and then runs onConfirm.
            loadingDialog = new ConfirmDialog(PreCarPage.this.getContext(), 2131492931);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.bindConfirmDismiss();
            loadingDialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View view) {
                    loadingDialog.dismiss();
                    onConfirmListener.onConfirm();
                }
            });

            loadingDialog.show();

        }

        void showModeDialog() {
            if (loadingDialog != null) {
                loadingDialog.dismissIfShowing();
            }
            loadingDialog = new ConfirmDialog(PreCarPage.this.getContext(), 2131492966);
            loadingDialog.setCanceledOnTouchOutside(true);
            TextView yuyue = loadingDialog.findViewById(R.id.yuyue);
            TextView zhijie = loadingDialog.findViewById(R.id.zhijie);
            // Choosing this option sets mode 1 and the precar_option1 label, and clears the car
            // type in both the view and User. It also sets the start time to now, so
            // checkOrderError's start-time check passes without a picker.
            yuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingDialog.dismiss();
                    getBinding().planTimeView.setText(getString(R.string.precar_option1));
                    User.get().setMode(1);
                    getBinding().carTypeView.setText("");
                    User.get().setCarTypeInfo(null);
                    getMapPresenter().getOrderInfo().setStartTime(System.currentTimeMillis());

                }
            });
            // Choosing this option sets mode 2, clears the car type, and requests the start-time
            // window (timeType 0). The start time is set only when that picker is confirmed.
            zhijie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingDialog.dismiss();
                    getMapPresenter().loadPlanTime(true, 0);
                    User.get().setFromNowDaily(false);
                    User.get().setMode(2);
                    getBinding().carTypeView.setText("");
                    User.get().setCarTypeInfo(null);

                }
            });

            loadingDialog.show();

        }

        /**
         * A null dialog is ignored, and the current dialog stays open.
         */
        public void showDialog(ConfirmDialog dialog) {
            if (dialog == null) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismissIfShowing();
            }
            loadingDialog = dialog;
            loadingDialog.show();
        }

        void showTimePicker(long startTime, long endTime, String tip, int timeType) {
            // If either bound is 0, no picker is shown and the current dialog is left untouched.
            if (startTime == 0 || endTime == 0) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismissIfShowing();
            }
            loadingDialog = new ConfirmDialog(PreCarPage.this.getContext(), 2131492998);
            // The dialog is laid out as a full-width bottom sheet with no decor padding and the
            // BottomDialog animation.
            loadingDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
            Window window = loadingDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            TextView titleView = loadingDialog.findViewById(R.id.description_text);

            //提示
            String message = tip;
            // The description is shown only for a non-empty tip. Otherwise it keeps the visibility
            // set in the layout.
            if (!TextUtils.isEmpty(message)) {
                titleView.setText(message);
                titleView.setVisibility(View.VISIBLE);
            }

            MTimePicker timePicker = loadingDialog.findViewById(R.id.timePicker);
            timePicker.setTitleVisible(false);

            timePicker.setMinTime(startTime);
            timePicker.setMaxTime(endTime);
            // The picker's selectable range is limited to the presenter's window, already
            // converted to milliseconds.
            loadingDialog.bindConfirmDismiss();

            loadingDialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View view) {
                    // The confirm action sits on the cancel click listener. For timeType 0 it
                    // fills planTimeView, User's start and picker time, and OrderInfo2.startTime.
                    // For any other timeType it fills the return-time label, User's pre time and
                    // back time, and OrderInfo2.backTime.
                    String formatTime = timePicker.getFormatTime();

                    long startTime = timePicker.getTimeInMills();
                    if (timeType == 0) {
                        planTimeView.setText(formatTime);
                        User.get().setStartTime(startTime);
                        User.get().setPickerTime(formatTime);


                        getMapPresenter().getOrderInfo().setStartTime(timePicker.getTimeInMills());

                    } else {
                        backTimeView.setText(formatTime);
                        User.get().setPreTime(startTime);
                        User.get().setBackPickTime(formatTime);
                        getMapPresenter().getOrderInfo().setBackTime(timePicker.getTimeInMills());

                    }
                    loadingDialog.dismiss();
                }
            });

            loadingDialog.show();
        }

        void showLoadingDialog() {
            if (loadingDialog != null) {
                loadingDialog.dismissIfShowing();
            }
            loadingDialog = new ConfirmDialog(PreCarPage.this.getContext(), 2131492941);
            // This is shown after certain successful orders while startOrderWatch runs.
            loadingDialog.bindCancelDismiss();
            loadingDialog.show();
        }

        public String getTipMessage() {
            return null;
        }

        public void refreshCarType(){
            // Only non-null car type info updates the label. Otherwise the label keeps its current
            // text, which the mode dialog may already have cleared.
            if (User.get().getCarTypeInfo() != null ){
                carTypeView.setText(User.get().getCarTypeInfo().getCar_brand());
            }
        }
    }

}
