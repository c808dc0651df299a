/*
 * Builds and shows the bottom-sheet time-picker dialogs for choosing a car rental time, and sends
 * a search record to the server. loadTime fetches the valid start and end times for a plan, turns
 * them into millisecond bounds and opens showPickTimeDialog. All three dialog builders share the
 * single dialog field: each one destroys the previous dialog before building its own, and
 * hideDialog closes whichever is current. Each builder runs checkCanUse on the first selection and
 * again on every picker change, so the confirm button stays disabled while the chosen day is one
 * of the user's unavailable days.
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
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.CallBackListenerData;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.StringUtils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MDateTimePicker;
import net.sydevia.sydevia.fnframe.widget.MDateTimePickerNew;
import net.sydevia.sydevia.fnframe.widget.MDateTimePickerThird;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class BottomSheetLayoutHelper {

    /**
     * The one dialog currently owned by this helper; each show method replaces it, so only one
     * picker exists at a time.
     */
    MDialog dialog;
    private Context context;
    /**
     * Used to show and hide the progress dialog, and to check that the page is still attached
     * before a dialog opens.
     */
    private BasePage page;

    public BottomSheetLayoutHelper(BasePage page,Context context) {
        this.page=page;
        this.context = context;
    }

    /**
     * isShow false still runs the request and its error handling but never opens the dialog, so
     * the callback is never invoked. type 1 moves the earliest choice one day later.
     */
    public void loadTime(String planId,boolean isShow,int type, long initTime, String cityId, CallBackListenerData callbackListenter) {
        page.showProgressDialog();
        OrderCreator.loadHolidayPlanTimeNew(planId, cityId, new OrderCreator.HolidayTimeListener() {
            @Override
            public void onSuccess(long startTime, long endTime, int timeStep,String priceRulesNotice, JsonObject rentPrice) {
                if(page != null){
                    page.hideProgressDialog();
                    // A range that is empty or reversed gets a toast and no dialog.
                    if(startTime >= endTime){
                        StringUtils.showToast("结束时间必须大于开始时间");
                        return;
                    }
                    // The server times are in seconds; the picker works in milliseconds. For
                    // startTime 1000 and endTime 4600, the bounds are 1,000,000 and 4,599,000 ms,
                    // or 87,400,000 ms for the start when type is 1.
                    long startTimeInit = startTime * 1000L;
                    if(type == 1){
                        startTimeInit += 24 * 60 * 60 *1000L;
                    }
                    // Subtracting one second keeps the last selectable moment strictly before the
                    // end time.
                    long endTimeInit = (endTime - 1) * 1000L;
                    // The page may have been detached while the request was in flight, so the
                    // dialog opens only while it is still added. The step comes in seconds and
                    // the picker takes minutes.
                    if(page.isAdded()&&isShow){
                        showPickTimeDialog(true,false,startTimeInit,endTimeInit,priceRulesNotice,timeStep / 60,rentPrice,initTime,callbackListenter);
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                if(page != null){
                    page.hideProgressDialog();
                    // Failures only hide the progress dialog and toast the server message; the
                    // caller's callback is not invoked.
                    MToast.makeText(context,message,0).show();
                }
            }
        });
    }

    /**
     * Opens a full-width bottom dialog with a day/time picker bounded by the two millisecond
     * limits. The callback receives the picker on confirm, or null if the fast option is tapped,
     * so receivers must handle null.
     */
    public void showPickTimeDialog(boolean isShowFast, boolean isNight, long fistValidTime, long lastValidTime, String timeStr, int timeStep, JsonObject campaign, long initTime, CallBackListenerData callbackListenter) {
        // A zero bound means no range is known, so nothing is shown and the old dialog is left
        // untouched.
        if (fistValidTime == 0 || lastValidTime == 0)
            return;

        // The previous dialog is destroyed before the field is overwritten, so it cannot stay
        // alive unreferenced.
        if (dialog != null)
            dialog.destory();
        dialog = new MDialog(context, R.layout.dialog_pick_time_new);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        // Clearing the decor padding and using MATCH_PARENT width with BOTTOM gravity makes the
        // window span the screen edge to edge as a bottom sheet.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setWindowAnimations(R.style.dialogPopAnimation);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        final TextView tvConfirm = dialog.findViewById(R.id.dialog_confirm);
        final TextView tvUnUseTip = dialog.findViewById(R.id.tv_unuse_tip);
        TextView tvTipNight = dialog.findViewById(R.id.tv_tip_night);

        final MDateTimePickerThird timePicker = dialog.findViewById(R.id.m_time_picker);
        timePicker.setTimeCallback(new VoidCallback() {
            @Override
            public void onTrigger() {
                checkCanUse(tvConfirm, tvUnUseTip, timePicker.formattedDate);
                // In night mode the night tip is hidden only when the picker's day index is 1, and
                // shown for every other day.
                if (isNight) {
                    tvTipNight.setVisibility(timePicker.getDayIndex() == 1 ? View.GONE : View.VISIBLE);
                }
            }
        });

        timePicker.setTitleVisible(false);
        timePicker.setRange(isNight, fistValidTime, lastValidTime, campaign, timeStep);
        // An initTime of zero or less keeps the picker's default selection.
        if (initTime > 0) {
            timePicker.setSelectTime(initTime);
        }
        // The initial check sets the confirm state for the starting selection, before the user
        // moves the picker.
        checkCanUse(tvConfirm, tvUnUseTip, timePicker.formattedDate);
        dialog.initConfirmButton(new MOnclickListener() {
            @Override
            public void doClick(View v) {
                callbackListenter.callBack(timePicker);
                dialog.dismiss();
            }
        });

        // The fast option is only hidden here; its click listener is still attached below.
        if (!isShowFast) {
            dialog.findViewById(R.id.tv_fast).setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.tv_fast).setOnClickListener((v) -> {
            callbackListenter.callBack(null);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * A variant for extending a booking that uses the newer picker, always shows the night tip and
     * has no fast option. It passes true as the first range argument, while showPickTimeDialog
     * passes its isNight flag.
     */
    public void showPickTimeExtendDialog(long fistValidTime, long lastValidTime, String timeStr, int timeStep, JsonObject campaign, long initTime, CallBackListenerData callbackListenter) {
        if (fistValidTime == 0 || lastValidTime == 0)
            return;

        if (dialog != null)
            dialog.destory();
        dialog = new MDialog(context, R.layout.dialog_pick_time_extend_lock);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setWindowAnimations(R.style.dialogPopAnimation);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        final TextView tvConfirm = dialog.findViewById(R.id.dialog_confirm);
        final TextView tvUnUseTip = dialog.findViewById(R.id.tv_unuse_tip);
        TextView tvTipNight = dialog.findViewById(R.id.tv_tip_night);

        tvTipNight.setVisibility(View.VISIBLE);

        final MDateTimePickerNew timePicker = dialog.findViewById(R.id.m_time_picker);
        timePicker.setTimeCallback(new VoidCallback() {
            @Override
            public void onTrigger() {
                // This picker exposes its selection as dateString, which checkCanUse matches
                // against the unavailable days.
                checkCanUse(tvConfirm, tvUnUseTip, timePicker.dateString);
            }
        });

        timePicker.setHeaderVisibility(false);
        timePicker.setDateRange(true, fistValidTime, lastValidTime, campaign, timeStep);
        if (initTime > 0) {
            timePicker.setSelectTime(initTime);
        }
        checkCanUse(tvConfirm, tvUnUseTip, timePicker.dateString);
        dialog.initConfirmButton(new MOnclickListener() {
            @Override
            public void doClick(View v) {
                callbackListenter.callBack(timePicker);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * A variant for whole-day rental that uses the basic picker. Its range call takes no step, and
     * timeStr, if non-empty, replaces the night tip text.
     */
    public void showPickTimeDialogForWhole(long fistValidTime, long lastValidTime, String timeStr, int timeStep, JsonObject campaign, long initTime, CallBackListenerData callbackListenter) {
        if (fistValidTime == 0 || lastValidTime == 0)
            return;

        if (dialog != null)
            dialog.destory();
        dialog = new MDialog(context, R.layout.dialog_pick_time_whole);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setWindowAnimations(R.style.dialogPopAnimation);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        final TextView tvTips = dialog.findViewById(R.id.tv_tips);
        final TextView tvConfirm = dialog.findViewById(R.id.dialog_confirm);
        final TextView tvUnUseTip = dialog.findViewById(R.id.tv_unuse_tip);
        TextView tvTipNight = dialog.findViewById(R.id.tv_tip_night);
        if (!TextUtils.isEmpty(timeStr)){
            tvTipNight.setText(timeStr);
            tvTipNight.setVisibility(View.VISIBLE);
        }else {
            tvTipNight.setVisibility(View.GONE);
        }

        final MDateTimePicker timePicker = dialog.findViewById(R.id.m_time_picker);
        timePicker.setTimeCallback(new VoidCallback() {
            @Override
            public void onTrigger() {
                timePicker.getFormatTimeNoYear();
                User.get().getUnableDay();
                checkCanUse(tvConfirm, tvUnUseTip, timePicker.dateString);
            }
        });
        timePicker.setHeaderVisibility(false);
        timePicker.setDateRange(fistValidTime, lastValidTime, campaign);
        // Unlike the other two builders, the selection is set even when initTime is zero or
        // negative.
        timePicker.setSelectTime(initTime);
        timePicker.getFormatTimeNoYear();
        checkCanUse(tvConfirm, tvUnUseTip, timePicker.dateString);
        dialog.initConfirmButton(new MOnclickListener() {
            @Override
            public void doClick(View v) {
                callbackListenter.callBack(timePicker);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Disables confirm and shows the unavailable tip only when selectDate exactly equals an entry
     * in the user's unavailable-day list. A null or empty list enables confirm.
     */
    private void checkCanUse(TextView tvConfirm, TextView tvUnUseTip, String selectDate) {
        List<String> unableDay = User.get().getUnableDay();
        if (unableDay != null&&unableDay.size()>0&&unableDay.contains(selectDate)) {
            tvUnUseTip.setVisibility(View.VISIBLE);
            tvConfirm.setEnabled(false);
        } else {
            tvConfirm.setEnabled(true);
            // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift as
            // the selection changes.
            tvUnUseTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Safe to call when no dialog was ever built. The field keeps its reference, so the next show
     * method destroys the same instance again.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.destory();
        }
    }

    /**
     * Posts the province name as address, adName as full_address and nowCityName as location, plus
     * the name of the user's checked city. The request is fire-and-forget: both success and error
     * callbacks are empty.
     */
    public void uploadSearch(String province_name, String adName, String nowCityName) {
        HashMap<String, String> postBody = new HashMap<>();
        postBody.put("address", province_name);
        postBody.put("full_address", adName);
        postBody.put("location", nowCityName);
        postBody.put("city", User.get().getCheckedCity().getName());
        VolleyRequestUtils.requestData(postBody, "/v2/car/add-search-record", new TypeToken<FNResponseData<Object>>() {
                }.getType(),
                new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object data) {
                    }

                    @Override
                    public void onError(int code, String error) {
                    }
                });
    }
}
