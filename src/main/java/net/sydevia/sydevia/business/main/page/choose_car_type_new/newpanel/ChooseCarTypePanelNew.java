/*
 * Drives a bottom-sheet panel where the user picks a car type for a pickup point, in either an
 * immediate mode or a pre-booked mode with a chosen start time. The panel handles clicks and
 * event-bus messages. It keeps mode, destination and walking-distance state in its own fields and
 * copies the mode, start time and car-type choice into the shared User singleton.
 * ChooseCarTypePresenter fetches the car types, and the inner CarTypeHolder owns the views, the
 * list adapter and the time-picker dialog. Choosing a destination, clearing it, switching to now
 * mode or confirming a time each asks the presenter for car types again, passing the destination
 * string and a "1" (now) or "2" (pre-booked) flag.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type_new.newpanel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.amap.api.maps.model.LatLng;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.CarPageHelper;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.car_type_detail.CarTypeDetailPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPresenter;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;
import net.sydevia.sydevia.fnframe.utils.TimeFormatter;
import net.sydevia.sydevia.fnframe.map.MapRouteCallback;
import net.sydevia.sydevia.fnframe.map.utils.MapDistanceUtil;
import net.sydevia.sydevia.fnframe.pagestack.PanelHolderFactory;
import net.sydevia.sydevia.fnframe.pagestack.PanelPresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.Logger;
import net.sydevia.sydevia.fnframe.tools.TimeUtil;
import net.sydevia.sydevia.fnframe.widget.BottomDialog;
import net.sydevia.sydevia.fnframe.widget.DialogClickListener;
import net.sydevia.sydevia.fnframe.widget.MDateTimePicker;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class ChooseCarTypePanelNew extends BasePanel implements View.OnClickListener {

    /**
     * The next onPageShow does its full reset only while this is true, and it clears the flag
     * first so the reset runs once.
     */
    public boolean needsRefresh;
    SendCarLocation sendLocation;
    /**
     * Index into carTypes of the category matched by selectCarType. It stays -1 until a match is
     * found. The adapter's selected row uses it, and resetSelection compares it with the holder's
     * selectedPosition.
     */
    int selectedCarIndex = -1;
    String endAddress;
    /**
     * Decides whether updateWalkTime adds the send-time intro, and whether the choose-type event
     * writes mode 2 (pre-booked) or mode 1 (now) into User.
     */
    private boolean isPreMode = false;
    /**
     * 1 for now mode, 2 for pre-booked mode. It is sent as a string to requestCarTypes when a
     * destination is chosen or cleared.
     */
    private int nowOrPre = 1;
    /**
     * Walking distance in meters to the pickup point. It is 10001 when the straight-line distance
     * is 10000 or more.
     */
    private int walkDistance;
    private List<CarTypeInfoBean> carTypes;
    /**
     * True when the pickup point's type is 1. Only then does tv_use_location open the station
     * page.
     */
    public boolean hasStation=false;
    /**
     * While true, autoShowTimePicker opens the pre-booked picker on first show, and closing that
     * picker without confirming posts TAG_BACK_BOTTOM_SHEET.
     */
    private boolean waitingForTime;
    /**
     * Standard location string of the chosen destination. It is emptied when the destination is
     * cleared and passed to every requestCarTypes call.
     */
    private String endLocationText;
    /**
     * Set after a confirmed time pick and reset when switching back to now mode.
     */
    boolean timeSelected=false;
    LatLng endLatLng;

    @Override
    public PanelHolderFactory.PanelHolder createViewHolder(View contentView) {
        return createCarTypeHolder(contentView);
    }

    @Override
    public PanelPresenter createPanelPresenter() {
        return createChooseCarTypePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.choose_car_type_sheet_layout;
    }

    public ChooseCarTypePresenter createChooseCarTypePresenter() {
        return new ChooseCarTypePresenter(this);
    }


    public CarTypeHolder createCarTypeHolder(View contentView) {
        return new CarTypeHolder(contentView);
    }

    @Override
    public boolean isTransparent() {
        return false;
    }

    /**
     * Routes clicks by view id and returns false for every id.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.button_car_preordain:
                UmengConstant.umPoint(getContext(), "G207");
                ((ChooseCarTypePresenter) getPresenter()).submitPreorder();
                break;
            case R.id.mode_pre_time:
                ((CarTypeHolder) getViewHolder()).openPreTimePicker();
                break;
            case R.id.car_detail:
                getPage().getPageSwitcher().showPage(getPage(), CarTypeDetailPage.class);
                break;
            case R.id.tv_use_location:
                // The use-location text opens the station page only when the pickup point is a
                // station. The "more" link below opens it unconditionally.
                if(hasStation){
                    getPage().getPageSwitcher().showPage(getPage(),StationDetailPage.class);
                }
                break;
            case R.id.tv_more:
                getPage().getPageSwitcher().showPage(getPage(),StationDetailPage.class);
                break;
            case R.id.more_coupon:
                // Nothing happens until the presenter holds a car type, because the coupon URL
                // needs its brand together with the checked city's name.
                if (((ChooseCarTypePresenter) getPresenter()).carType != null) {
                    String url = NetContract.URL_PRE_FIX_MWEB + "/user/brand-coupons?city=" + User.get().getCheckedCity().getName() + "&car_brand=" + ((ChooseCarTypePresenter) getPresenter()).carType.getCar_brand();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("FromCar", true);
                    bundle.putString("coupon_url", url);
                    getPage().getPageSwitcher().showPageWithBundle(getPage(), CouponPage.class, bundle);
                }
                break;
        }
        return false;
    }

    @Override
    public void onPageShow(Bundle data, boolean isPopBack) {
        // A full reset: register for bus events, clear the specify flag, the selection and the
        // stored names, switch to now mode, then reload the pickup point. The time picker is tried
        // last so it overrides now mode if the panel is waiting for a time.
        if (needsRefresh) {
            needsRefresh = false;
            EventBusHelper.register(this);
            User.get().setSpecify(false);
            ((CarTypeHolder) getViewHolder()).showDefaultMode();
            ((ChooseCarTypePresenter) getPresenter()).clearSelection();
            User.get().setCarTypeName(null);
            User.get().setCateName(null);
            refreshSendLocation();
            ((CarTypeHolder) getViewHolder()).autoShowTimePicker();
        }
    }

    /**
     * Does nothing when User has no pickup location. Otherwise it fills the address, toggles the
     * station link and works out the walking distance.
     */
    private void refreshSendLocation() {
        sendLocation = User.get().getSendCarLocation();
        if (sendLocation != null) {
            ((CarTypeHolder)getViewHolder()).descText.setVisibility(View.VISIBLE);
            ((CarTypeHolder)getViewHolder()).addressText.setText(sendLocation.getAddress());
            if(sendLocation.getPointType()==1){
                hasStation=true;
                ((CarTypeHolder)getViewHolder()).lookText.setVisibility(View.VISIBLE);
            }else{
                hasStation=false;
                ((CarTypeHolder)getViewHolder()).lookText.setVisibility(View.GONE);
            }
            double distance = MapDistanceUtil.calculateDistance(User.get().getLatestLatlng(), sendLocation.getLatLng());
            // A straight-line distance of 0 or less leaves the walk text unchanged. Under 10000 m,
            // a route lookup runs, and its callback later stores the walking meters and refreshes
            // the text. For example, 12000 m skips the lookup and stores 10001.
            if (distance > 0) {
                if (distance < 10000) {
                    MapDistanceUtil.calculateRouteDistance(User.get().getLatestLatlng(), sendLocation.getLatLng(), new MapRouteCallback.RouteDistanceListener() {
                        @Override
                        public void onDistance(int drivingMeter, int walkMeter, int driverCount) {
                            walkDistance = walkMeter;
                            updateWalkTime(walkDistance);
                        }
                    });
                } else {
                    // too far for a route lookup
                    walkDistance = 10001;
                    updateWalkTime(walkDistance);
                }
            }
        }
    }

    /**
     * In pre-booked mode only the formatted walk time is shown. In now mode, the first car type's
     * send-time intro is appended after a separator, or an empty string when the list is null or
     * empty.
     */
    private void updateWalkTime(int distance) {
        if (isPreMode) {
            ((CarTypeHolder)getViewHolder()).descText.setText("步行" + TimeFormatter.formatWalkTime(distance));
        } else {
            String timeDesc = "";
            if (carTypes != null && carTypes.size() > 0) {
                timeDesc = carTypes.get(0).getSend_time_intro();
            }
            ((CarTypeHolder)getViewHolder()).descText.setText("步行" + TimeFormatter.formatWalkTime(distance) + "，" + timeDesc);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        // Confirming a car type always records the mode. The category lookup and row label only
        // happen when the checked car info is marked as specified.
        if (msg.getTag1() == FNPageConstant.TAG_CHOOSE_CAR_TYPE_OK) {
            if (isPreMode) {
                User.get().setMode(2);
            } else {
                User.get().setMode(1);
            }
            if (User.get().getCheckedCarInfoBean() != null && User.get().getCheckedCarInfoBean().isSpecify()) {
                Bundle bundle = (Bundle) msg.getData();
                selectCarType(bundle.getString("tagType2"));
                if (!TextUtils.isEmpty(bundle.getString("tagType1"))) {
                    String tagType1 = bundle.getString("tagType1");
                    if (!TextUtils.isEmpty(tagType1)) {
                        // Removes a fixed prefix and the list markers "1.", "2." and "3.". The
                        // first comma-separated part becomes the row label, and the whole stripped
                        // text is stored in User. For example, prefix+"1.Alpha,2.Beta" gives
                        // "Alpha,Beta" and the label "Alpha".
                        String s = tagType1.replace("已选：", "").replace("1.", "").replace("2.", "").replace("3.", "");
                        String shortString = s.split(",")[0];
                        ((CarTypeHolder)getViewHolder()).adapter.setSelected(selectedCarIndex, shortString);
                        User.get().setCarTypeName(s);
                    }
                } else {
                    ((CarTypeHolder)getViewHolder()).adapter.setSelected(selectedCarIndex, "优先车型");
                }
                User.get().setSpecify(true);
            }
        }else if(msg.getTag1()==FNPageConstant.TYPE_SEARCH_ITEM ){
            // end address chosen: tag2 holds its text, data its position
            EventBusHelper.unregister(this);
            endAddress = msg.getTag2();
            endLatLng= (LatLng)msg.getData();
            endLocationText=User.get().getStandardLocationString((LatLng)msg.getData());
            ((CarTypeHolder)getViewHolder()).endAddressText.setText(endAddress);
            ((ChooseCarTypePresenter) getPresenter()).requestCarTypes(endLocationText,nowOrPre+"");
            if(!TextUtils.isEmpty(endAddress)){
                ((CarTypeHolder)getViewHolder()).clearButton.setVisibility(View.VISIBLE);
            }
            ((ShowCarPresenter)((ShowCarPage)getPage()).getPagePresenter()).updateEndLocation((LatLng)msg.getData());
        }
    }

    /**
     * Linear search for the first car type whose category name equals cateName. With no match or
     * an empty list, selectedCarIndex keeps its previous value.
     */
    private void selectCarType(String cateName) {
        if(carTypes!=null&&carTypes.size()>0) {
            for (int i = 0; i < carTypes.size(); i++) {
                if (carTypes.get(i).getCate_name().equals(cateName)) {
                    selectedCarIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public void onPageStart() {
        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
        ((CarTypeHolder)getViewHolder()).refreshTimeText();
    }

    @Override
    public void onPageEnd() {
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onPanelHide() {
        ((ChooseCarTypePresenter) getPresenter()).reset();
        if (((ChooseCarTypePresenter) getPresenter()).dialog != null) {
            ((ChooseCarTypePresenter) getPresenter()).dialog.dismiss();
            ((ChooseCarTypePresenter) getPresenter()).dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy because registrations from onPageShow, the end-address click or
        // the car-type click may still be active.
        EventBusHelper.unregister(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_click_left:
                // Now mode: switches the tabs, reloads car types with "1" and forgets any
                // confirmed time.
                isPreMode=false;
                UmengConstant.umPoint(getContext(), "G201");
                ((CarTypeHolder)getViewHolder()).showNowMode();
                nowOrPre=1;
                ((ChooseCarTypePresenter) getPresenter()).requestCarTypes(endLocationText,"1");
                timeSelected = false;
                break;
            case R.id.tv_click_right:
                // Pre-booked mode only sets the flag and opens the picker. Car types are reloaded
                // with "2" once a time is confirmed.
                nowOrPre = 2;
                UmengConstant.umPoint(getContext(), "G202");
                ((CarTypeHolder)getViewHolder()).showPreMode();
                ((CarTypeHolder)getViewHolder()).openPreTimePicker();
                break;
            case R.id.tv_show_time:
                ((CarTypeHolder)getViewHolder()).openPreTimePicker();
                break;
            case R.id.tv_look:
                getPage().getPageSwitcher().showPage(getPage(),StationDetailPage.class);
                break;
            case R.id.tv_address_end:
                // Registers before opening the search so the TYPE_SEARCH_ITEM result reaches
                // onEventMainThread.
                EventBusHelper.register(this);
                CarPageHelper.openAddressSearch(getPage(), (Bundle) null);
                break;
            case R.id.iv_clear:
                 // Clearing only acts on non-blank destination text. It empties the destination
                 // string, reloads car types with no destination and removes the end point from
                 // the map.
                 if(!TextUtils.isEmpty(((CarTypeHolder)getViewHolder()).endAddressText.getText().toString().trim())){
                     endLocationText="";
                     ((CarTypeHolder)getViewHolder()).clearButton.setVisibility(View.GONE);
                     ((CarTypeHolder)getViewHolder()).endAddressText.setText("");
                     ((ChooseCarTypePresenter) getPresenter()).requestCarTypes("",nowOrPre+"");
                     ((ShowCarPresenter)((ShowCarPage)getPage()).getPagePresenter()).updateEndLocation(null);
                 }
                break;
        }
        // Reports the click to the analytics helper after every branch has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A non-static inner holder, so it reads and writes the panel's fields (isPreMode,
     * walkDistance, carTypes, waitingForTime) directly.
     */
    public class CarTypeHolder extends PanelHolderFactory.PanelHolder {


        BottomDialog dialog;
        TextView leftTab;
        TextView rightTab;
        TextView timeText;
        private TextView addressText;
        private TextView descText;
        private TextView lookText;
        private View leftLine;
        private View rightLine;
        private RecyclerView carList;
        private View contentView;
        public CarTypeAdapter adapter;
        /**
         * Row last tapped through ll_car_info. resetSelection compares it with selectedCarIndex.
         */
        private int selectedPosition = 0;
        /**
         * Confirmed pick time in milliseconds. It is 0 in now mode, and it preselects the picker's
         * time.
         */
        private long startTime;
        /**
         * Makes autoShowTimePicker act at most once for this holder.
         */
        private boolean firstShow = true;
        private View otherView;
        /**
         * Reset to false each time a picker is built and set true on confirm, so the dismiss
         * listener can tell a cancel from a confirm.
         */
        private boolean pickConfirmed = false;
        TextView endAddressText;
        private View clearButton;

        /**
         * Looks up the views and wires the tabs, time, look, clear and end-address views to the
         * panel's onClick. The adapter starts with no data.
         */
        public CarTypeHolder(View contentView) {
            super(contentView);
            leftTab = (TextView) contentView.findViewById(R.id.tv_click_left);
            rightTab= (TextView) contentView.findViewById(R.id.tv_click_right);
            timeText= (TextView) contentView.findViewById(R.id.tv_show_time);
            addressText = (TextView) contentView.findViewById(R.id.tv_address);
            descText = (TextView) contentView.findViewById(R.id.tv_desc);
            lookText = (TextView) contentView.findViewById(R.id.tv_look);
            leftLine = contentView.findViewById(R.id.line_left);
            rightLine = contentView.findViewById(R.id.line_right);
            carList = (RecyclerView) contentView.findViewById(R.id.rv_list);
            this.contentView = contentView.findViewById(R.id.nsl_content);
            endAddressText= (TextView) contentView.findViewById(R.id.tv_address_end);
            clearButton=contentView.findViewById(R.id.iv_clear);
            this.otherView = contentView.findViewById(R.id.ll_show_other);
            lookText.setOnClickListener(ChooseCarTypePanelNew.this);
            rightTab.setOnClickListener(ChooseCarTypePanelNew.this);
            leftTab.setOnClickListener(ChooseCarTypePanelNew.this);
            timeText.setOnClickListener(ChooseCarTypePanelNew.this);
            contentView.findViewById(R.id.iv_clear).setOnClickListener(ChooseCarTypePanelNew.this);
            contentView.findViewById(R.id.tv_address_end).setOnClickListener(ChooseCarTypePanelNew.this);
            adapter = new CarTypeAdapter(null);
            carList.setLayoutManager(new LinearLayoutManager(getContext()));
            carList.setHasFixedSize(true);
            adapter.bindToRecyclerView(carList);
            adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    // The bean is taken from the adapter's current data at the tapped position.
                    final CarTypeInfoBean carTypeInfoBean = (CarTypeInfoBean) adapter.getData().get(position);
                    switch (view.getId()) {
                        case R.id.ll_show_price_detail:
                            // Opens car info at the "#pos2" section, but only when both a city and
                            // a pickup point are known.
                            if (User.get().getCheckedCity() != null && sendLocation != null) {
                                CarPageHelper.openCarInfo(getPage(), User.get().getCheckedCity().getName(), carTypeInfoBean.getCate_name(), 0, "#pos2",sendLocation.getAddress(),sendLocation.getStandLatLng(),endAddress,endLatLng,1,getStartTimeValue());
                            }
                            break;
                        case R.id.tv_car_type:
                            // Registers first so the TAG_CHOOSE_CAR_TYPE_OK event sent after
                            // choosing is delivered.
                            EventBusHelper.register(ChooseCarTypePanelNew.this);
                            ((ChooseCarTypePresenter)getPresenter()).selectCarType(position, carTypeInfoBean.getCate_name());
                            break;
                        case R.id.ll_car_info:
                            selectedPosition = position;
                            // Tapping a row other than the matched index drops the stored car-type
                            // name before the presenter selects that row.
                            if (position != selectedCarIndex) {
                                User.get().setCarTypeName(null);
                            }
                            ((ChooseCarTypePresenter) getPresenter()).selectCarIndex(position);
                            break;
                        case R.id.ll_safe:
                            // Same as the price-detail branch, but opens the "#pos1" section.
                            if (User.get().getCheckedCity() != null && sendLocation != null) {
                                CarPageHelper.openCarInfo(getPage(), User.get().getCheckedCity().getName(), carTypeInfoBean.getCate_name(), 0, "#pos1",sendLocation.getAddress(),sendLocation.getStandLatLng(),endAddress,endLatLng,1,getStartTimeValue());
                            }
                            break;
                    }
                }
            });

        }

        /**
         * Returns -1 when no time is set. For example, now mode leaves startTime at 0, which gives
         * -1.
         */
        private long getStartTimeValue() {
            return startTime>0?startTime:-1;
        }


        /**
         * When the tapped row differs from the matched index, clears the stored name and the
         * matched row's label.
         */
        public void resetSelection() {
            if (selectedPosition != selectedCarIndex) {
                User.get().setCarTypeName("");
                adapter.setSelected(selectedCarIndex, "");
            }
        }

        /**
         * The adapter and carTypes point at the same list, so updateWalkTime and selectCarType see
         * the data the list shows.
         */
        public void setCarTypes(List<CarTypeInfoBean> carTypeInfoBeanList) {
            adapter.setNewData(carTypeInfoBeanList);
            carTypes = carTypeInfoBeanList;
        }

        private void autoShowTimePicker() {
            // Only acts while waiting for a time and on the holder's first show. It switches to
            // pre-booked mode and opens the picker.
            if (waitingForTime && firstShow) {
                ((CarTypeHolder) getViewHolder()).showPreMode();
                ((CarTypeHolder) getViewHolder()).openPreTimePicker();
                firstShow = false;
            }
        }

        public  void onSelectionChanged(String dialogDesc, String title) {
        }

        public void showDefaultMode() {
            showNowMode();
        }

        /**
         * Clears the start time in User and here, so car-info pages get -1 and the picker opens
         * without a preselected time.
         */
        public void showNowMode() {
            isPreMode = false;
            updateWalkTime(walkDistance);
            User.get().setMode(1);
            User.get().setNowOrPre(1);
            ((CarTypeHolder) getViewHolder()).leftTab.setTextColor(getResources().getColor(R.color.c_3));
            ((CarTypeHolder) getViewHolder()).rightTab.setTextColor(getResources().getColor(R.color.c_6));
            ((CarTypeHolder)getViewHolder()).leftLine.setVisibility(View.VISIBLE);
            ((CarTypeHolder)getViewHolder()).rightLine.setVisibility(View.GONE);
            ((CarTypeHolder)getViewHolder()).timeText.setVisibility(View.GONE);
            ((CarTypeHolder)getViewHolder()).otherView.setVisibility(View.VISIBLE);
            User.get().clearStartTime();
            startTime = 0;
        }

        /**
         * Keeps any stored start time and shows it, or a placeholder string when none is set.
         */
        public void showPreMode() {
            isPreMode = true;
            updateWalkTime(walkDistance);
            User.get().setNowOrPre(2);
            ((CarTypeHolder) getViewHolder()).leftTab.setTextColor(getResources().getColor(R.color.c_6));
            ((CarTypeHolder) getViewHolder()).rightTab.setTextColor(getResources().getColor(R.color.c_3));
            ((CarTypeHolder)getViewHolder()).leftLine.setVisibility(View.GONE);
            ((CarTypeHolder)getViewHolder()).rightLine.setVisibility(View.VISIBLE);
            ((CarTypeHolder)getViewHolder()).timeText.setVisibility(View.VISIBLE);
            ((CarTypeHolder)getViewHolder()).otherView.setVisibility(View.GONE);
            refreshTimeText();
        }

        public void refreshTimeText() {
                if (User.get().getStarttime() > 0) {
                    timeText.setText(TimeUtil.format(User.get().getStarttime(), TimeUtil.FORMAT_TIME));
                } else {
                    timeText.setText(getString(R.string.pre_time));
                }
        }

        /**
         * Asks the presenter to open the picker, then marks User as pre-booked mode with the daily
         * flag off.
         */
        void openPreTimePicker() {
            UmengConstant.umPoint(ChooseCarTypePanelNew.this.getContext(), "A251");
            ((ChooseCarTypePresenter) getPresenter()).openTimePicker(true, 0);
            User.get().setFromNowDaily(false);
            User.get().setMode(2);
        }


        void showTimePicker(long min, long max, String time, int flag, final JsonObject func) {
            // Without both bounds of the range, no dialog is shown.
            if (min == 0 || max == 0)
                return;
            // Releases the previous dialog before replacing it, so only one picker is held.
            if (dialog != null) {
                dialog.release();
            }
            dialog = new BottomDialog(getContext(), R.layout.dialog_pick_time_week);
            dialog.setCanceledOnTouchOutside(true);
            final Window win = dialog.getWindow();
            // Bottom-anchored, full width, no padding, with a pop animation.
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setWindowAnimations(R.style.dialogPopAnimation);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            win.setAttributes(lp);

            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
            // The title is shown only when a time string is given.
            if (!TextUtils.isEmpty(time)) {
                title.setText(time);
                title.setVisibility(View.VISIBLE);
            }
            final MDateTimePicker picker = (MDateTimePicker) dialog.findViewById(R.id.m_time_picker);
            picker.setWeekVisible(false);
            picker.setRange(min, max, func);
            // Preselects the last confirmed time, or 0 when none has been confirmed.
            picker.setSelectTime(startTime);
            dialog.init();
            pickConfirmed = false;
            dialog.setConfirmListener(new DialogClickListener() {
                @Override
                public void doClick(View view) {
                    // Stores the pick in the holder and in User, takes the presenter out of now
                    // mode and reloads car types with "2". Because pickConfirmed is set before
                    // dismiss, the dismiss listener will not post the back event.
                    pickConfirmed = true;
                    String pickerTime = picker.getFormatTime();
                    long timeMillis = picker.getTimeInMills();
                    Logger.debug(pickerTime + "==" + timeMillis);
                    startTime = timeMillis;
                    ((ChooseCarTypePresenter)getPresenter()).nowMode = false;
                    timeText.setText(TimeUtil.format(timeMillis, TimeUtil.FORMAT_TIME));
                    User.get().setStartTime(timeMillis);
                    User.get().setPickerTime(pickerTime);
                    ((ChooseCarTypePresenter)getPresenter()).requestCarTypes(endLocationText,"2");
                    timeSelected = true;
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a picker opened while waiting for a time reacts. The flag is cleared,
                    // so later dismissals do nothing here.
                    if (waitingForTime) {
                        waitingForTime = false;
                        // picker closed without a confirmed time
                        if (!pickConfirmed) {
                            de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_BACK_BOTTOM_SHEET));
                        }
                    }
                }
            });
            dialog.show();
        }



        public void setDescText(String desc) {
            // Hides the description line when desc is null or empty.
            if (!TextUtils.isEmpty(desc)) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(desc);
            } else {
                descText.setVisibility(View.GONE);
            }
        }
    }


}
