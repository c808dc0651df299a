/*
 * Provides a day, hour and minute wheel picker for choosing a time between a start and an end. The
 * first day entry is a prepended "immediate" choice, and getTimeInMills returns 0 while it is
 * selected. setRange builds the day labels from startTime to endTime, naming a day by its JSON
 * record alias when one exists. It then clamps the selected calendar into [minCalendar,
 * maxCalendar] and refreshes the wheels. Every wheel change is applied to editCalendar, copied
 * from calendar, then clamped back into calendar by setTime and followed by updatePickers and the
 * optional callback. setRange has to run before the wheels are used, since the day list and
 * maxMinuteIndex come only from it.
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

/**
 * 时间选择器
 */
public class MDateTimePickerThird extends LinearLayout implements NumberPicker.OnValueChangeListener {

    /**
     * Minute labels for a five-minute step; a wheel index times minuteStep gives the minute, so
     * index 3 is minute 15.
     */
    String[] minuteItems = new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    /**
     * Labels used instead when setRange receives a step of 15, giving indexes 0 to 3.
     */
    String[] quarterMinuteItems = new String[]{"0", "15", "30", "45"};
    String[] hourItems = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    private final String[] weekDayNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * The labels actually shown; its length sets maxMinuteIndex. Only setRange with a step of 15
     * replaces it, and a later call with another step keeps the quarter labels.
     */
    String[] minuteDisplayItems = minuteItems;

    private final CustomNumberPicker dayPicker, hourPicker, minutePicker;
    private final TextView titleView;
    private TextView leftLabel;
    private TextView rightLabel;
    /**
     * Scratch copy that onValueChange edits before setTime clamps it into calendar.
     */
    private Calendar editCalendar;
    /**
     * Lower bound for the selection: one year before construction until setRange moves it to
     * startTime.
     */
    private Calendar minCalendar;

    /**
     * Upper bound: one year after construction until setRange moves it to endTime.
     */
    private Calendar maxCalendar;

    /**
     * The current selection, read by every getter; its value is always passed through setTime, so
     * it stays within the bounds.
     */
    private Calendar calendar;
    private long endTime;
    private long startTime;
    int year, month, day, hour, minute;
    /**
     * Keys are zero-padded year-month-day strings; each value is an object with an "alias" string
     * used as that day's label.
     */
    private JsonObject dateRecords;
    /**
     * Unpadded year-month-day per generated day, with the first entry duplicated at index 0 so
     * that wheel value n maps to index n-1.
     */
    private ArrayList<String> dateKeys;
    private boolean hourly;
    /**
     * The earliest allowed time; at or before it, updatePickers uses the full hour range.
     */
    private long baseTime;
    /**
     * Day wheel labels, with the immediate entry first, aligned index for index with dateKeys.
     */
    private String[] dateItems;
    private int minuteStep = 5;
    /**
     * Highest minute wheel index; for example, 11 for five-minute steps and 3 for quarters.
     */
    private int maxMinuteIndex;
    public String formattedDate = "";
    private VoidCallback timeCallback;

    public MDateTimePickerThird(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.data_time_picker_third, this, true);

        titleView = (TextView) findViewById(R.id.text_title);
        leftLabel = (TextView) findViewById(R.id.text_left);
        rightLabel = (TextView) findViewById(R.id.text_right);

        minutePicker = (CustomNumberPicker) findViewById(R.id.min_picker);
        minutePicker.setOnLongPressUpdateInterval(100);
        minutePicker.setOnValueChangedListener(this);

        hourPicker = (CustomNumberPicker) findViewById(R.id.hour_picker);
        hourPicker.setOnLongPressUpdateInterval(100);
        hourPicker.setOnValueChangedListener(this);

        dayPicker = (CustomNumberPicker) findViewById(R.id.date_picker);
        dayPicker.setOnLongPressUpdateInterval(100);
        dayPicker.setOnValueChangedListener(this);


