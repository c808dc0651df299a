/*
 * Loads rental packages and the bookable time window for the current city and start location, and
 * opens the address search, time picker and type-selection pages. Every result is written into the
 * public fields of the WholePage passed to the constructor, reached through getPresenter.
 * requestCarLease posts to the car-lease endpoint. parseCarInfo then sets the window, the start
 * and end times, the holiday data and title used by the picker, the package list and the user's
 * unavailable days. Picker results change startTime, endTime and dayCount and then redraw the
 * page.
 */
package net.sydevia.sydevia.business.main.page.whole;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.WholeDataBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.choose_car_type_new.bottom_sheet_new.BottomSheetPicker;
import net.sydevia.sydevia.business.main.page.whole.selectType.SelectWholeTypePage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MDateTimePicker;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class WholePagePresenter extends BasePresenter<WholePage> {

    /**
     * Created on the first showTimePicker call and reused after that.
     */
    private BottomSheetPicker pickerDialog;
    private String title;
    /**
     * Holiday data and title from the last load, handed to the picker; title keeps its old value
     * when a response lacks it.
     */
    private JsonObject holiday;

    public WholePagePresenter(WholePage v) {
        super(v);
    }

    /**
     * Passes the whole form, including dayCount as "day", on to SelectWholeTypePage.
     */
    public void openSelectType() {
        Bundle bundle = new Bundle();
        // endTime is read from the page field, which choosing a package in the list sets.
        bundle.putLong("startTime", getPresenter().startTime);
        bundle.putLong("endTime", getPresenter().endTime);
        bundle.putString("address", getPresenter().address);
        bundle.putString("endAddress", getPresenter().endAddress);
        bundle.putParcelable("location", getPresenter().location);
        bundle.putParcelable("endLocation", getPresenter().endLocation);
        bundle.putInt("day", getPresenter().dayCount);
        getPresenter().getPageStack().openPage((BasePage) getPresenter(), SelectWholeTypePage.class, bundle);
    }

    public void requestCarLease(boolean isShowLoading) {
        HashMap<String, String> param = new HashMap<>();
        param.put("city", User.get().getCheckedCity().getName());
        // use_time is sent in seconds and only once a start time exists, so the first load from
        // onCreate2 omits it.
        if (getPresenter().startTime > 0) {
            param.put("use_time", getPresenter().startTime / 1000 + "");
        }
        param.put("location", User.get().getStandardLocationString(getPresenter().location));
        Type userType = new com.google.gson.reflect.TypeToken<FNResponseData<JsonObject>>() {
        }.getType();
        // Each of the two callbacks calls onEnter, balancing this onLeave.
        getPresenter().onLeave();
        NetUploadUtils.postCached(param, "/v2/car/car-lease", userType, new IDataSource.LoadDataCallback<JsonObject>() {
            @Override
            public void onDataLoaded(JsonObject data) {
                getPresenter().onEnter();
                if (data != null) {
                    parseCarInfo(data);
                    getPresenter().refreshTimes();
                }
            }

            @Override
            public void onError(int code, String msg) {
                getPresenter().onEnter();
                MToast.makeText(getPresenter().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void parseCarInfo(JsonObject data) {
        // Seconds from the server become milliseconds. Every load resets startTime to the server
        // start and rebuilds endTime from the current dayCount, so a start picked earlier is
        // replaced.
        getPresenter().serverStartTime = data.get("start_time").getAsLong() * 1000L;
        getPresenter().startTime = getPresenter().serverStartTime;
        getPresenter().endTime = getPresenter().startTime + getPresenter().dayCount * 3600 * 24 * 1000L;
        getPresenter().serverEndTime = data.get("end_time").getAsLong() * 1000L;
        holiday = data.get("holiday").getAsJsonObject();
        if (data.has("title") && data.get("title") != null) {
            title = data.get("title").getAsString();
        }
        // the day packages (list), into the page's package list
        getPresenter().showPackages(new Gson().fromJson(data.get("list"), new com.google.gson.reflect.TypeToken<List<WholeDataBean.CateBean>>() {
        }.getType()));
        if (data.has("unavailable_day")) {
            JsonArray element = data.getAsJsonArray("unavailable_day");
            // Gson reads the array into a raw list; setUnableDay(null) below clears days kept from
            // an earlier load.
            ArrayList<String> unableDay = new Gson().fromJson(element, ArrayList.class);
            User.get().setUnableDay(unableDay);
        } else {
            User.get().setUnableDay(null);
        }
    }


    public void openAddressPicker(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("searchType", type);
        // The tag is the one onEventMainThread filters on, so the picked address comes back to the
        // page.
        bundle.putInt("type", FNPageConstant.TAG_WHOLE_TO_SEARCH);
        PageNavHelper.openReturnCarSearch((BasePage) getPresenter(), bundle);
    }

    public void showTimePicker(boolean isStart) {

        if (pickerDialog == null) {
            pickerDialog = new BottomSheetPicker((BasePage) getPresenter(), getPresenter().getContext());
        }
        // The picker spans serverStartTime to one second before serverEndTime. The start picker
        // opens at serverStartTime rather than the current start, and the end picker at endTime.
        pickerDialog.showDatePicker(getPresenter().serverStartTime, getPresenter().serverEndTime - 1000, title, 0, holiday, isStart ? getPresenter().serverStartTime : getPresenter().endTime, new ObjectCallback() {
            @Override
            public void onResult(Object obj) {
                MDateTimePicker pickerView = (MDateTimePicker) obj;
                pickerView.getFormatTime();
                long date = pickerView.getTimeInMills();
                if (isStart) {
                    getPresenter().startTime = date;
                    // A new start keeps the day count and moves the end with it.
                    getPresenter().endTime = getPresenter().startTime + getPresenter().dayCount * 3600 * 24 * 1000L;
                } else {
                    // An end that is not after the start, or less than a day after it, is rejected
                    // with a toast and nothing changes.
                    if (date <= getPresenter().startTime) {
                        MToast.makeText(getPresenter().getContext(), "开启时间必须大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (date - getPresenter().startTime < 24 * 3600 * 1000) {
                        MToast.makeText(getPresenter().getContext(), "用车时间必须大于1天", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // rental length in whole days, rounded up
                    getPresenter().dayCount = (int) Math.ceil((date - getPresenter().startTime) / (24 * 3600 * 1000D));
                    // endTime keeps the picked value instead of start plus dayCount days. A pick
                    // 36 hours after the start gives dayCount = ceil(1.5) = 2, while endTime stays
                    // 36 hours after the start.
                    getPresenter().endTime = date;
                }
                // refreshView and refreshTimes redraw addresses and times from the updated fields.
                getPresenter().refreshView();
                getPresenter().refreshTimes();
            }
        });
    }

}
