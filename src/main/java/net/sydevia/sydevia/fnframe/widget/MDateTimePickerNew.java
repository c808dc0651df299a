/*
 * Lets the user pick a day, an hour and a minute inside a range, with a configurable minute step
 * and an optional hour-based day walk. setDateRange picks the minute labels and step from its type
 * argument and stores the range and the walk mode. It then builds the day keys and labels, clamps
 * selectedCalendar into minCalendar and maxCalendar, and calls refreshPickers to set each wheel's
 * range and position. onValueChange applies each wheel move to tempCalendar, clamps it into
 * selectedCalendar, redraws and fires the callback. getTimeInMills reads fields that only
 * getFormatTime or getFormatTimeNoYear fill, so one of them must run first.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

public class MDateTimePickerNew extends LinearLayout implements
        NumberPicker.OnValueChangeListener {
    private final TextView header;
    private final CustomNumberPicker dayPicker;
    private final CustomNumberPicker hourPicker;
    private final CustomNumberPicker minutePicker;
    /**
     * Filled only by getFormatTime and getFormatTimeNoYear and read by getTimeInMills; until one
     * of those runs they stay 0.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;
    private long startMillis, endMillis;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (value 1) maps to index 0.
     */
    private final String[] weekNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * minCalendar and maxCalendar bound every selection through setTime; tempCalendar holds a
     * candidate during onValueChange.
     */
    private Calendar minCalendar, maxCalendar, selectedCalendar, tempCalendar;
    private String[] dateLabels;
    /**
     * Five-minute labels for indices 0 to 11; the default set.
     */
    String[] fiveMinuteValues = {"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    /**
     * Installed when setDateRange receives type 15.
     */
    String[] quarterHourValues = {"0", "15", "30", "45"};
    /**
     * One label per hour wheel value, 0 to 23.
     */
    String[] hourValues = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    private JsonObject dateInfoMap;

    /**
     * Active minute labels; index i stands for i × minuteStep minutes.
     */
    String[] minuteValues = fiveMinuteValues;

    private VoidCallback listener;


    public MDateTimePickerNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.dialog_datetime_picker, this, true);

        header = (TextView) findViewById(R.id.header_text);

        minutePicker = (CustomNumberPicker) findViewById(R.id.minute_picker);
        minutePicker.setOnLongPressUpdateInterval(100);
        minutePicker.setOnValueChangedListener(this);
        hourPicker = (CustomNumberPicker) findViewById(R.id.hour_picker);
        hourPicker.setOnLongPressUpdateInterval(100);
        hourPicker.setOnValueChangedListener(this);

        dayPicker = (CustomNumberPicker) findViewById(R.id.day_picker);
        dayPicker.setOnLongPressUpdateInterval(100);
        dayPicker.setOnValueChangedListener(this);

        // The fields are still null here, so copyCalendar gives each the current time; the bounds
        // sit one year either side of now until setDateRange replaces them.
        minCalendar = copyCalendar(minCalendar, Locale.getDefault());
        minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 1);
        maxCalendar = copyCalendar(maxCalendar, Locale.getDefault());
        maxCalendar.set(Calendar.YEAR, maxCalendar.get(Calendar.YEAR) + 1);
        selectedCalendar = copyCalendar(selectedCalendar, Locale.getDefault());
        tempCalendar = copyCalendar(tempCalendar, Locale.getDefault());

    }

    /**
     * Returns a new Calendar in the given locale, set to the source's instant, or to the current
     * time when the source is null.
     */
    private Calendar copyCalendar(Calendar calendarToCopy, Locale locale) {
        if (calendarToCopy == null) {
            return Calendar.getInstance(locale);
        } else {
            long timeInMillis = calendarToCopy.getTimeInMillis();
            Calendar newCalendar = Calendar.getInstance(locale);
            newCalendar.setTimeInMillis(timeInMillis);
            return newCalendar;
        }
    }

    /**
     * Last minute index, set in setDateRange to the active label count minus 1: 11 for five-minute
     * labels, 3 for quarter hours.
     */
    private int maxIndex;

    /**
     * Rebuilds all three wheels from selectedCalendar. Calendar.equals requires the same instant,
     * so the bound branches run only when setTime has just clamped the selection exactly onto a
     * bound.
     */
    private void refreshPickers() {
        final boolean samesies_min = selectedCalendar.equals(minCalendar);
        final boolean samesies_max = selectedCalendar.equals(maxCalendar);
        if (samesies_min) {
            StringFormatUtils.logDebug("最小时间");

            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(maxIndex);
            minutePicker.setWrapSelectorWheel(false);
            // At the lower bound the hour wheel still offers all 24 labelled hours, unlike at the
            // upper bound.
            hourPicker.setDisplayedValues(hourValues);
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setWrapSelectorWheel(false);
        } else if (samesies_max) {
            StringFormatUtils.logDebug("最大时间");

            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(maxIndex);
            minutePicker.setWrapSelectorWheel(false);

            // At the upper bound the labels are cleared, and the wheel shows raw hour numbers up
            // to the bound's hour.
            hourPicker.setDisplayedValues(null);
            hourPicker.setMinValue(maxCalendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            hourPicker.setMaxValue(maxCalendar.get(Calendar.HOUR_OF_DAY));
            hourPicker.setWrapSelectorWheel(false);
        } else {
            StringFormatUtils.logDebug("其他时间");

            // Labels are cleared before the range changes and set again afterwards, so an array
            // shorter than the current range is never installed; this matters when switching from
            // 12 five-minute labels to 4 quarter-hour labels.
            minutePicker.setDisplayedValues(null);
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(minuteValues.length - 1);
            minutePicker.setDisplayedValues(minuteValues);
            minutePicker.setWrapSelectorWheel(true);

            hourPicker.setDisplayedValues(hourValues);
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setWrapSelectorWheel(true);
        }

        // Without labels the day wheel keeps its previous range.
        if (dateLabels != null && dateLabels.length > 0) {
            dayPicker.setDisplayedValues(dateLabels);
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(dateLabels.length);
            dayPicker.setWrapSelectorWheel(false);
        }

        int year = selectedCalendar.get(Calendar.YEAR);
        int month = selectedCalendar.get(Calendar.MONTH) + 1;
        int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);

        int hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
        int min = selectedCalendar.get(Calendar.MINUTE);

        // Unpadded, like the dateKeys entries, so that indexOf in setDateTime can match it.
        String dayOfMonth = year + "-" + month + "-" + day;
        setDateTime(dayOfMonth);

        hourPicker.setValue(hour);

        // Rounds the minute up to an index and caps it at the last label: with step 5, 57 gives
        // 12, capped to 11 (55); with step 15, 50 gives 4, capped to 3 (45).
        int miniterVal = 0;
        if (min % minuteStep == 0) {
            miniterVal = min / minuteStep;
        } else {
            miniterVal = min / minuteStep + 1;
        }
        minutePicker.setValue(Math.min(miniterVal, minuteValues.length - 1));

    }

    /**
     * Turns the 1-based day wheel value into 08:00 on that day in tempCalendar; if parsing fails,
     * tempCalendar keeps the copy made in onValueChange.
     */
    private void updateTempFromDay(int i) {
        try {
            String key = dateKeys.get(i - 1);
            String time = key + " 08";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
            long millionSeconds = sdf.parse(time).getTime();
            tempCalendar.setTimeInMillis(millionSeconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpadded keys in label order, so wheel value v maps to index v - 1.
     */
    private ArrayList<String> dateKeys = new ArrayList<>();
    /**
     * Zero-padded year-month-day of the selection, written by getFormatTimeNoYear.
     */
    public String dateString = "";

    /**
     * Walks from startMillis toward endMillis and adds one key and one label per step; an end
     * before the start yields no days.
     */
    private void getDateArray() {
        ArrayList<String> displayArray = new ArrayList<String>();
        dateKeys.clear();
        long currentTimer = startMillis;
        boolean find;
        Calendar calendar = Calendar.getInstance();
        while (currentTimer <= endMillis) {
            calendar.setTime(new Date(currentTimer));
            int month = (1 + calendar.get(Calendar.MONTH));
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            //dateinfo中的key为yyyy-MM-dd格式
            String dateKey = calendar.get(Calendar.YEAR) + "-" + (month >= 10 ? month : ("0" + month)) + "-" + (day >= 10 ? day : ("0" + day));
            String key = calendar.get(Calendar.YEAR) + "-" + month + "-" + day;
            dateKeys.add(key);
            find = false;
            // JsonObject keys are unique, so at most one entry matches per step.
            if (null != dateInfoMap) {
                for (Map.Entry<String, JsonElement> entry : dateInfoMap.entrySet()) {
                    String name = entry.getKey();
                    JsonElement value = entry.getValue();
                    if (dateKey.equals(name)) {
                        String alias = value.getAsJsonObject().get("alias").getAsString();
                        displayArray.add(month + "月" + day + "日 " + alias);
                        find = true;
                    }
                }
            }
            if (!find) {
                displayArray.add(month + "月" + day + "日 " + weekNames[weekDay - 1]);
            }
            // Without limitByHour each step is 86,400,000 ms (one day). Otherwise each step is the
            // user's maximum hours in milliseconds, so labels follow the steps rather than
            // calendar days, and a day can repeat or be skipped.
            if (!limitByHour) {
                currentTimer += 86400000;
            } else {
                // step by the user's maximum rental hours; stop once the step lands back on the start day
                long temp = currentTimer + User.get().getUserInfoLocal().getMaxHour() * 3600 * 1000;
                // Both instants are divided by 1000 because formatMonthDay is given seconds here;
                // the matching step is not added.
                if (DateUtils.formatMonthDay(this.startMillis / 1000).equals(DateUtils.formatMonthDay(temp / 1000))) {
                    break;
                }
                currentTimer = temp;
            }
        }
        dateLabels = displayArray.toArray(new String[displayArray.size()]);
    }

    private void setDateTime(String dayOfMonth) {
        // When the selected day is not in dateKeys, indexOf gives -1 and the wheel is asked for 0,
        // below its minimum of 1; with repeated days indexOf finds the first one.
        int isYesterday = dateKeys.indexOf(dayOfMonth);
        dayPicker.setValue(isYesterday + 1);
    }

    /**
     * Stores the time and then clamps it into the bounds; a clamped selection equals that bound,
     * which is what refreshPickers tests.
     */
    private void setTime(long time) {
        selectedCalendar.setTimeInMillis(time);
        if (selectedCalendar.before(minCalendar)) {
            selectedCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        } else if (selectedCalendar.after(maxCalendar)) {
            selectedCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }

    /**
     * Set on each setDateRange call; it switches getDateArray between daily and hour-based steps.
     */
    private boolean limitByHour;

    public void setDateRange(boolean limit, long start, long end, JsonObject mapInfo, int type) {
        // Labels are never switched back, so after type 15 has been seen, later calls keep
        // quarter-hour labels.
        if (type == 15) {//一刻钟间隔
            minuteValues = quarterHourValues;
        }
        // Zero or negative types keep the previous step.
        if (type > 0) {
            minuteStep = type;
        }
        this.startMillis = start;
        this.startMillis = start - minuteStep * 60 * 1000;
        // Computed after the labels are chosen, so the bound branches of refreshPickers match the
        // active label count.
        maxIndex = minuteValues.length - 1;
        this.startMillis = start;
        this.endMillis = end;
        this.dateInfoMap = mapInfo;
        this.limitByHour = limit;

        //刷新天数数据
        getDateArray();

        //刷新各个选择器索引值
        refreshPickers();

        // Set initial values based on minDate and maxDate
        minCalendar.setTimeInMillis(start);
        // The first refresh ran with the previous bounds; each bound is moved before the selection
        // is clamped against it, and the refresh at the end shows the clamped result.
        setTime(selectedCalendar.getTimeInMillis());

        // Set initial values based on minDate and maxDate
        maxCalendar.setTimeInMillis(end);
        setTime(selectedCalendar.getTimeInMillis());

        refreshPickers();
    }

    public void setHeaderVisibility(boolean visibility) {
        if (visibility) {
            header.setVisibility(VISIBLE);
        } else {
            header.setVisibility(GONE);
        }
    }

    /**
     * Returns the live calendar, so a caller's changes alter the selection without redrawing the
     * wheels.
     */
    public Calendar getCalendar() {
        return selectedCalendar;
    }


    /**
     * Also stores the selection's fields for getTimeInMills; the minute is the calendar's exact
     * value.
     */
    public String getFormatTime() {
        year = selectedCalendar.get(Calendar.YEAR);
        month = selectedCalendar.get(Calendar.MONTH) + 1;
        day = selectedCalendar.get(Calendar.DAY_OF_MONTH);

        hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
        minute = selectedCalendar.get(Calendar.MINUTE);

        int loop = minute <= 12 ? minute : 12;
        AppLogger.debugWithTag("UIOY", "min:" + loop);

        return year + "年" + month + "月" + day + "日" + hour + "时" + minute + "分";
    }

    /**
     * Formats without the year and sets dateString zero-padded, so month 3, day 5 becomes
     * year-03-05.
     */
    public String getFormatTimeNoYear() {
        year = selectedCalendar.get(Calendar.YEAR);
        month = selectedCalendar.get(Calendar.MONTH) + 1;
        day = selectedCalendar.get(Calendar.DAY_OF_MONTH);

        hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
        minute = selectedCalendar.get(Calendar.MINUTE);

        int loop = minute <= 12 ? minute : 12;
        AppLogger.debugWithTag("UIOY", "min:" + loop);

        dateString = year + "-" + (month > 9 ? month : ("0" + month)) + "-" + (day > 9 ? day : ("0" + day));
        return month + "月" + day + "日" + hour + "时" + minute + "分";
    }

    /**
     * Only logs the three wheel values; it changes no state.
     */
    public void getTime() {
        int dayIndex = dayPicker.getValue();
        int hourIndex = hourPicker.getValue();
        int minuteIndex = minutePicker.getValue();

        AppLogger.error("######" + dayIndex + "##" + hourIndex + "###" + minuteIndex);

    }

    /**
     * Minutes per minute-wheel index: 5 until setDateRange receives a positive type.
     */
    private int minuteStep = 5;

    /**
     * Rebuilds selectedCalendar from the stored fields, keeping seconds and milliseconds, and
     * returns its instant.
     */
    public long getTimeInMills() {

        int loop = minute;
        selectedCalendar.set(year, month - 1, day, hour, loop);

        return selectedCalendar.getTimeInMillis();
    }


    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Each move starts from a copy of the selection, so only the moved wheel's field changes.
        tempCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
        if (picker == minutePicker) {
            // The minute is the index times the step, so index 3 with step 15 gives 45; unlike a
            // 59 label, no index maps to the last minute of the hour.
            tempCalendar.set(Calendar.MINUTE, minuteStep * newVal);
            minutePicker.setValue(newVal);

        } else if (picker == hourPicker) {
            tempCalendar.set(Calendar.HOUR_OF_DAY, newVal);
        } else if (picker == dayPicker) {
            dayPicker.setValue(newVal);

            updateTempFromDay(newVal);
        } else {
            // Only the three wheels register this listener.
            throw new IllegalArgumentException();
        }

        // Clamps into the bounds, then redraws, then notifies the callback with the updated
        // selection.
        setTime(tempCalendar.getTimeInMillis());
        selectedCalendar.getTime();
        refreshPickers();
        if (listener != null) {
            listener.onTrigger();
        }

    }

    /**
     * Clamped like a wheel move, but the callback is not notified.
     */
    public void setSelectTime(long timeInMills) {

        selectedCalendar.setTimeInMillis(timeInMills);
        setTime(selectedCalendar.getTimeInMillis());
        refreshPickers();
    }

    public void setTimeCallback(VoidCallback listener) {
        this.listener = listener;
    }
}
