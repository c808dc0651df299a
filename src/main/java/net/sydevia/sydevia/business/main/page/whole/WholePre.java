/*
 * Drives the whole-car lease booking page by keeping its time window, day count and addresses in
 * fields on WholePage. getWholeDatas fetches the bookable window for the user's city and start
 * location, and initTimeData writes it onto the page. It also stores holidays, an optional title
 * and the unavailable days. showTimeDialog lets the user pick a new start or end inside that
 * window, so it should run after a successful fetch. chooseCar then packs the chosen times,
 * addresses, locations and day count into a Bundle and switches to SelectWholeTypePage.
 */
package net.sydevia.sydevia.business.main.page.whole;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.CallBackListenerData;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.choose_car_type_new.bottom_sheet_new.BottomSheetLayoutHelper;
import net.sydevia.sydevia.business.main.page.whole.selectType.SelectWholeTypePage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MDateTimePicker;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class WholePre extends IPagePresenter<WholePage> {
    /**
     * Created on the first showTimeDialog call and reused for later pickers.
     */
    private BottomSheetLayoutHelper sheetLayoutHelper;
    /**
     * Taken from the last successful response and handed to the picker; null until getWholeDatas
     * succeeds.
     */
    private JsonObject holidays;
    /**
     * Kept from an earlier response when a later response has no title key.
     */
    private String title;

    /**
     * Dialog handed back by checkUserStatus; it is dismissed at the start of the next checkStatus
     * so only one stays open.
     */
    private MDialog checkDialog;
    private boolean isChecked = false;

    public WholePre(WholePage page) {
        super(page);
    }

    /**
     * Posts the city name, the start location and, only once a time has been picked, use_time. On
     * success initTimeData resets the page's times before updateUseDay refreshes the view. On
     * error the server message is shown as a toast, and the progress dialog is hidden in both
     * paths.
     */
    public void getWholeDatas(final boolean isCanShowDialog) {
        Map params = new HashMap();
        params.put("city", User.get().getCheckedCity().getName());
        if (getPage().selectTime > 0) {
            // selectTime is in milliseconds and the server gets seconds, so 90000 becomes "90".
            params.put("use_time", getPage().selectTime / 1000 + "");
        }
        params.put("location", User.get().getStandardLocationString(getPage().startLocation));

        Type type = new TypeToken<FNResponseData<JsonObject>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(params, "/v2/car/car-lease", type, new IDataSource.LoadDataCallback<JsonObject>() {
            @Override
            public void onDataLoaded(JsonObject o) {
                getPage().hideProgressDialog();
                // A null response leaves every page field as it was.
                if (o != null) {
                    initTimeData(o);
                    getPage().updateUseDay();
                }
            }

            @Override
            public void onError(int errType, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void checkStatus() {
        isChecked = true;
        if (checkDialog != null) {
            checkDialog.dismiss();
        }
        // The data callback stores the dialog it receives and takes the user back from this page.
        UserHelper.checkUserStatus((BasePage) getPage(), "", false, new CallBackListener() {
            @Override
            public void callBack() {
            }
        }, new CallBackListenerData() {
            @Override
            public void callBack(Object data) {
                checkDialog = (MDialog) data;
                getPage().getPageSwitcher().goBack();
            }
        });
    }

    /**
     * 初始化开始结束时间
     */
    private void initTimeData(JsonObject o) {
        // Server times are in seconds and the page works in milliseconds. Any earlier pick is
        // dropped: the selection restarts at startTime, and the end lies useDay days later, so
        // useDay 2 adds 172800000 ms. The trailing 1000L keeps that product in long.
        getPage().startTime = o.get("start_time").getAsLong() * 1000;
        getPage().selectTime = getPage().startTime;
        getPage().selectEndTime = getPage().selectTime + getPage().useDay * 3600 * 24 * 1000L;
        //最大时间
        getPage().endTime = o.get("end_time").getAsLong() * 1000;
        // The response must carry a holiday object and numeric start_time and end_time, or these
        // calls throw before anything below runs.
        holidays = o.get("holiday").getAsJsonObject();
        if (o.has("title") && o.get("title") != null)
            title = o.get("title").getAsString();

        if (o.has("unavailable_day")) {
            JsonArray unavailable_day = o.getAsJsonArray("unavailable_day");
            // An untyped Gson list holds whatever Gson picks for each element, such as Double for
            // JSON numbers.
            ArrayList unavailableDays = new Gson().fromJson(unavailable_day, ArrayList.class);
            User.get().setUnableDay(unavailableDays);
        } else {
            // Clears the list from an earlier response when this one has none.
            User.get().setUnableDay(null);
        }

    }

    /**
     * 展示日历框
     */
    public void showTimeDialog(final boolean start) {
        if (sheetLayoutHelper == null) {
            sheetLayoutHelper = new BottomSheetLayoutHelper((BasePage) getPage(), getPage().getContext());
        }
        // The picker range runs from startTime to one second before endTime. Its initial value is
        // startTime when picking the start, or the current end when picking the end.
        sheetLayoutHelper.showPickTimeDialogForWhole(getPage().startTime, getPage().endTime - 1000, title, 0, holidays,
                start ? getPage().startTime : getPage().selectEndTime, new CallBackListenerData() {
                    @Override
                    public void callBack(Object data) {
                        MDateTimePicker picker = (MDateTimePicker) data;
                        picker.getFormatTime();
                        long date = picker.getTimeInMills();
                        if (start) {
                            getPage().selectTime = date;
                            // Picking a new start moves the end so the booking keeps its current
                            // length of useDay days.
                            getPage().selectEndTime = date + getPage().useDay * 3600 * 24 * 1000L;
                        } else {
                            //如果结束时间小于开始时间 返回失败
                            if (date <= getPage().selectTime) {
                                MToast.makeText(getPage().getContext(), "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //如果间隔小于最少时间 返回失败
                            if ((date - getPage().selectTime) < 24 * 60 * 60 * 1000) {
                                MToast.makeText(getPage().getContext(), "用车时间必须大于1天", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Partial days round up: 30 hours gives 1.25 and so 2 days, while
                            // selectEndTime keeps the exact picked instant.
                            getPage().useDay = (int) Math.ceil((double) (date - getPage().selectTime) / (24 * 60 * 60 * 1000));
                            getPage().selectEndTime = date;
                        }
                        // Runs only after one of the branches has accepted the pick.
                        getPage().initShow();
                        getPage().updateUseDay();
                    }
                });
    }

    /**
     * 去搜索地图页面
     */
    public void goSearchPage(int searchType) {
        Bundle bundle = new Bundle();
        bundle.putInt("searchType", searchType);
        // Tags the search request with TAG_WHOLE_TO_SEARCH, and searchType is passed on unchanged.
        bundle.putInt("type", FNPageConstant.TAG_WHOLE_TO_SEARCH);
        PageSwitchHelper.goSearchMap((BasePage) getPage(), bundle);
    }

    /**
     * 选车
     */
    public void chooseCar() {

        Bundle bundle = new Bundle();
        // Times go out in milliseconds here, unlike the seconds sent in getWholeDatas.
        bundle.putLong("use_time", getPage().selectTime);
        bundle.putLong("endTime", getPage().selectEndTime);
        bundle.putString("address", getPage().startAddress);
        bundle.putString("endAddress", getPage().endAddress);
        bundle.putParcelable("location", getPage().startLocation);
        bundle.putParcelable("endLocation", getPage().endLocation);
        bundle.putInt("day", getPage().useDay);
        // The current page is handed to replacePage together with SelectWholeTypePage and the
        // bundle.
        getPage().getPageSwitcher().replacePage((BasePage) getPage(), SelectWholeTypePage.class, bundle);
    }
}
