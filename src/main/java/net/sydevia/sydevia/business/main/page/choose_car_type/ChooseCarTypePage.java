/*
 * Lets the user pick a car type from a paged carousel and choose between using a car now or
 * booking a start time. The page builds its views through the inner holder and hands loading and
 * ordering to ChooseCarTypePresenter2. The chosen mode, start time and car names live in the
 * shared User singleton, which both the holder and the presenter read. Clicks arrive in doClick,
 * which routes them to the holder's mode methods or to the presenter. A result from another page
 * sets pendingPageIndex, and onStart2 later moves the pager to that index.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;

import com.google.gson.JsonObject;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.page.car_type_detail.CarTypeDetailPage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MDateTimePicker;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class ChooseCarTypePage extends BaseMapPage<ChooseCarTypePresenter2, ChooseCarTypePage.CarTypeHolder> {

    /**
     * Pager index requested by onActivityResult2 and applied in onStart2; -1 means no pending
     * move, and only the index-0 branch resets it to -1.
     */
    int pendingPageIndex = -1;
    /**
     * Decides whether tapping confirm_button_text opens StationDetailPage; the holder constructor
     * sets it from the send-car location when the page is built.
     */
    public boolean showStationDetail = false;

    @Override
    protected void initTitleBar(FNTitleBar titleLayout) {
        titleLayout.setBackgroundResource(R.color.transparent);
        titleLayout.setBackButton(R.drawable.selector_back, new ThrottledClickListener() {
            @Override
            public void doClick(View v) {

                getPageStack().goBack(ChooseCarTypePage.this, null);
            }
        });
        titleLayout.addRightButton(attachedContext.getResources().getString(R.string.qianzhuangqingdan), new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
            }
        });
        // The city title is set only when a city has been checked; otherwise the bar keeps no
        // title text.
        if (User.get().getCheckedCity() != null) {
            titleLayout.setTitleWithColor(User.get().getCheckedCity().getSimpleName(), R.color.ifn_gray1);
        }
    }

    @Override
    public ChooseCarTypePresenter2 createPresenter() {
        return new ChooseCarTypePresenter2(this);
    }



    @Override
    public int getLayoutId() {
        return R.layout.choose_car_type_page_layout;
    }

    @Override
    public CarTypeHolder createViewHolder(View from) {
        return new CarTypeHolder(from);
    }

    @Override
    public void onCreate2(@Nullable Bundle bundle, boolean isRecreating) {
        // Runs only on first creation, so a recreated page keeps the mode, start time and specify
        // flag already stored in User. restoreDefaultMode runs before the presenter sets up its
        // views and page listener, so the page always starts in "now" mode with no start time.
        if (!isRecreating) {//首次调用
            User.get().setSpecify(false);
            getBinding().restoreDefaultMode();
            getPresenter2().initView();
            getPresenter2().setupPageListener();
            User.get().setCarTypeName(null);
            User.get().setCateName(null);
        }
    }

    /**
     * Holds the page's views and the time-picker dialog, and writes mode and time choices into
     * User so the presenter reads them when it reloads car types.
     */
    public class CarTypeHolder extends ViewDelegate.ViewHolder {
        TextView carTypeNameText, tagTypeText, seatNumText, pickerTimeText;
        CartypeItemAdapter adapter;

        ViewPager carTypeViewPager;

        View detailView;

        Button confirm_button;
        View pickerContainer;

        TextView nowTab, appointmentTab;
        TextView sendTimeIntroText;

        TextView hintText;

        TextView stationButtonText;

        ImageView carTypeImage;

        LinearLayout activityTagContainer;

        TextView priceText;

        /**
         * The current time-picker dialog; it is replaced on each showTimePicker call and dismissed
         * in onDestroy2.
         */
        ConfirmDialog dialog;
        /**
         * Last confirmed start time in milliseconds, kept across picker openings so the next
         * dialog opens on it.
         */
        private long pickedTime;

        public CarTypeHolder(View view) {
            super(view);
            nowTab = view.findViewById(R.id.tv_now);
            appointmentTab = view.findViewById(R.id.tv_appointment);
            carTypeNameText = view.findViewById(R.id.car_type_name_text);
            seatNumText = view.findViewById(R.id.tv_seat_num);
            TextView infoText = view.findViewById(R.id.tv_info);
            detailView = view.findViewById(R.id.detail_view);
            sendTimeIntroText = view.findViewById(R.id.send_time_intro);
            pickerTimeText = view.findViewById(R.id.picker_time_text);
            pickerContainer = view.findViewById(R.id.layout_time);
            hintText = view.findViewById(R.id.time_hint_text);
            confirm_button = view.findViewById(R.id.confirm_button);
            stationButtonText = view.findViewById(R.id.confirm_button_text);
            tagTypeText = view.findViewById(R.id.tag_one);
            carTypeImage = view.findViewById(R.id.car_type_image);

            activityTagContainer = view.findViewById(R.id.activity_tag_container);
            TextView stationDetailIcon = view.findViewById(R.id.txt_station_detail_sell);
            priceText = view.findViewById(R.id.tv_price);
            // A null location or any point type other than 0 enables the station-detail link; only
            // a known location with point type 0 disables it.
            if (User.get().getSendCarLocation() != null && User.get().getSendCarLocation().getPointType() == 0) {
                showStationDetail = false;
            } else {
                showStationDetail = true;
            }
            carTypeViewPager = view.findViewById(R.id.layout_car_list_pager);
            int padding = carTypeViewPager.getPaddingLeft();

            //计算 ViewPager 左右页面的偏移量
            float percent = padding * 1.0f / (getResources().getDisplayMetrics().widthPixels - padding * 2);

            //设定切换动画
            ViewPager.PageTransformer transformer = new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // After the shift, 0 is the centred page and ±1 are its neighbours. At 0 the
                    // scale and alpha are both 1. At -0.5 or 0.5 the scale is 0.4 × 0.5 + 0.6 =
                    // 0.8 and the alpha is 0.75. Beyond ±1 pages stay at scale 0.6 and alpha 0.5.
                    position = position - percent;
                    if (position < -1 || position > 1) {
                        page.setAlpha(0.5f);
                        page.setScaleX(0.6f);
                        page.setScaleY(0.6f);
                    } else if (position < 0) {
                        float scaleFactor = (1 - 0.6f) * (1 + position) + 0.6f;
                        page.setScaleX(scaleFactor);
                        page.setScaleY(scaleFactor);
                        page.setAlpha((1 + position) * 0.5f + 0.5f);
                    } else if (position >= 0) {
                        float scaleFactor = (1 - 0.6f) * (1 - position) + 0.6f;
                        page.setScaleX(scaleFactor);
                        page.setScaleY(scaleFactor);
                        page.setAlpha((1 - position) * 0.5f + 0.5f);
                    }
                }
            };
            // The false argument draws pages in normal order, so the shrunken neighbours are not
            // reordered over the centre page.
            carTypeViewPager.setPageTransformer(false, transformer);
        }

        public void restoreDefaultMode() {
            selectNowMode();
        }

        /**
         * Loads holiday data through the presenter before switching User to mode 2 and clearing
         * the from-now-daily flag; the tabs and the picker container are not changed here.
         */
        void selectScheduledMode() {
            getPresenter2().loadHolidayTime(true, 0);
            User.get().setFromNowDaily(false);
            User.get().setMode(2);
        }

        /**
         * Mode 1 hides the picker row and clears the stored start time, so an earlier booking time
         * is not reused when the user switches back later.
         */
        public void selectNowMode() {
            User.get().setMode(1);
            getBinding().appointmentTab.setSelected(false);
            getBinding().nowTab.setSelected(true);
            getBinding().pickerContainer.setVisibility(View.GONE);
            User.get().clearStartTime();
        }

        /**
         * Mode 2 keeps any time already stored in User and shows it; with none stored, the row
         * shows the placeholder string.
         */
        public void selectAppointmentMode() {
            User.get().setMode(2);
            getBinding().nowTab.setSelected(false);
            getBinding().appointmentTab.setSelected(true);
            getBinding().pickerContainer.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(User.get().getPickerTime())) {
                getBinding().pickerTimeText.setText(getString(R.string.time));
            } else {
                getBinding().pickerTimeText.setText(User.get().getPickerTime());
            }
        }

        /**
         * 开始时间选择
         */
        void showTimePicker(long min, long maxTime, String title, int sendDaily, JsonObject holidayData) {
            // A zero bound means the range is not known yet, so no dialog is shown.
            if (min == 0 || maxTime == 0) {
                return;
            }
            // Any earlier dialog is dismissed first so that repeated taps never stack two pickers.
            if (dialog != null) {
                dialog.dismissIfShowing();
            }
            dialog = new ConfirmDialog(getContext(), R.layout.view_date_time_picker_dialog);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            // 使用自带动画
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.AnimationBottomInOut);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);

            TextView titleView = dialog.findViewById(R.id.confirm_dialog_title);
            // The title view is shown only for a non-empty title; otherwise it stays as the layout
            // defines it.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            MDateTimePicker datetimePicker = dialog.findViewById(R.id.date_picker);
            datetimePicker.setHeaderVisibility(false);
            datetimePicker.setDateRange(min, maxTime, holidayData);
            // The picker opens on the last confirmed time, kept within the bounds; pickedTime is 0
            // until the first confirm, which opens it on the earliest allowed time.
            datetimePicker.setSelectTime(pickedTime);
            dialog.bindCancelDismiss();
            dialog.setConfirmClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    String time = datetimePicker.getFormatTime();
                    long startTime = datetimePicker.getTimeInMills();
                    AppLogger.error(time + "==" + startTime);
                    // On confirm, the time is stored here and in User before loadCarTypes3 runs,
                    // so the reload uses the new start time. Clearing the presenter's specify flag
                    // drops any specific car choice made for the old time.
                    pickedTime = startTime;
                    ((ChooseCarTypePresenter2) getPresenter2()).specify = false;
                    pickerTimeText.setText(time);
                    User.get().setStartTime(startTime);
                    User.get().setPickerTime(time);
                    getPresenter2().loadCarTypes3();
                    refreshStartTimeHint();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * 刷新显示选择时间
         */
        public void refreshPickerTime() {
            // Called from onStart2, so the row shows the time User holds after returning from
            // another page.
            if (!TextUtils.isEmpty(User.get().getPickerTime())) {
                pickerTimeText.setText(User.get().getPickerTime());
            } else {
                pickerTimeText.setText(getString(R.string.time));
            }
        }

        public void refreshStartTimeHint() {
            // While booking mode has no start time (0), the intro asks the user to choose one.
            // Otherwise it shows the send-time intro of the car type last bound, and leaves the
            // text unchanged if none has been bound yet.
            if (User.get().getStarttime() == 0 && User.get().getMode() == 2) {
                sendTimeIntroText.setText("请先选择预约时间");
            } else {
                if (((ChooseCarTypePresenter2) getPresenter2()).carTypeInfo == null) {
                    return;
                }
                sendTimeIntroText.setText(((ChooseCarTypePresenter2) getPresenter2()).carTypeInfo.getSend_time_intro());
            }
        }

        /**
         * A null bean leaves the previous card unchanged. The bean is stored on the presenter
         * before refreshStartTimeHint runs, because that method reads it from there.
         */
        public void bindCarType(CarTypeInfoBean bean) {
            if (bean == null) {
                return;
            }
            ((ChooseCarTypePresenter2) getPresenter2()).carTypeInfo = bean;
            carTypeNameText.setText(bean.getCate_name());
            // An empty seat count shows "0"; otherwise the count is followed by the seat suffix,
            // e.g. "5" becomes "5座".
            seatNumText.setText(TextUtils.isEmpty(bean.getSeat_num()) ? "0" : (bean.getSeat_num() + "座"));
            carTypeNameText.setVisibility(View.VISIBLE);
            seatNumText.setVisibility(View.VISIBLE);
            // The price shows only when above 0, with the number coloured and the per-minute
            // suffix plain; for 0.5 the result is "0.5元起/分钟".
            if (bean.getPower_on_price() > 0) {
                priceText.setVisibility(View.VISIBLE);
                CharSequence text = SpannableUtils.plain(SpannableUtils.foregroundColor(Color.parseColor("#FF711B"), bean.getPower_on_price() + ""),
                        "元起/分钟");
                priceText.setText(text);
            } else {
                priceText.setVisibility(View.GONE);
            }
            refreshStartTimeHint();

            // An is_show of 0 disables ordering for this car type; onActivityResult2 can turn the
            // button back on after a specific car is chosen.
            if (bean.getIs_show() == 0) {
                getBinding().confirm_button.setEnabled(false);
            } else {
                getBinding().confirm_button.setEnabled(true);
            }

            // Tags are rebuilt from scratch on each bind. Empty entries are skipped, the last
            // index hides its divider, and a trailing arrow icon is added after the tags.
            if (bean.getActive() != null && bean.getActive().size() > 0) {
                activityTagContainer.removeAllViews();
                activityTagContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < bean.getActive().size(); i++) {
                    if (!TextUtils.isEmpty(bean.getActive().get(i))) {
                        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_car_discount, null);
                        TextView textView = (TextView) item.findViewById(R.id.discount_tip);
                        textView.setText(bean.getActive().get(i));
                        textView.setTextColor(getResources().getColor(R.color.ppzc_color));
                        textView.setTextSize(12);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = 5;
                        item.setLayoutParams(layoutParams);
                        activityTagContainer.addView(item);
                        if (i == bean.getActive().size() - 1) {
                            item.findViewById(R.id.line_view).setVisibility(View.GONE);
                        }
                    }
                }
                ImageView cid_detail_iv = new ImageView(getContext());
                cid_detail_iv.setImageResource(R.drawable.icon_next);
                activityTagContainer.addView(cid_detail_iv);
            } else {
                // With no tags the container is only hidden, and the views from an earlier bind
                // are kept.
                activityTagContainer.setVisibility(View.GONE);
            }
            activityTagContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //不跳转车型详情
                }
            });
        }

    }


    @Override
    public boolean doClick(View v) {
        // Every branch returns false.
        switch (v.getId()) {
            case R.id.left_button:
                getPageStack().goBack(this, null);
                break;
            case R.id.carTypeDetailView:
                getPageStack().openPage(ChooseCarTypePage.this, CarTypeDetailPage.class);
                break;
            case R.id.detail_view:
                CarTypeInfoBean detailBean = getPresenter2().carTypeInfo;
                break;
            // Both confirm_button and action_button lead to the same presenter check.
            case R.id.confirm_button:
                getPresenter2().checkUserAndProceed();
                break;
            case R.id.picker_time_text:
                getBinding().selectScheduledMode();
                break;
            // Switching to "now" resets the tag label, clears the start time and reloads car types
            // straight away, with no time to pick.
            case R.id.tv_now: {//立即用车
                UmengConstant.umPoint(getContext(), "G003");
                ((CarTypeHolder) getBinding()).tagTypeText.setText("优先车型");
                getBinding().selectNowMode();
                getPresenter2().loadCarTypes3();
                break;
            }
            // Unlike the "now" tab, this branch does not reload car types. The hint then prompts
            // for a time until one is confirmed in the picker.
            case R.id.tv_appointment: {//预约用车
                UmengConstant.umPoint(getContext(), "G002");
                getBinding().selectAppointmentMode();
                if (contentLoader != null) {
                    contentLoader.showLayoutIfNeeded();
                }
                getBinding().refreshStartTimeHint();
                break;
            }
            case R.id.txt_station_detail_sell: {
                getPageStack().openPage(ChooseCarTypePage.this, StationDetailPage.class);
                break;
            }
            // Opens station details only when the holder constructor enabled showStationDetail.
            case R.id.confirm_button_text: {
                if (showStationDetail) {
                    getPageStack().openPage(ChooseCarTypePage.this, StationDetailPage.class);
                }
                break;
            }
            case R.id.action_button:
                getPresenter2().checkUserAndProceed();
                break;
        }
        return false;
    }


    @Override
    public void onStart2() {
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // The order watch starts on every onStart2 but stops only in onDestroy2.
        getPresenter2().startOrderWatch();
        getBinding().refreshPickerTime();

        // Index 0 is applied and cleared. If the index matches the presenter's current position,
        // ViewPager would not fire a page change for an unchanged item, so the listener is called
        // directly to rebind the card. Other indexes go through setCurrentItem.
        if (pendingPageIndex > -1) {
            if (pendingPageIndex == 0) {
                ((CarTypeHolder) getBinding()).carTypeViewPager.setCurrentItem(0);
                pendingPageIndex = -1;
            } else if (pendingPageIndex == getPresenter2().currentPosition) {
                getPresenter2().pageChangeListener.onPageSelected(pendingPageIndex);
            } else {
                ((CarTypeHolder) getBinding()).carTypeViewPager.setCurrentItem(pendingPageIndex);
            }
        }
    }

    @Override
    public void onPause2() {
        // Location updates and the presenter's dialog are released while the page is paused; the
        // dialog reference is nulled so it is created afresh.
        getPresenter2().removeLocationListener();

        if (getPresenter2().dialog != null) {
            getPresenter2().dialog.dismiss();
            getPresenter2().dialog = null;
        }
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy2() {
        if (getBinding().dialog != null) {
            getBinding().dialog.dismissIfShowing();
        }
        getPresenter2().stopOrderWatch();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // The mode is restored from the selected tab, because another page may have changed User's
        // mode in the meantime.
        if (getBinding().appointmentTab.isSelected()) {
            User.get().setMode(2);
        } else {
            User.get().setMode(1);
        }
        // Only request code 115 with a checked car marked as specified is handled; data is read
        // without a null check, so this path needs the result intent. selectIndex defaults to 0.
        if (requestCode == 115 && User.get().getCheckedCarInfoBean() != null && User.get().getCheckedCarInfoBean().isSpecify()) {
            getBinding().confirm_button.setEnabled(true);
            Bundle bundle = data.getExtras();
            pendingPageIndex = bundle.getInt("selectIndex", 0);
            if (!TextUtils.isEmpty(bundle.getString("tagType1"))) {
                ((CarTypeHolder) getBinding()).tagTypeText.setText(bundle.getString("tagType1"));
            } else {
                ((CarTypeHolder) getBinding()).tagTypeText.setText("优先车型");
            }
            User.get().setSpecify(true);
            ((CarTypeHolder) getBinding()).carTypeNameText.setText(bundle.getString("tagType2"));
            String tempString = ((CarTypeHolder) getBinding()).tagTypeText.getText().toString().trim();
            if (!TextUtils.isEmpty(tempString)) {
                // Every occurrence of the "已选：" prefix and of the markers "1.", "2." and "3." is
                // removed. For example, "已选：1.X" is stored as "X".
                tempString = tempString.replace("已选：", "").replace("1.", "").replace("2.", "").replace("3.", "");
                User.get().setCarTypeName(tempString);
            }
        }
    }
}
