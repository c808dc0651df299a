/*
 * Panel for choosing when a car is delivered. It offers a "now" mode and a picker mode, which it
 * records in the shared User as mode 1 and mode 2, and shows the picker row only in picker mode.
 * On first creation it asks the presenter to start distance tracking and sets mode 1. Tapping the
 * time text asks the presenter for the allowed time window. On success the presenter calls back
 * into the holder's showTimePicker, and the picked time goes into User and the text field. The
 * holder also formats the distance to the delivery point in metres or kilometres.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.sendcarpanel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.choose_car_type.ChooseCarTypePage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePanel;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MTimePicker;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class SendCarPanel extends BasePanel<SendCarPresenter, SendCarPanel.SendCarHolder> {

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        // Skipped on recreation, so distance tracking and the default mode are set up only once
        // and User keeps its current mode.
        if (!isRecreate) {
            presenter().initDistance();
            User.get().setMode(1);
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.panel_send_car;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.time_now_btn:
                selectNowMode();
                break;
            case R.id.time_picker_btn:
                selectPickerMode();
                break;
            // Each tap starts a new plan-time request rather than reusing an earlier window, so
            // the picker only appears after the response arrives.
            case R.id.time_text_btn:
                getBinding().resetToNow();
                break;
            // Navigation goes through the parent page's stack, with the parent page passed as the
            // page being left.
            case R.id.select_car_type_btn:
                getParentPage().getPageStack().goTo(getParentPage(), ChooseCarTypePage.class);
                break;
        }
        // Returns false even for handled ids, so clicks are reported as not consumed.
        return false;
    }

    @Override
    public SendCarPresenter createPresenter() {
        return new SendCarPresenter(this);
    }

    @Override
    public SendCarPanel.SendCarHolder createViewHolder(View view) {
        return new SendCarPanel.SendCarHolder(view);
    }

    /**
     * Hides the picker row with INVISIBLE, which keeps its layout space, and clears any stored
     * start time.
     */
    public void selectNowMode() {
        User.get().setMode(1);
        getBinding().pickerButton.setSelected(false);
        getBinding().nowButton.setSelected(true);
        getBinding().pickerContainer.setVisibility(View.INVISIBLE);
        User.get().clearStartTime();
    }

    public void selectPickerMode() {
        User.get().setMode(2);
        getBinding().nowButton.setSelected(false);
        getBinding().pickerButton.setSelected(true);
        getBinding().pickerContainer.setVisibility(View.VISIBLE);
        // Shows the hint when no time has been picked yet, and otherwise restores the last picked
        // time string from User. Switching modes back and forth therefore keeps the earlier choice
        // on screen.
        if (TextUtils.isEmpty(User.get().getPickerTime())) {
            getBinding().timeText.setText(getString(R.string.choose_send_time_hint));
        } else {
            getBinding().timeText.setText(User.get().getPickerTime());
        }
    }

    public class SendCarHolder extends ViewDelegate.ViewHolder {

        private TextView nowButton;
        private TextView pickerButton;
        private TextView timeText;
        /**
         * Package-private so SendCarPresenter can hand this view to its distance listener.
         */
        TextView distanceText;
        private View pickerContainer;
        /**
         * Kept so that a dialog still showing can be dismissed before a new one replaces it.
         */
        ConfirmDialog timePickerDialog;

        public SendCarHolder(View view) {
            super(view);
            nowButton = view.findViewById(R.id.time_now_btn);
            pickerButton = view.findViewById(R.id.time_picker_btn);
            // Now mode is the initial visual state, matching mode 1 set in onCreate2.
            nowButton.setSelected(true);
            timeText = view.findViewById(R.id.time_text_btn);
            distanceText = view.findViewById(R.id.send_distance_text);
            pickerContainer = view.findViewById(R.id.picker_time_container);

        }


        /**
         * Requests the window with auto set and isFromNow 0, so the picker opens without the
         * one-day shift. It also clears the from-now-daily flag and the checked car info, and sets
         * mode 2.
         */
        void resetToNow() {
            presenter().requestPlanTime(true, 0);
            User.get().setFromNowDaily(false);
            User.get().setMode(2);
            User.get().setCheckedCarInfoBean(null);
        }

        void showTimePicker(long minTime, long maxTime, String title, int isNextDay) {
            // Bounds are milliseconds from SendCarPresenter, and a zero bound shows no picker.
            if (minTime == 0L || maxTime == 0L) {
                return;
            }
            if (timePickerDialog != null)
                timePickerDialog.dismissIfShowing();
            // Each call builds a new dialog.
            timePickerDialog = new ConfirmDialog(getContext(), 2131492998);
            timePickerDialog.setCanceledOnTouchOutside(true);

            // Styles the window as a full-width sheet at the bottom of the screen, with no decor
            // padding and a custom animation.
            Window window = timePickerDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            TextView titleTextView = (TextView) timePickerDialog.findViewById(R.id.confirm_title);
            // The title is shown only for a non-empty message. Otherwise the title view keeps the
            // visibility it has in the layout.
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
            }
            MTimePicker timePicker = (MTimePicker) timePickerDialog.findViewById(R.id.time_picker);
            timePicker.setTitleVisible(false);
            timePicker.setMinTime(minTime);
            timePicker.setMaxTime(maxTime);
            timePickerDialog.bindConfirmDismiss();
            // This listener records the choice. It writes the formatted time to the text field and
            // to User's picker time, and the millisecond value to the start time, then dismisses
            // the dialog.
            timePickerDialog.setCancelClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View view) {
                    String time = timePicker.getFormatTime();
                    long answer = timePicker.getTimeInMills();
                    timeText.setText(time);
                    User.get().setStartTime(answer);
                    User.get().setPickerTime(time);
                    timePickerDialog.dismiss();
                }
            });
            timePickerDialog.show();
        }

        /**
         * 显示用户当前位置与起送点的距离
         *
         * @param distance 距离 m
         * @param tvDis    当前位置与起送点距离 text view
         */
        public void showDistance(double distance, TextView tvDis) {
            //km
            if (tvDis == null) {
                // A null target view makes this a no-op.
                return;
            }
            // Distances of 1000 m or more are shown in km with two decimals, so 1534 gives 1.53
            // km. Smaller distances stay in metres, so 850 gives 850.00 m. String.format uses the
            // default locale, so the decimal separator may differ.
            if (distance >= 1000) {
                tvDis.setText("距离此送车点：" + String.format("%.2f", distance / 1000) + "km");
            }
            //m
            else {
                tvDis.setText("距离此送车点：" + String.format("%.2f", distance) + "m");
            }
        }
    }
}
