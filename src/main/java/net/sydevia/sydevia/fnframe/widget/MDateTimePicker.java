/*
 * Lets the user pick a day, an hour and a minute inside a range, and keeps the chosen instant in
 * selectedCalendar. setDateRange builds one key and one label per day between start and end,
 * clamps the selection into minCalendar and maxCalendar, and calls refreshPickers, which sets each
 * wheel's range and position from selectedCalendar. Wheel moves arrive in onValueChange: the
 * change is applied to tempCalendar, clamped back into selectedCalendar and redrawn, and then the
 * callback fires. getTimeInMills reads the year-to-minute fields that only getFormatTime or
 * getFormatTimeNoYear fill, so one of them must run before it.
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
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class MDateTimePicker extends LinearLayout implements
        NumberPicker.OnValueChangeListener {
    private final TextView header;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /**
     * Filled only by getFormatTime and getFormatTimeNoYear and read by getTimeInMills; until one
     * of those runs they stay 0.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;
    /**
     * Bounds of the day walk in getDateArray; only setDateRange sets them.
     */
    private long startMillis, endMillis;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (value 1) maps to index 0.
     */
    private final String[] weekNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private TextView subtitle;
    /**
     * minCalendar and maxCalendar bound every selection through setTime; tempCalendar holds a
     * candidate during onValueChange until it is clamped into selectedCalendar.
     */
    private Calendar minCalendar, maxCalendar, selectedCalendar, tempCalendar;
    /**
     * One label per day from getDateArray, shown by the day wheel at values 1 to length.
     */
    private String[] dateLabels;
    /**
     * Maps zero-padded year-month-day keys to objects whose alias string replaces the weekday name
     * in that day's label.
     */
    private JsonObject dateInfoMap;

    /**
     * Labels for minute indices 0 to 12: index i shows i × 5 minutes, except the last, which shows
     * 59; onValueChange decodes the indices the same way.
     */
    String[] minuteValues = {"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "59"};

    private VoidCallback listener;


    public MDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.dialog_datetime_picker, this, true);

        header = (TextView) findViewById(R.id.header_text);
        subtitle = (TextView) findViewById(R.id.subtitle_date);

        minutePicker = (NumberPicker) findViewById(R.id.minute_picker);
        minutePicker.setOnLongPressUpdateInterval(100);
        minutePicker.setOnValueChangedListener(this);

        hourPicker = (NumberPicker) findViewById(R.id.hour_picker);
        hourPicker.setOnLongPressUpdateInterval(100);
        hourPicker.setOnValueChangedListener(this);

        dayPicker = (NumberPicker) findViewById(R.id.day_picker);
        dayPicker.setOnLongPressUpdateInterval(100);
        dayPicker.setOnValueChangedListener(this);


        // All four calendar fields are still null here, so copyCalendar gives each the current
        // time; the bounds sit one year either side of now until setDateRange replaces them.
        minCalendar = copyCalendar(minCalendar, Locale.getDefault());
        minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 1);
        maxCalendar = copyCalendar(maxCalendar, Locale.getDefault());
        maxCalendar.set(Calendar.YEAR, maxCalendar.get(Calendar.YEAR) + 1);
        selectedCalendar = copyCalendar(selectedCalendar, Locale.getDefault());
        tempCalendar = copyCalendar(tempCalendar, Locale.getDefault());

    }

    /**
     * Returns a new Calendar in the given locale, set to the source's instant, or to the current
     * time when the source is null; later changes to the result leave the source untouched.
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
     * Rebuilds all three wheels from selectedCalendar. Calendar.equals requires the same instant
     * and calendar settings, so the bound branches run only when setTime has just clamped the
     * selection exactly onto minCalendar or maxCalendar.
     */
    private void refreshPickers() {
        final boolean samesies_min = selectedCalendar.equals(minCalendar);
        final boolean samesies_max = selectedCalendar.equals(maxCalendar);
        if (samesies_min) {
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(12);
            minutePicker.setWrapSelectorWheel(false);

            hourPicker.setDisplayedValues(null);
            // At the lower bound the hour wheel starts at the bound's hour and cannot wrap below
            // it.
            hourPicker.setMinValue(minCalendar.get(Calendar.HOUR_OF_DAY));
            hourPicker.setMaxValue(minCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
            hourPicker.setWrapSelectorWheel(false);
        } else if (samesies_max) {
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(12);
            minutePicker.setWrapSelectorWheel(false);

            hourPicker.setDisplayedValues(null);
            hourPicker.setMinValue(maxCalendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            // At the upper bound the hours stop at the bound's hour.
            hourPicker.setMaxValue(maxCalendar.get(Calendar.HOUR_OF_DAY));
            hourPicker.setWrapSelectorWheel(false);
        } else {
            // Only this branch installs the minute labels; the 13 labels cover indices 0 to 12.
            minutePicker.setDisplayedValues(minuteValues);
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(12);
            minutePicker.setWrapSelectorWheel(true);

            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setWrapSelectorWheel(true);
        }

        // Without labels (no setDateRange call yet, or an end before the start) the day wheel
        // keeps its previous range.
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

        // Built unpadded, in the same form as the dateKeys entries, so that indexOf in setDateTime
        // can match it.
        String dayOfMonth = year + "-" + month + "-" + day;
        setDateTime(dayOfMonth);

        hourPicker.setValue(hour);

        // Rounds the minute up to a wheel index: 23 gives 23 / 5 + 1 = 5, shown as 25; 57 gives
        // 12, shown as 59; 0 gives 0.
        int miniterVal = 0;
        if (min % 5 == 0) {
            miniterVal = min / 5;
        } else {
            miniterVal = min / 5 + 1;
        }
        minutePicker.setValue(miniterVal);

        header.setText(year + "年" + month + "月" + day + "日" + hour + "时" + min + "分");
    }

    /**
     * Turns the 1-based day wheel value into 08:00 on that day in tempCalendar, replacing both the
     * date and the time of day; if parsing fails, tempCalendar keeps the copy made in
     * onValueChange.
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
     * Unpadded year-month-day keys in the same order as dateLabels, so wheel value v maps to index
     * v - 1.
     */
    private ArrayList<String> dateKeys = new ArrayList<>();
    /**
     * Zero-padded year-month-day of the selection, written by getFormatTimeNoYear.
     */
    public String dateString = "";

    /**
     * Walks from startMillis to endMillis in steps of 86,400,000 ms (one day) and adds one key and
     * one label per step. An end before the start yields no days.
     */
    private void getDateArray() {
        ArrayList<String> displayArray = new ArrayList<String>();
        dateKeys.clear();
        long currentTimer = startMillis;
        Calendar calendar = Calendar.getInstance();
        boolean find;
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
            // JsonObject keys are unique, so at most one entry matches and each day gets exactly
            // one label.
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
            currentTimer += 86400000;
        }
        dateLabels = displayArray.toArray(new String[displayArray.size()]);
    }

    private void setDateTime(String dayOfMonth) {
        // When the selected day is not in dateKeys, indexOf gives -1 and the wheel is asked for 0,
        // below its minimum of 1.
        int isYesterday = dateKeys.indexOf(dayOfMonth);
        dayPicker.setValue(isYesterday + 1);
    }

    /**
     * Stores the time and then clamps it into minCalendar..maxCalendar; a clamped selection equals
     * that bound, which is what refreshPickers tests.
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
     * Order matters: the labels must exist before refreshPickers sizes the day wheel, and each
     * bound is moved before the selection is clamped against it. The last refresh then shows the
     * clamped selection within the new bounds.
     */
    public void setDateRange(long start, long end, JsonObject mapInfo) {
        this.startMillis = start;
        this.endMillis = end;
        this.dateInfoMap = mapInfo;

        //刷新天数数据
        getDateArray();

        //刷新各个选择器索引值
        refreshPickers();

        // Set initial values based on minDate and maxDate
        minCalendar.setTimeInMillis(start);
        setTime(selectedCalendar.getTimeInMillis());

        // Set initial values based on minDate and maxDate
        maxCalendar.setTimeInMillis(end);
        setTime(selectedCalendar.getTimeInMillis());

        refreshPickers();
    }


    /**
     * The first flag controls the hour wheel and the second controls the minute wheel and
     * subtitle; the day wheel stays visible.
     */
    public void setPickerVisibility(boolean showYear, boolean showTime) {
        hourPicker.setVisibility(showYear ? VISIBLE : GONE);
        minutePicker.setVisibility(showTime ? VISIBLE : GONE);
        subtitle.setVisibility(showTime ? VISIBLE : GONE);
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
     * value, not a wheel index.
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
     * Formats like getFormatTime but without the year, and also sets dateString in zero-padded
     * form, so month 3, day 5 becomes year-03-05.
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
     * Only logs the three wheel values; it returns nothing and changes no state.
     */
    public void getTime() {
        int dayIndex = dayPicker.getValue();
        int hourIndex = hourPicker.getValue();
        int minuteIndex = minutePicker.getValue();

        AppLogger.error("######" + dayIndex + "##" + hourIndex + "###" + minuteIndex);

    }


    /**
     * Rebuilds selectedCalendar from the stored fields, keeping its seconds and milliseconds, and
     * returns its instant. The fields come from the last getFormatTime or getFormatTimeNoYear
     * call.
     */
    public long getTimeInMills() {

        int loop = minute;
        selectedCalendar.set(year, month - 1, day, hour, loop);

        return selectedCalendar.getTimeInMillis();
    }


    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Each move starts from a copy of the current selection, so only the moved wheel's field
        // changes before clamping.
        tempCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
        if (picker == minutePicker) {
            // the last index stands for minute 59
            tempCalendar.set(Calendar.MINUTE, newVal == 12 ? 59 : newVal * 5);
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

        // Clamps, then redraws the wheels, then notifies the callback, which sees the updated
        // selection.
        setTime(tempCalendar.getTimeInMillis());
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