        // Only creates the calendars; no wheel has a range until setRange calls updatePickers.
        resetCalendars();
    }

    /**
     * Returns a new Calendar at the same instant in the given locale, or at the current time when
     * the source is null. At construction every field is null, so each calendar starts at "now".
     */
    private Calendar copyCalendar(Calendar calendar, Locale locale) {
        if (calendar == null) {
            return Calendar.getInstance(locale);
        } else {
            final long currentTimeMillis = calendar.getTimeInMillis();
            final Calendar newCalendar = Calendar.getInstance(locale);
            newCalendar.setTimeInMillis(currentTimeMillis);
            return newCalendar;
        }
    }

    /**
     * Widens the bounds to one year either side of their current instants, which are both "now" at
     * construction.
     */
    private void resetCalendars() {
        minCalendar = copyCalendar(minCalendar, Locale.getDefault());
        minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 1);

        maxCalendar = copyCalendar(maxCalendar, Locale.getDefault());
        maxCalendar.set(Calendar.YEAR, maxCalendar.get(Calendar.YEAR) + 1);

        calendar = copyCalendar(calendar, Locale.getDefault());
        editCalendar = copyCalendar(editCalendar, Locale.getDefault());

    }

    /**
     * Sets wheel ranges for the three cases (at or before the lower bound, at the upper bound, and
     * between them), then sets the wheel values from calendar. The day wheel range comes only from
     * dateItems.
     */
    private void updatePickers(boolean hideMS) {

        // Calendar.equals also compares calendar settings, so the bound checks are exact matches;
        // the baseTime comparison also catches anything at or before the base.
        if (calendar.equals(minCalendar) || calendar.getTimeInMillis() <= baseTime) {
            StringFormatUtils.logDebug("最小时间");
            minutePicker.setDisplayedValues(minuteDisplayItems);
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(maxMinuteIndex);
            minutePicker.setWrapSelectorWheel(false);

            hourPicker.setDisplayedValues(hourItems);
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setWrapSelectorWheel(false);

        } else if (calendar.equals(maxCalendar)) {
            StringFormatUtils.logDebug("最大时间");
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(maxMinuteIndex);
            minutePicker.setWrapSelectorWheel(false);

            // Clears the hour labels, so the wheel shows raw hours from the day's minimum up to
            // the upper bound's hour.
            hourPicker.setDisplayedValues(null);
            hourPicker.setMinValue(maxCalendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            hourPicker.setMaxValue(maxCalendar.get(Calendar.HOUR_OF_DAY));
            hourPicker.setWrapSelectorWheel(false);
        } else {
            StringFormatUtils.logDebug("其他时间");

            minutePicker.setDisplayedValues(minuteDisplayItems);
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(maxMinuteIndex);
            minutePicker.setWrapSelectorWheel(false);

            hourPicker.setDisplayedValues(hourItems);
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);

        }


        // The day wheel is 1-based: value 1 is the immediate entry and value n shows
        // dateItems[n-1].
        if (dateItems != null && dateItems.length > 0) {
            dayPicker.setDisplayedValues(dateItems);
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(dateItems.length);
            dayPicker.setWrapSelectorWheel(false);

        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        updateDayPicker(hideMS, (year + "-" + month + "-" + day));
        hourPicker.setValue(hour);
        // Rounds the minute up to the next step index. With a step of 5, minute 12 gives 12 / 5 +
        // 1 = 3 ("15"), while minute 10 gives 2. Minute 57 gives 12, past maxMinuteIndex 11, so
        // the non-wrapping wheel holds it at its top value.
        int value = minute % minuteStep != 0 ? minute / minuteStep + 1 : minute / minuteStep;

        minutePicker.setValue(value);


    }

    /**
     * Selected day wheel value; it starts at 1, the immediate entry.
     */
    private int dayIndex = 1;

    /**
     * Sets the day wheel from dayIndex alone; the arguments do not change the result.
     */
    private void updateDayPicker(boolean hideMS, String time_tamp) {
        dayPicker.setValue(dayIndex);
    }

    /**
     * Moves editCalendar to 08:00 on the day for this wheel value by parsing dateKeys[value - 1].
     * Wheel value 2 and value 1 both map to the first generated day. If parsing fails, the stack
     * trace is printed and editCalendar keeps its previous time.
     */
    private void setPickedDay(int prrevday) {

        try {
            String keyString = dateKeys.get(prrevday - 1) + " 08";
            Date date = new SimpleDateFormat("yyyy-MM-dd HH").parse(keyString);
            long pickTime = date.getTime();
            editCalendar.setTimeInMillis(pickTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks from startTime to endTime, adding one day key and one label per step. In hourly mode
     * each step is the user's max hours, and the loop stops early once a step still falls on
     * startTime's month-day. Otherwise each step is a full day.
     */
    private void getDateArray() {

        dateItems = null;
        dateKeys = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        long tempTime = startTime;
        Calendar tempCalendar = Calendar.getInstance();
        boolean hadRecord;
        String aliasString;
        String key;
        String locDate;
        int month_index;
        while (tempTime <= endTime) {
            hadRecord = false;
            tempCalendar.setTime(new Date(tempTime));
            month_index = tempCalendar.get(Calendar.MONTH) + 1;
            int day_index = tempCalendar.get(Calendar.DAY_OF_MONTH);
            // key is zero-padded to match the dateRecords names, while locDate is unpadded; the
            // date parser in setPickedDay accepts both forms.
            key = tempCalendar.get(Calendar.YEAR) + "-" + (month_index >= 10 ? month_index : "0" + month_index) + "-" + (day_index >= 10 ? day_index : "0" + day_index);
            locDate = tempCalendar.get(Calendar.YEAR) + "-" + month_index + "-" + day_index;
            dateKeys.add(locDate);

            if (dateRecords != null)
                for (Map.Entry<String, JsonElement> member : dateRecords.entrySet()) {
                    String name = member.getKey();
                    JsonElement value = member.getValue();
                    // When a record matches, the label is "month月day日 alias"; otherwise it falls
                    // back to the weekday name.
                    if (key.equals(name)) {
                        aliasString = value.getAsJsonObject().get("alias").getAsString();
                        String string = month_index + "月" + day_index + "日 " + aliasString;
                        dates.add(string);
                        hadRecord = true;
                    }
                }
            if (!hadRecord) {
                // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes weekDayNames, which
                // starts with Sunday.
                String string = month_index + "月" + day_index + "日 " + weekDayNames[tempCalendar.get(Calendar.DAY_OF_WEEK) - 1];
                dates.add(string);
            }

            if (hourly) {
                tempTime += User.get().getUserInfoLocal().getMaxHour() * 60 * 60 * 1000;

                if (DateUtils.formatMonthDay(startTime / 1000).equals(DateUtils.formatMonthDay(tempTime / 1000))) break;
            } else {
                tempTime += 86400000L;
            }
        }


        // Prepends the immediate entry to both lists so they line up with the 1-based wheel. If
        // startTime is after endTime, dateKeys is empty and get(0) throws.
        dateKeys.add(0, dateKeys.get(0));
        dates.add(0, "立即用车");

        dateItems = dates.toArray(new String[dates.size()]);

    }

    /**
     * Passing true shows the hour and minute wheels and hides both side labels; passing false does
     * the opposite. onValueChange shows them for any day except the immediate entry.
     */
    private void setHMShow(boolean isShow) {
        minutePicker.setVisibility(isShow ? VISIBLE : GONE);
        hourPicker.setVisibility(isShow ? VISIBLE : GONE);

        leftLabel.setVisibility(isShow ? GONE : VISIBLE);
        rightLabel.setVisibility(isShow ? GONE : VISIBLE);
    }


    /**
     * Clamps the given instant into [minCalendar, maxCalendar] and stores it in calendar; an
     * earlier instant becomes the lower bound.
     */
    private void setTime(long timeInMillis) {
        calendar.setTimeInMillis(timeInMillis);
        if (calendar.before(minCalendar)) {
            calendar.setTimeInMillis(minCalendar.getTimeInMillis());
        } else if (calendar.after(maxCalendar)) {
            calendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }

    /**
     * A step of 15 switches to quarter labels, and a step of zero or less keeps the previous step.
     * The first updatePickers runs before the bounds move. The bounds are then set to startTime
     * and endTime one at a time, with a clamp after each, and the wheels are refreshed again.
     */
    public void setRange(boolean hourly, long baseTime, long endTime, JsonObject dateRecords, int minuteStep) {
        if (minuteStep == 15) {
            minuteDisplayItems = quarterMinuteItems;
        }
        if (minuteStep > 0)
            this.minuteStep = minuteStep;
        this.baseTime = baseTime;
        startTime = baseTime - this.minuteStep * 60 * 1000;

        // Computed after the label choice so that it matches the shown labels: 3 for quarters, or
        // 11 for five-minute steps.
        maxMinuteIndex = minuteDisplayItems.length - 1;
        startTime = baseTime;
        this.endTime = endTime;
        this.dateRecords = dateRecords;
        this.hourly = hourly;
        setHMShow(false);

        getDateArray();
        updatePickers(false);
        //将设置的上下限传入,在下面的设置时间方法中保证设置时在最上下限的时间之间

        minCalendar.setTimeInMillis(startTime);

        // Raises the selection to startTime when "now" is earlier; the second clamp after the
        // upper bound then lowers it if it is past endTime.
        setTime(calendar.getTimeInMillis());

        maxCalendar.setTimeInMillis(endTime);
        setTime(calendar.getTimeInMillis());

        updatePickers(false);

    }


    public void setTitleVisible(boolean rightLabelVisible) {
        if (rightLabelVisible) {
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }


    /**
     * Returns the live selection object, so changes made by a caller affect the picker.
     */
    public Calendar getCalendar() {
        return calendar;
    }

    public int getDayIndex() {

        return dayIndex;
    }

    /**
     * Also refreshes the year through minute fields, which getTimeInMills relies on. The result
     * uses unpadded numbers, such as 年 8 月 5 日 9 时 0 分 after the year.
     */
    public String getFormatTime() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        int m = minute <= 12 ? minute : 12;

        AppLogger.debugWithTag("UIOY", "min:" + m);


        return year + "" + "年" + month + "月" + day + "日" + hour + "时" + minute + "分";
    }

    public String getFormatTimeNoYear() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        int m = minute <= 12 ? minute : 12;

        AppLogger.debugWithTag("UIOY", "min:" + m);

        // Side effect: a zero-padded yyyy-MM-dd string in formattedDate. onValueChange refreshes
        // it before invoking the callback, so the callback can read it.
        formattedDate = year + "-" + (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : "0" + day);
        return month + "月" + day + "日" + hour + "时" + minute + "分";
    }

    /**
     * Only logs the three wheel values.
     */
    public void getTime() {
        AppLogger.error("######" + (dayPicker.getValue()) + "##" + hourPicker.getValue() + "###" + minutePicker.getValue());
    }

    /**
     * @return 0代表的是立即用车
     */
    public long getTimeInMills() {
        // Refreshes the fields from the calendar, then rebuilds from them. Seconds and milliseconds
        // keep the calendar's current values.
        getFormatTime();
        calendar.set(year, month - 1, day, hour, minute);
        // The immediate entry yields 0 regardless of the calendar.
        if (dayIndex == 1) {
            return 0;
        } else {
            return calendar.getTimeInMillis();
        }

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        // Starts from the current selection so that only the field for the turned wheel changes.
        editCalendar.setTimeInMillis(calendar.getTimeInMillis());
        boolean needUpdate = true;
        if (picker == minutePicker) {

            // Index times step gives the minute; for example, index 3 with a step of 15 gives 45.
            editCalendar.set(Calendar.MINUTE, newVal * minuteStep);

            CustomNumberPicker numberPicker = minutePicker;
            numberPicker.setValue(newVal);
        } else if (picker == hourPicker) {
            editCalendar.set(Calendar.HOUR_OF_DAY, newVal);
        } else if (picker == dayPicker) {
            // A day change reloads the time from setPickedDay, so it becomes 08:00 on that day.
            needUpdate = newVal != 1;
            dayIndex = newVal;
            NumberPicker numberPicker = dayPicker;
            numberPicker.setValue(newVal);
            setPickedDay(newVal);
            // Leaving the immediate entry for the first real day uses startTime itself rather than
            // 08:00 on that day.
            if (oldVal == 1 && newVal == 2) {
                editCalendar.setTimeInMillis(startTime);
            }
            setHMShow(newVal != 1);
        } else {
            throw new IllegalArgumentException();
        }

        // Clamps the edit into calendar before the wheels are redrawn from it.
        setTime(editCalendar.getTimeInMillis());
        updatePickers(needUpdate);

        // formattedDate is refreshed before the callback runs.
        if (timeCallback != null) {
            getFormatTimeNoYear();
            timeCallback.onTrigger();
        }
    }

    /**
     * Clamps the instant into the current bounds and redraws the wheels.
     */
    public void setSelectTime(long millis) {
        calendar.setTimeInMillis(millis);
        setTime(calendar.getTimeInMillis());
        updatePickers(false);
    }

    public void setTimeCallback(VoidCallback timeCallback) {
        this.timeCallback = timeCallback;
    }

}
