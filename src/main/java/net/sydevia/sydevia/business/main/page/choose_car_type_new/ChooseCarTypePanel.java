/*
 * Drives the choose-car-type screen: a tab-linked ViewPager of CarTypeInfoPanel cards, an
 * instant/reserve mode switch, a start-time picker and the send-car address line. The panel
 * handles lifecycle and click routing and hands loading and ordering to ChooseCarTypePresenter.
 * The inner holder owns the views and rebuilds the pager whenever bindCarTypes receives a new
 * list. Mode, start time, selected car type names and the specify flag live in the shared User
 * singleton, which both the holder and the event handler write. A selection made on another page
 * arrives through the event bus as TAG_CHOOSE_CAR_TYPE_OK, is stored in selectIndex and is applied
 * to the pager on the next onStart2.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.car_type_detail.CarTypeDetailPage;
import net.sydevia.sydevia.business.main.page.choose_car_type.carTypeInfoPanel.CarTypeInfoPanel;
import net.sydevia.sydevia.business.main.page.choose_car_type.carTypeInfoPanel.MyVPPageAdapter;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.widget.MDateTimePicker;
import net.sydevia.sydevia.fnframe.widget.MyTabLayout;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class ChooseCarTypePanel extends BasePanel<ChooseCarTypePresenter, ChooseCarTypePanel.ChooseCarTypeHolder>
        implements View.OnClickListener {
    /**
     * Pager index to apply on the next onStart2; -1 means no selection is pending.
     */
    int selectIndex = -1;
    /**
     * Mirrors the current tab so the event handler can restore User mode 1 or 2.
     */
    private boolean isReserveMode = false;
    private boolean pendingAutoSelect;
    public boolean hasPendingSelect;
    /**
     * True when the send-car location is a station (point type 1). It gates the station page click
     * on the address container.
     */
    public boolean isStationPoint = false;

    /**
     * Set once a start time is confirmed in the picker. bindCarTypes then shows each type's
     * send-time text on its card.
     */
    boolean showSendTime = false;

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean annimation) {
        // The setup runs only when hasPendingSelect was set. The flag is cleared first so a later
        // onCreate2 does not repeat the setup.
        if (hasPendingSelect) {
            hasPendingSelect = false;
            EventBusHelper.registerIfNotRegistered(this);
            // Clears the previous selection state so a stale specify flag, car type name or
            // category cannot carry over. resetMode also clears the stored start time.
            User.get().setSpecify(false);
            getViewHolder().resetMode();
            getCurrentPresenter().setupPageListener();
            getCurrentPresenter().init();
            User.get().setCarTypeName(null);
            User.get().setCateName(null);

            refreshSendCarLocation();
        }
    }

    /**
     * Shows the stored send-car address. With no stored location, the views and isStationPoint
     * keep their current values.
     */
    private void refreshSendCarLocation() {
        SendCarLocation location = User.get().getSendCarLocation();
        if (location != null) {
            getViewHolder().walkTimeText.setVisibility(View.VISIBLE);
            getViewHolder().sendAddressText.setText(location.getAddress());
            if (location.getPointType() == 1) {
                isStationPoint = true;
                getViewHolder().stationDetailText.setVisibility(View.VISIBLE);
            } else {
                isStationPoint = false;
                getViewHolder().stationDetailText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean doClick(View v) {
        // Returns false whichever view was clicked.
        switch (v.getId()) {
            case R.id.tv_home_order_submit:
                UmengConstant.umPoint(getContext(), "G207");
                getCurrentPresenter().checkOrder();
                break;
            case 2131296445:
                getPage().getPageStack().openPage(getPage(), CarTypeDetailPage.class);
                break;
            case R.id.layout_right_action:
                getCurrentPresenter().openCarTypesPage();
                break;
            case R.id.rl_instant:
                getViewHolder().startInstantOrder();
                break;
            case R.id.tv_home_free_detail:
                getPage().getPageStack().openPage(getPage(), StationDetailPage.class);
                break;
            // Opens the station page only for a station point; for other locations the click does
            // nothing.
            case R.id.tv_set_send_container:
                if (isStationPoint) {
                    getPage().getPageStack().openPage(getPage(), StationDetailPage.class);
                }
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void onStart2() {
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        getViewHolder().refreshStartTime();
        // Index 0 is applied and then cleared. Other indices stay in selectIndex and are applied
        // again on each later start.
        if (-1 < selectIndex) {
            if (0 == selectIndex) {
                getViewHolder().carTypePager.setCurrentItem(0);
                selectIndex = -1;
            } else {
                // ViewPager does not call onPageSelected when setCurrentItem targets the page
                // already shown. So when the presenter already holds this index, the listener is
                // called directly to rerun the selection logic.
                if (getCurrentPresenter().selectedIndex == selectIndex) {
                    getCurrentPresenter().pageChangeListener.onPageSelected(selectIndex);
                } else {
                    getViewHolder().carTypePager.setCurrentItem(selectIndex);
                }
            }
        }
    }

    @Override
    public void onPause2() {
        // Stops location updates and closes any open loading dialog, so neither stays active while
        // the screen is paused.
        getCurrentPresenter().removeLocationListener();
        if (getCurrentPresenter().loadingDialog != null) {
            getCurrentPresenter().loadingDialog.dismiss();
        }
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy2() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131298154:
                getPage().getPageStack().openPage(getPage(), StationDetailPage.class);
                break;
            case R.id.tv_click_left:
                getViewHolder().setNormalMode();
                break;
            case R.id.tv_click_right:
                getViewHolder().setReserveMode();
                break;
            case R.id.tv_show_time:
                getViewHolder().startInstantOrder();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onCreate2.
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Keep
    public void onEventMainThread(BaseEventMsg baseEventMsg) {
        final int tag1 = baseEventMsg.getTag1();
        switch (tag1) {
            case FNPageConstant.TAG_CHOOSE_CAR_TYPE_OK:
                // The User mode is restored from the tab state first, so it is applied even when
                // the checks below return early.
                if (isReserveMode) {
                    User.get().setMode(2);
                } else {
                    User.get().setMode(1);
                }
                // Without a checked car bean marked as specified, nothing else changes: the submit
                // button, selectIndex and the labels stay as they were.
                if (User.get().getCheckedCarInfoBean() == null || !User.get().getCheckedCarInfoBean().isSpecify()) {
                    return;
                }
                getViewHolder().submitButton.setEnabled(true);
                Bundle bundle = (Bundle) baseEventMsg.getData();
                // A missing key defaults to index 0, which onStart2 applies once and then clears.
                selectIndex = bundle.getInt("selectIndex", 0);
                if (!TextUtils.isEmpty(bundle.getString("tagType1"))) {
                    String checkTagsText = bundle.getString("tagType1");
                    if (!TextUtils.isEmpty(checkTagsText)) {
                        getViewHolder().selectPanel(selectIndex);
                        // Strips the selected prefix and the numbered markers. For example, the
                        // prefix plus "1.A,2.B" becomes "A,B": the card shows "A" and User stores
                        // "A,B". Every occurrence of "1.", "2." or "3." is removed, including one
                        // inside a name.
                        String checkTags = checkTagsText.replace("已选：", "")
                                .replace("1.", "")
                                .replace("2.", "")
                                .replace("3.", "");
                        getViewHolder().selectedPanel.setFirstType(checkTags.split(",")[0]);
                        User.get().setCarTypeName(checkTags);
                    }
                } else {
                    // With no tag text, selectPanel is not called, so the default label goes to
                    // whichever panel was selected before.
                    getViewHolder().selectedPanel.setFirstType("优先车型");
                }
                //记录已指定过车型
                User.get().setSpecify(true);
                break;
        }
    }

    @Override
    public ChooseCarTypePresenter createPresenter() {
        return new ChooseCarTypePresenter(this);
    }

    @Override
    public ChooseCarTypeHolder createViewHolder(View rootView) {
        return new ChooseCarTypeHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_choose_car_type_new;
    }

    /**
     * Owns the screen's views and the pager contents. As an inner class it reads and writes the
     * outer panel's state and presenter directly.
     */
    public class ChooseCarTypeHolder extends ViewDelegate.ViewHolder {
        ConfirmDialog timePickerDialog;
        ViewPager carTypePager;
        Button submitButton;
        private TextView sendAddressText;
        private TextView walkTimeText;
        private View normalModeView;
        private View reserveModeView;
        List<CarTypeInfoPanel> carTypePanels;
        TextView startTimeText;
        TextView instantTab;
        TextView reserveTab;
        /**
         * Last confirmed start time in milliseconds, preselected the next time the picker opens;
         * it is 0 until a time is confirmed.
         */
        private long pickedTime;
        private MyTabLayout carTypeTabs;
        List<String> carTypeNames;
        /**
         * Card that receives the preferred-type label. bindCarTypes sets it to the first card and
         * selectPanel changes it.
         */
        public CarTypeInfoPanel selectedPanel;
        private TextView stationDetailText;
        /**
         * Makes the automatic reserve-and-pick flow in bindCarTypes happen at most once per
         * holder.
         */
        private boolean firstLoad = true;
        private TabLayout.OnTabSelectedListener tabSelectedListener;

        public ChooseCarTypeHolder(View rootView) {
            super(rootView);
            sendAddressText = rootView.findViewById(R.id.tv_send_car_address);
            walkTimeText = rootView.findViewById(R.id.tv_office_time);
            stationDetailText = rootView.findViewById(2131298154);
            normalModeView = rootView.findViewById(R.id.rl_normal_mode);
            reserveModeView = rootView.findViewById(R.id.rl_reserve_mode);
            submitButton = rootView.findViewById(R.id.tv_home_order_submit);
            carTypePager = rootView.findViewById(R.id.vp_car_type_category);
            carTypeTabs = rootView.findViewById(R.id.car_type_tab);
            instantTab = rootView.findViewById(R.id.tv_click_left);
            reserveTab = rootView.findViewById(R.id.tv_click_right);
            startTimeText = rootView.findViewById(R.id.tv_show_time);
            stationDetailText.setOnClickListener(ChooseCarTypePanel.this);
            reserveTab.setOnClickListener(ChooseCarTypePanel.this);
            instantTab.setOnClickListener(ChooseCarTypePanel.this);
            startTimeText.setOnClickListener(ChooseCarTypePanel.this);
        }

        /**
         * Requires bindCarTypes to have run and position to be within the card list; otherwise get
         * throws.
         */
        public void selectPanel(int position) {
            selectedPanel = carTypePanels.get(position);
            selectedPanel.setFirstType("优先车型");
        }

        public void resetMode() {
            setNormalMode();
        }

        /**
         * Records an analytics point, asks the presenter to load holiday times and sets User mode
         * 2, the same value setReserveMode uses.
         */
        void startInstantOrder() {
            UmengConstant.umPoint(getContext(), "A251");
            getCurrentPresenter().loadHolidayTime(true, 0);
            User.get().setFromNowDaily(false);
            User.get().setMode(2);
        }

        /**
         * Switches to instant mode: sets mode 1, swaps the tab colours and hides the reserve views
         * and start-time text. It also clears the stored start time so that time is not reused.
         */
        public void setNormalMode() {
            isReserveMode = false;
            User.get().setMode(1);
            getViewHolder().instantTab.setTextColor(getResources().getColor(R.color.black_1));
            getViewHolder().reserveTab.setTextColor(getResources().getColor(R.color.background_gray));
            getViewHolder().normalModeView.setVisibility(View.VISIBLE);
            getViewHolder().reserveModeView.setVisibility(View.GONE);
            getViewHolder().startTimeText.setVisibility(View.GONE);
            User.get().clearStartTime();
        }

        /**
         * Switches to reserve mode with mode 2. Unlike setNormalMode, it keeps the stored start
         * time and only refreshes its label.
         */
        public void setReserveMode() {
            isReserveMode = true;
            User.get().setMode(2);
            getViewHolder().instantTab.setTextColor(getResources().getColor(R.color.background_gray));
            getViewHolder().reserveTab.setTextColor(getResources().getColor(R.color.black_1));
            getViewHolder().normalModeView.setVisibility(View.GONE);
            getViewHolder().reserveModeView.setVisibility(View.VISIBLE);
            getViewHolder().startTimeText.setVisibility(View.VISIBLE);
            refreshStartTime();
        }

        /**
         * Builds a new bottom picker dialog limited to minTime..maxTime. A zero bound means no
         * range is known, and then nothing is shown. Any earlier dialog is dismissed first so only
         * one is open.
         */
        void showTimePicker(long minTime, long maxTime, String timePickerTitle, int position, JsonObject attrs) {
            if (minTime == 0 || maxTime == 0)
                return;
            if (timePickerDialog != null) {
                timePickerDialog.dismissIfShowing();
            }
            timePickerDialog = new ConfirmDialog(getContext(), 2131492983);
            timePickerDialog.setCanceledOnTouchOutside(true);
            Window window = timePickerDialog.getWindow();
            // Zero decor padding, MATCH_PARENT width and BOTTOM gravity together make the dialog
            // span the bottom edge of the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            TextView textView = timePickerDialog.findViewById(R.id.title);
            // The title view is made visible only when the title is non-empty.
            if (!TextUtils.isEmpty(timePickerTitle)) {
                textView.setText(timePickerTitle);
                textView.setVisibility(View.VISIBLE);
            }
            final MDateTimePicker picker = timePickerDialog.findViewById(R.id.activity_date_picker);
            timePickerDialog.findViewById(R.id.m_time_picker).setVisibility(View.GONE);
            picker.setHeaderVisibility(false);
            picker.setDateRange(minTime, maxTime, attrs);
            //以前选过的时间
            picker.setSelectTime(pickedTime);
            timePickerDialog.bindConfirmDismiss();
            // Here the primary button closes and the secondary one takes the time.
            timePickerDialog.getConfirmButton().setText("取消");
            timePickerDialog.getCancelButton().setText("确定");
            timePickerDialog.setCancelClickListener(new ThrottledClickListener() {

                @Override
                public void doClick(View view) {
                    // Confirming stores the time in the holder, the label and User, turns off the
                    // presenter's specify option and reloads the car types. showSendTime is set so
                    // that cards rebuilt afterwards show send times.
                    final String pickFormatTime = picker.getFormatTime();
                    final long pickTimeInMills = picker.getTimeInMills();
                    AppLogger.error(pickFormatTime + "==" + pickTimeInMills);
                    pickedTime = pickTimeInMills;
                    getCurrentPresenter().specifyEnabled = false;
                    startTimeText.setText(DateUtils.formatDateTime(pickTimeInMills, DateUtils.FORMAT_MD_H_M));
                    User.get().setStartTime(pickTimeInMills);
                    User.get().setPickerTime(pickFormatTime);
                    getCurrentPresenter().loadCarTypes4();
                    getOuterPanel().showSendTime = true;
                    timePickerDialog.dismiss();
                }
            });
            timePickerDialog.show();
        }

        /**
         * A positive User start time is shown as month-day hour:minute; 0 or less shows the
         * placeholder string.
         */
        public void refreshStartTime() {
            if (User.get().getStarttime() > 0) {
                startTimeText.setText(DateUtils.formatDateTime(User.get().getStarttime(), DateUtils.FORMAT_MD_H_M));
            } else {
                startTimeText.setText(getString(R.string.third_party_pick_up_car_time));
            }
        }

        /**
         * Replaces both lists and the adapter with new cards built from carTypes, one per entry
         * and in order, so card i matches tab i. An empty list makes get(0) throw.
         */
        public void bindCarTypes(List<CarTypeInfoBean> carTypes) {
            carTypePanels = new ArrayList<>();
            carTypeNames = new ArrayList<>();
            for (int i = 0; i < carTypes.size(); i++) {
                CarTypeInfoBean bean = carTypes.get(i);
                carTypeNames.add(bean.getCate_name());
                CarTypeInfoPanel panel = new CarTypeInfoPanel(getContext());
                if (showSendTime) {
                    panel.setArrivalTime(bean.getSend_time_intro());
                }
                panel.bindCarType((CommonBasePage) getPage(), bean, bean.getCate_name(), carTypes.size());
                carTypePanels.add(panel);
            }
            selectedPanel = carTypePanels.get(0);
            // An offscreen limit equal to the card count keeps every card attached, so the cards
            // keep their bound views while the user swipes.
            carTypePager.setOffscreenPageLimit(carTypes.size());
            carTypePager.setAdapter(new MyVPPageAdapter(carTypePanels, carTypeNames));
            carTypeTabs.setupWithViewPager(carTypePager);
            carTypeTabs.setupTabs();
            // Any listener from a previous bind is removed first, so repeated binds do not stack
            // listeners.
            if (tabSelectedListener != null) {
                carTypeTabs.removeOnTabSelectedListener(tabSelectedListener);
            }
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    carTypeTabs.setSelectTab(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            carTypeTabs.addOnTabSelectedListener(tabSelectedListener);
            // Runs the reserve-mode time flow automatically, only on the first bind and only when
            // pendingAutoSelect is set.
            if (pendingAutoSelect && firstLoad) {
                getViewHolder().setReserveMode();
                getViewHolder().startInstantOrder();
                firstLoad = false;
            }
        }

        /**
         * Joins the two values into one line: a fixed prefix, walkTime, a separator phrase,
         * arrivalTime and a fixed suffix. Both values are inserted as given.
         */
        public void setWalkArrival(String walkTime, String arrivalTime) {
            walkTimeText.setText("步行" + walkTime + "，预计" + arrivalTime + "送达");
        }

        /**
         * Gives anonymous listeners inside the holder a direct reference to the outer panel; the
         * picker uses it to set showSendTime.
         */
        final ChooseCarTypePanel getOuterPanel() {
            return ChooseCarTypePanel.this;
        }
    }
}
