/*
 * Runs the map page where the user picks a car category and a send mode (instant or pre-order)
 * before ordering. On first creation, onCreate2 resets the shared User state (specify flag, mode,
 * car type and category names), initialises the presenter and fills in the send location. When
 * given a car type list, bindCarTypes builds one CarTypeInfoPanel per category inside a tabbed
 * ViewPager. The mode tabs write User mode 1 or 2 and show or hide the start time, and confirming
 * a time in the picker stores it in User and reloads car types. A result with request code 115
 * stores a target page in pendingIndex, which onStart2 then applies to the pager. Most state is
 * shared through the User singleton and the presenter's fields.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.page.car_type_detail.CarTypeDetailPage;
import net.sydevia.sydevia.business.main.page.choose_car_type.carTypeInfoPanel.CarTypeInfoPanel;
import net.sydevia.sydevia.business.main.page.choose_car_type.carTypeInfoPanel.MyVPPageAdapter;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MDateTimePicker;
import net.sydevia.sydevia.fnframe.widget.MyTabLayout;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class ChooseCarTypeNewPage extends BaseMapPage<ChooseCarTypePresenter, ChooseCarTypeNewPage.CarTypeViewHolder>
        implements View.OnClickListener {

    /**
     * The page index to jump to on the next onStart2; -1 means there is none. It is set from the
     * request 115 result.
     */
    int pendingIndex = -1;
    /**
     * Mirrors which mode tab is active. onActivityResult2 uses it to restore User mode after
     * another screen has changed it.
     */
    private boolean preOrderSelected = false;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setBackgroundResource(R.color.alpha_null);
        titleBar.setBackButton(R.drawable.selector_title_bar_back, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                getPageStack().goBack(ChooseCarTypeNewPage.this, null);
            }
        });
        titleBar.addRightButton(attachedContext.getResources().getString(R.string.put_car_rule), new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                // Without a checked city the rule page is not opened, because its URL needs the
                // city name as the city query parameter.
                if (User.get().getCheckedCity() == null) {
                    return;
                }
                String url = NetContract.WEB_URL_SEND_RULE + "?city=" + User.get().getCheckedCity().getName();
                WebPageUtils.openWebPageWithCity(ChooseCarTypeNewPage.this, url, attachedContext.getResources().getString(R.string.put_car_rule));
            }
        });

        // With no checked city the title is left unset.
        if (User.get().getCheckedCity() != null) {
            titleBar.setTitleWithColor(User.get().getCheckedCity().getSimpleName(), R.color.color_323334);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_choose_car_type_new;
    }

    @Override
    public ChooseCarTypePresenter createPresenter() {
        return new ChooseCarTypePresenter(this);
    }

    @Override
    public CarTypeViewHolder createViewHolder(View rootView) {
        return new CarTypeViewHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        // On recreation all setup is skipped, and the state already held in User and the presenter
        // is kept as it is.
        if (!isRecreate) {
            User.get().setSpecify(false);
            // Puts User in mode 1 with the start time cleared before presenter().init() runs.
            viewHolder().resetMode();
            presenter().init();
            presenter().setupViewPager();
            User.get().setCarTypeName(null);
            User.get().setCateName(null);
            updateSendCarLocation();
            if (getArguments() != null) {
                // bindCarTypes reads canPreOrder, so any bind that happens before this line sees
                // false.
                canPreOrder = getArguments().getBoolean("canPreOrder", false);
            }
        }
    }

    private boolean canPreOrder;

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.choose_car_type_detail_back_btn:
                getPageStack().goBack(this,null);
                break;
            case R.id.car_type_detail_pick_btn:
                UmengConstant.umPoint(getContext(), "G207");
                presenter().checkUserStateBeforeOrder();
                break;
            case R.id.choose_car_pre_order_type_img:
                viewHolder().orderNow();
                break;
            case R.id.choose_car_type_detail_car_type_rule:
                getPageStack().openPage(this, CarTypeDetailPage.class);
                break;
            case 2131298481:
                // Opens the station detail page only when the send location is a pickup point, as
                // set in updateSendCarLocation.
                if (isPickupPoint) {
                    getPageStack().openPage(this, StationDetailPage.class);
                }
                break;
            case 2131298194:
                getPageStack().openPage(this, StationDetailPage.class);
                break;
            case R.id.fy_choose_car_type_location_top_menu_address:
                presenter().openCarsTypePage();
                break;
        }
        return false;

    }

    private void updateSendCarLocation() {
        SendCarLocation sendCarLocation = User.get().getSendCarLocation();
        // With no send location, the address views and isPickupPoint keep their previous values.
        if (sendCarLocation != null) {
            viewHolder().addressText.setText(sendCarLocation.getAddress());
            // Point type 1 counts as a pickup point: the station detail link is shown, with a
            // store icon carrying the car count. Any other type hides the link and shows the plain
            // point icon.
            if (sendCarLocation.getPointType() == 1) {
                isPickupPoint = true;
                viewHolder().stationDetailText.setVisibility(View.VISIBLE);
                ImageLoaderHelper.showStoreIcon(viewHolder().carNumView, sendCarLocation.getCarNum());
            } else {
                isPickupPoint = false;
                viewHolder().stationDetailText.setVisibility(View.GONE);
                ImageLoaderHelper.showPointIcon(viewHolder().carNumView);
            }
        }
    }

    /**
     * Becomes true once a time is confirmed in the picker. After that, each bindCarTypes call
     * fills in the arrival time on every panel. This class never resets it.
     */
    boolean showSendTime = false;

    @Override
    public void onClick(View v) {
        // The station detail text is handled by this switch, and the three mode and time views by
        // the identity checks below. Each of the four listened views follows a single path.
        switch (v.getId()) {
            case R.id.txt_station_detail:
                getPageStack().openPage(this,StationDetailPage .class);
                break;

        }
        if (v == viewHolder().instantTab) {
            viewHolder().selectInstantMode();
        } else if (v == viewHolder().preOrderTab) {
            viewHolder().selectPreOrderMode();
        } else if (v == viewHolder().startTimeText) {
            // Tapping the start time text runs the same flow as the pre-order button: it loads
            // plan times and sets mode 2.
            viewHolder().orderNow();
        }
    }

    @Override
    public void onStart2() {
        MobclickAgent.onPageStart(getClass().getSimpleName());
        presenter().startOrderWatch();
        // Re-read on every start, because the User start time may have changed while another
        // screen was open.
        viewHolder().refreshStartTimeText();
        if (pendingIndex > -1) {
            // Index 0 jumps to the first page and clears pendingIndex. For any other index, if it
            // already equals the presenter's selectedPosition, setCurrentItem would fire no page
            // change, so the listener is called directly. For example, pendingIndex 2 with
            // selectedPosition 2 calls onPageSelected(2), while pendingIndex 2 with
            // selectedPosition 1 moves the pager to page 2.
            if (pendingIndex == 0) {
                viewHolder().carTypePager.setCurrentItem(0);
                pendingIndex = -1;
            } else {
                if (pendingIndex == presenter().selectedPosition) {
                    presenter().pageChangeListener.onPageSelected(pendingIndex);
                } else {
                    viewHolder().carTypePager.setCurrentItem(pendingIndex);
                }
            }
        }

    }


    @Override
    public void onPause2() {
        // Stops location updates and closes any open presenter dialog while the page is not
        // visible.
        presenter().stopLocationListener();
        if (presenter().dialog != null) {
            presenter().dialog.dismiss();
        }
    }

    @Override
    public void onDestroy2() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        presenter().stopOrderWatch();
    }

    public boolean isPickupPoint = false;

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Runs for every result, whatever its request code, and resets User mode from the active
        // tab, since orderNow sets mode 2 even while the instant tab is shown.
        if (preOrderSelected) {
            User.get().setMode(2);
        } else {
            User.get().setMode(1);
        }
        if (requestCode == 115 && data != null) {
            // The 115 result is applied only when the checked car info is marked as specified.
            // Otherwise the button state, pendingIndex and labels stay unchanged.
            if (User.get().getCheckedCarInfoBean() != null) {
                if (User.get().getCheckedCarInfoBean().isSpecify()) {
                    viewHolder().confirmButton.setEnabled(true);
                    Bundle bundle = data.getExtras();
                    // selectIndex defaults to 0, which onStart2 treats as a jump to the first
                    // page.
                    pendingIndex = bundle.getInt("selectIndex", 0);
                    if (!TextUtils.isEmpty(bundle.getString("tagType1"))) {
                        String firstTag = bundle.getString("tagType1");
                        if (!TextUtils.isEmpty(firstTag)) {
                            // Strips the "已选：" prefix and the "1." "2." "3." markers anywhere in
                            // the string. For example, "已选：1.A,2.B" becomes "A,B": the panel shows
                            // "A" and User stores "A,B".
                            firstTag = firstTag.replace("已选：", "");
                            firstTag = firstTag.replace("1.", "");
                            firstTag = firstTag.replace("2.", "");
                            firstTag = firstTag.replace("3.", "");
                            viewHolder().currentPanel.setFirstType(firstTag.split(",")[0]);
                            User.get().setCarTypeName(firstTag);
                        }
                    } else {
                        // Without tagType1, the panel falls back to the same default label that
                        // selectPanel sets.
                        viewHolder().currentPanel.setFirstType("优先车型");
                    }
                    User.get().setSpecify(true);
                }
            }
        }
    }

    /**
     * Holds the page's views together with the mode, time and panel state that the presenter
     * drives through viewHolder().
     */
    public class CarTypeViewHolder extends ViewDelegate.ViewHolder {
        private TextView addressText;
        private TextView distanceText;
        private ImageView carNumView;
        Button confirmButton;
        TextView preOrderTab;
        TextView instantTab;
        TextView startTimeText;
        private TextView stationDetailText;
        ViewPager carTypePager;
        /**
         * panels and categoryNames run in parallel, so index i in each is the same category. Both
         * are rebuilt on every bindCarTypes call.
         */
        List<CarTypeInfoPanel> panels;
        List<String> categoryNames;
        private MyTabLayout tabLayout;

        /**
         * The panel for the selected category. bindCarTypes resets it to the first panel, and
         * selectPanel changes it.
         */
        public CarTypeInfoPanel currentPanel;

        public CarTypeViewHolder(View rootView) {
            super(rootView);
            addressText = rootView.findViewById(R.id.choose_car_type_location_top_menu_address);
            distanceText = rootView.findViewById(R.id.choose_car_type_location_top_menu_meter);
            stationDetailText = rootView.findViewById(R.id.txt_station_detail);
            carNumView = rootView.findViewById(R.id.iv_car_num);
            confirmButton = rootView.findViewById(R.id.car_type_detail_pick_btn);
            carTypePager = rootView.findViewById(R.id.car_type_view_pager);
            tabLayout = (MyTabLayout) rootView.findViewById(R.id.tab_layout);
            instantTab = rootView.findViewById(R.id.send_mode_now);
            preOrderTab = rootView.findViewById(R.id.send_mode_pre);
            startTimeText = rootView.findViewById(R.id.choose_time);
            // The page itself listens to these four views, and onClick routes them.
            stationDetailText.setOnClickListener(ChooseCarTypeNewPage.this);
            preOrderTab.setOnClickListener(ChooseCarTypeNewPage.this);
            instantTab.setOnClickListener(ChooseCarTypeNewPage.this);
            startTimeText.setOnClickListener(ChooseCarTypeNewPage.this);


        }

        /**
         * position must be a valid index into panels. Selecting a panel also resets its label to
         * the default.
         */
        public void selectPanel(int position){
                currentPanel = panels.get(position);
                currentPanel.setFirstType("优先车型");
        }

        public void resetMode() {
            selectInstantMode();
        }

        /**
         * Makes the automatic pre-order from canPreOrder run only once for this holder, on the
         * first bind.
         */
        private boolean pendingPreOrder = true;

        /**
         * Does not switch the tab styling. It asks the presenter for plan times with (true, 0),
         * clears the from-now-daily flag and sets mode 2.
         */
        void orderNow() {
            UmengConstant.umPoint(getContext(), "A251");
            presenter().loadHolidayPlanTime(true, 0);
            User.get().setFromNowDaily(false);
            User.get().setMode(2);
        }

        /**
         * Clears the User start time, so loads made in instant mode do not carry a time picked
         * earlier.
         */
        public void selectInstantMode() {
            preOrderSelected = false;
            User.get().setMode(1);
            viewHolder().instantTab.setTextColor(getResources().getColor(2131099996));
            viewHolder().preOrderTab.setTextColor(getResources().getColor(R.color.color_898E99));
            viewHolder().instantTab.setBackgroundResource(R.drawable.shape_choose_car_type_instant_select);
            viewHolder().preOrderTab.setBackgroundColor(getResources().getColor(2131099996));
            viewHolder().startTimeText.setVisibility(View.GONE);
            User.get().clearStartTime();
        }

        /**
         * Unlike instant mode, this keeps any existing start time and shows it through
         * refreshStartTimeText.
         */
        public void selectPreOrderMode() {
            preOrderSelected = true;
            User.get().setMode(2);
            viewHolder().instantTab.setTextColor(getResources().getColor(R.color.color_898E99));
            viewHolder().preOrderTab.setTextColor(getResources().getColor(2131099996));
            viewHolder().instantTab.setBackgroundColor(getResources().getColor(2131099996));
            viewHolder().preOrderTab.setBackgroundResource(R.drawable.shape_choose_car_type_instant_select);
            viewHolder().startTimeText.setVisibility(View.VISIBLE);
            refreshStartTimeText();
        }

        /**
         * The last time confirmed in the picker, 0 until the first confirmation. Because it lives
         * on the holder, it survives each new dialog.
         */
        private long selectedTime;

        ConfirmDialog timePickerDialog;

        void showTimePicker(long minTime, long maxTime, String pickText, int selFlag, JsonObject selectedTimeObj) {

            // A zero bound means no usable range, so no dialog is shown.
            if (minTime == 0 || maxTime == 0) {
                return;
            }
            // Closes the previous dialog so that only one picker is ever shown.
            if (timePickerDialog != null) {
                timePickerDialog.dismissIfShowing();
            }

            timePickerDialog = new ConfirmDialog(getContext(), R.layout.layout_time_picker_dialog);
            timePickerDialog.setCanceledOnTouchOutside(true);
            Window window = timePickerDialog.getWindow();
            // Removes padding and sets full width and bottom gravity, so the dialog sits as a
            // sheet along the bottom edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.MDialogBottomAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);

            TextView titleText = timePickerDialog.findViewById(R.id.title_text);
            // The title is shown only for non-empty text; otherwise it keeps its visibility from
            // the layout.
            if (!TextUtils.isEmpty(pickText)) {
                titleText.setText(pickText);
                titleText.setVisibility(View.VISIBLE);
            }

            MDateTimePicker picker = timePickerDialog.findViewById(R.id.timepicker);

            picker.setHeaderVisibility(false);
            picker.setDateRange(minTime, maxTime, selectedTimeObj);
            // The picker opens at the last chosen time, kept within the bounds. That is 0 until a
            // time has been picked, which opens it at the earliest allowed time.
            picker.setSelectTime(selectedTime);

            timePickerDialog.bindConfirmDismiss();
            // The listener set here is the one that stores the chosen time and reloads car types,
            // whatever its setter is called.
            timePickerDialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    String format = picker.getFormatTime();
                    long stime = picker.getTimeInMills();
                    AppLogger.error(format + "==" + stime);
                    // Stores the time in the holder and in User before loadCarTypes2 is called, so
                    // the reload can read the new start time.
                    selectedTime = stime;
                    presenter().specifyFlag = false;
                    startTimeText.setText(DateUtils.formatDateTime(stime, DateUtils.FORMAT_MD_H_M));
                    User.get().setStartTime(stime);
                    User.get().setPickerTime(format);
                    presenter().loadCarTypes2();
                    showSendTime = true;
                    timePickerDialog.dismiss();
                }
            });

            timePickerDialog.show();

        }

        public void refreshStartTimeText() {
            // A positive start time is shown as month, day, hour and minute; a start time of 0 or
            // less shows the placeholder string.
            if (User.get().getStarttime() > 0) {
                startTimeText.setText(DateUtils.formatDateTime(User.get().getStarttime(), DateUtils.FORMAT_MD_H_M));
            } else {
                startTimeText.setText(getString(R.string.choose_car_type_start_time_text));
            }
        }

        /**
         * Expects a non-empty list: with an empty list, panels.get(0) throws
         * IndexOutOfBoundsException.
         */
        public void bindCarTypes(List<CarTypeInfoBean> carTypeList) {
            panels = new ArrayList<>();
            categoryNames = new ArrayList<>();
            for (int i = 0; i < carTypeList.size(); i++) {
                CarTypeInfoBean carTypeInfoBean = carTypeList.get(i);
                categoryNames.add(carTypeInfoBean.getCate_name());

                CarTypeInfoPanel panel = new CarTypeInfoPanel(getContext());
                if (showSendTime) {
                    panel.setArrivalTime(carTypeInfoBean.getSend_time_intro());
                }
                panel.bindCarType(ChooseCarTypeNewPage.this,carTypeInfoBean, carTypeInfoBean.getCate_name(), carTypeList.size());
                panels.add(panel);
            }
            currentPanel = panels.get(0);
            // Keeping every page offscreen leaves all panels attached, so they are not rebuilt
            // when the user swipes between categories.
            carTypePager.setOffscreenPageLimit(carTypeList.size());
            carTypePager.setAdapter(new MyVPPageAdapter(panels, categoryNames));
            tabLayout.setupWithViewPager(carTypePager);
            tabLayout.setupTabs();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    // Forwards the tab position to MyTabLayout.setSelectTab, which applies the
                    // selected-tab look.
                    tabLayout.setSelectTab(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // When the page was opened with canPreOrder, the first bind switches to pre-order mode
            // and starts the time flow. Later binds skip this because pendingPreOrder turns false.
            if (canPreOrder && pendingPreOrder) {
                viewHolder().selectPreOrderMode();
                viewHolder().orderNow();
                pendingPreOrder = false;
            }
        }

        public void setWalkInfo(String meters, int duration) {
            // Builds the distance label from the meters text as given and the walking time in
            // whole minutes.
            String format = "距我" + meters + "，步行约" + duration + "分钟";
            distanceText.setText(format);
        }


    }
}
