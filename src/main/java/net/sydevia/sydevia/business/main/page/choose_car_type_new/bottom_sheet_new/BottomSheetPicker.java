/*
 * Builds bottom-anchored confirm dialogs that hold one of three date/time picker widgets, plus a
 * holiday-time loader and a search-record upload. Each show method returns early when either bound
 * is 0. It then dismisses any dialog still held in the shared field and inflates its layout at
 * full width at the bottom. It wires the picker's change callback to updateDayState, which
 * disables confirmation on dates in User's unable-day list. The picker itself goes to the caller's
 * ObjectCallback when the listener set through setCancelClickListener fires. loadHolidayTime
 * fetches plan bounds in seconds, converts them to milliseconds and opens the date-time picker.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type_new.bottom_sheet_new;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MDateTimePicker;
import net.sydevia.sydevia.fnframe.widget.MDateTimePickerNew;
import net.sydevia.sydevia.fnframe.widget.MDateTimePickerThird;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class BottomSheetPicker {
    private BasePage page;
    private Context context;

    public BottomSheetPicker(BasePage page, Context context) {
        this.page = page;
        this.context = context;
    }

    /**
     * Holds the most recent dialog only. Each show method dismisses it if still showing before
     * replacing it.
     */
    ConfirmDialog dialog;

    /**
     * A date found in User's unable-day list shows the warning view and disables the confirm view.
     * A null or empty list, or a date not in it, enables confirm and hides the warning with
     * INVISIBLE, which keeps its layout space.
     */
    private void updateDayState(TextView confirmView, TextView warmView, String dateString) {
        List<String> highPriceDay = User.get().getUnableDay();
        if ((highPriceDay != null && highPriceDay.size() > 0) && highPriceDay.contains(dateString)) {
            warmView.setVisibility(View.VISIBLE);
            confirmView.setEnabled(false);
        } else {
            confirmView.setEnabled(true);
            warmView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reports null rather than a picker, so the callback can tell this close apart from a
     * confirmed pick.
     */
    private void onDismissClick(ObjectCallback callback, View v) {
        callback.onResult(null);
        dialog.dismiss();
    }

    /**
     * onLeave here is paired with onEnter in both listener callbacks.
     */
    public void loadHolidayTime(String order_time, boolean isChooseStartTime, int type,
                                long lastSeconds, String orderId, ObjectCallback callback) {
        page.onLeave();
        OrderCreator.loadHolidayPlanTimeNew(order_time, orderId, new OrderCreator.HolidayTimeListener() {
            @Override
            public void onFail(int errCode, String message) {
                if (page != null) {
                    page.onEnter();
                    MToast.makeTextFromString(context, message, 0).show();
                }
            }

            @Override
            public void onSuccess(long minTime, long maxTime, int free_minutes, String desc
                    , JsonObject jsonObject) {
                if (page != null) {
                    page.onEnter();
                    // Same scaling as the presenter: for example, minTime 1000 with type 1 becomes
                    // 1,000,000 + 86,400,000 ms, and maxTime 5000 becomes 4,999,000 ms.
                    minTime *= 1000L;
                    if (type == 1) {
                        minTime += 24 * 60 * 60 * 1000L;
                    }
                    //last_time减去一秒
                    maxTime -= 1;
                    maxTime *= 1000L;
                    if (page.isAdded()) {
                        // The picker opens only when isChooseStartTime is true and the page is
                        // attached. It is always opened hour-only, with its own isChooseStartTime
                        // false and type 0; the outer type only shifts minTime.
                        if (isChooseStartTime)
                            showDateTimePicker(true, false, minTime, maxTime, desc, 0, jsonObject, lastSeconds, callback);
                    }
                }
            }
        });
    }

    /**
     * If either bound is 0, it returns without touching the current dialog.
     */
    public void showDateTimePicker(boolean isHourOnly, boolean isChooseStartTime,
                                   long yearOne, long yearTwo, String desc, int type,
                                   JsonObject jsonObject, long lastSeconds, ObjectCallback callback) {
        if (yearOne == 0 || yearTwo == 0) {
            return;
        }
        if (dialog != null) {
            dialog.dismissIfShowing();
        }
        dialog = new ConfirmDialog(context, R.layout.dialog_date_time_picker_third);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        TextView cancel_btn = dialog.findViewById(R.id.cancel_btn);
        TextView confirmView = dialog.findViewById(R.id.select_btn);
        final TextView warmView = dialog.findViewById(R.id.warm_tv);
        final MDateTimePickerThird picker = dialog.findViewById(R.id.time_picker);
        // Runs on every picker change to recheck the chosen day. With isChooseStartTime, the
        // warning is hidden at day index 1 and shown at every other index.
        picker.setTimeCallback(new VoidCallback() {
            @Override
            public void onTrigger() {
                updateDayState(cancel_btn, confirmView, picker.formattedDate);
                if (isChooseStartTime) {
                    warmView.setVisibility(picker.getDayIndex() == 1 ? View.GONE : View.VISIBLE);
                }
            }
        });
        picker.setTitleVisible(false);
        picker.setRange(isChooseStartTime, yearOne, yearTwo, jsonObject, type);
        // A lastSeconds of 0 or less keeps the picker's own default selection.
        if (lastSeconds > 0) {
            picker.setSelectTime(lastSeconds);
        }

        // Checks the first shown date right away, before any change fires the callback.
        updateDayState(cancel_btn, confirmView, picker.formattedDate);
        dialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                callback.onResult(picker);
                dialog.dismiss();
            }
        });

        // This view is hidden unless isHourOnly, but it still gets the click handler below.
        if (!isHourOnly) {
            dialog.findViewById(2131298061).setVisibility(View.GONE);
        }
        // Clicking it reports null to the callback and closes the dialog.
        dialog.findViewById(2131298061).setOnClickListener(v -> onDismissClick(callback, v));
        dialog.show();
    }

    /**
     * A non-empty desc becomes the warning text and is shown. An empty or null desc hides the
     * warning.
     */
    public void showDatePicker(long minTime, long maxTime, String desc, int type, JsonObject jsonObject, long last_time_second,
                               ObjectCallback callback) {
        if (minTime == 0 || maxTime == 0) {
            return;
        }
        if (dialog != null) {
            dialog.dismissIfShowing();
        }
        dialog = new ConfirmDialog(context, R.layout.dialog_date_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        TextView titleView = dialog.findViewById(R.id.title_view);
        TextView cancel_btn = dialog.findViewById(R.id.cancel_btn);
        TextView confirmView = dialog.findViewById(R.id.select_btn);
        TextView warmView = dialog.findViewById(R.id.warm_tv);
        if (!TextUtils.isEmpty(desc)) {
            warmView.setText(desc);
            warmView.setVisibility(View.VISIBLE);
        } else {
            warmView.setVisibility(View.GONE);
        }
        final MDateTimePicker picker = dialog.findViewById(R.id.time_picker);
        picker.setTimeCallback(new VoidCallback() {
            @Override
            public void onTrigger() {
                // The cancel button is retitled with the picked time without the year on every
                // change, and once more after setup below.
                cancel_btn.setText(picker.getFormatTimeNoYear());
                List<String> highPriceDay = User.get().getUnableDay();
                updateDayState(cancel_btn, confirmView, picker.dateString);
            }
        });
        picker.setHeaderVisibility(false);
        picker.setDateRange(minTime, maxTime, jsonObject);
        // Unlike the other two pickers, the last selection is applied even when it is 0 or less.
        picker.setSelectTime(last_time_second);
        cancel_btn.setText(picker.getFormatTimeNoYear());
        updateDayState(cancel_btn, confirmView, picker.dateString);
        dialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                callback.onResult(picker);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Same flow as showDatePicker with the newer picker widget. The warning starts visible
     * whatever desc holds.
     */
    public void showNewDatePicker(long minTime, long maxTime, String desc, int type, JsonObject jsonObject, long last_time_second,
                                  ObjectCallback callback) {
        if (minTime == 0 || maxTime == 0) {
            return;
        }
        if (dialog != null) {
            dialog.dismissIfShowing();
        }
        dialog = new ConfirmDialog(context, R.layout.dialog_date_picker_new);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        TextView cancel_btn = dialog.findViewById(R.id.cancel_btn);
        TextView confirmView = dialog.findViewById(R.id.select_btn);
        TextView warmView = dialog.findViewById(R.id.warm_tv);
        warmView.setVisibility(View.VISIBLE);
        final MDateTimePickerNew picker = dialog.findViewById(R.id.time_picker);
        picker.setTimeCallback(new VoidCallback() {
            @Override
            public void onTrigger() {
                updateDayState(cancel_btn, confirmView, picker.dateString);
            }
        });
        picker.setHeaderVisibility(false);
        // The range is always set with true as its first argument, and type is passed through.
        picker.setDateRange(true, minTime, maxTime, jsonObject, type);
        if (last_time_second > 0) {
            picker.setSelectTime(last_time_second);
        }
        updateDayState(cancel_btn, confirmView, picker.dateString);
        dialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                callback.onResult(picker);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the address, full address, origin location and checked city name through postCached.
     * Both callbacks are empty, so neither success nor failure changes anything here.
     */
    public void addSearchRecord(String address, String fullAdress, String originAddress) {
        HashMap params = new HashMap<>();
        params.put("address", address);
        params.put("full_address", fullAdress);
        params.put("location", originAddress);
        params.put("city", User.get().getCheckedCity().getName());
        NetUploadUtils.postCached(params, "/v2/car/add-search-record", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {

            }

            @Override
            public void onError(int errCode, String errInfo) {

            }
        });
    }
}
