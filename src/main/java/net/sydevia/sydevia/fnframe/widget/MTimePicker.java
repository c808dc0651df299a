/*
 * Provides a year, month, day, hour and minute wheel picker whose selection stays between
 * minCalendar and maxCalendar, which default to one year either side of "now". Each wheel change
 * edits a copy (editCalendar), setTime clamps it into selectedCalendar, and updatePickers
 * re-derives every wheel's range and value and the title text. When the selection exactly equals a
 * bound, the wheels start at that bound's fields (lower bound) or end there (upper bound). The
 * setters for the bounds and the selection each reclamp and redraw in that same order.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

/**
 * 时间选择器
 */
public class MTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    /**
     * There are 13 labels for indexes 0 to 12; index 12 stands for minute 59, so the wheel can
     * reach the end of the hour.
     */
    String[] minutes12 = new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "59"};

    private final NumberPicker dayPicker, hourPicker, minutePicker, monthPicker, yearPicker;
    private final TextView titleView;
    private Calendar editCalendar;
    private Calendar minCalendar;

    private Calendar maxCalendar;

    /**
     * The selected instant, always stored through setTime and read by every getter.
     */
    private Calendar selectedCalendar;
    int year, month, day, hour, minute;

    public MTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.data_time_picker, this, true);

        titleView = (TextView) findViewById(R.id.text_title);

        minutePicker = (NumberPicker) findViewById(R.id.min_picker);
        minutePicker.setOnLongPressUpdateInterval(100);
        minutePicker.setOnValueChangedListener(this);

        hourPicker = (NumberPicker) findViewById(R.id.hour_picker);
        hourPicker.setOnLongPressUpdateInterval(100);
        hourPicker.setOnValueChangedListener(this);

        dayPicker = (NumberPicker) findViewById(R.id.day_picker);
        dayPicker.setOnLongPressUpdateInterval(100);
        dayPicker.setOnValueChangedListener(this);

        monthPicker = (NumberPicker) findViewById(R.id.month_picker);
        monthPicker.setOnLongPressUpdateInterval(200);
        monthPicker.setOnValueChangedListener(this);

        yearPicker = (NumberPicker) findViewById(R.id.year_picker);
        yearPicker.setOnLongPressUpdateInterval(200);
        yearPicker.setOnValueChangedListener(this);

        minCalendar = copyCalendar(minCalendar, Locale.getDefault());
        minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 1);

        maxCalendar = copyCalendar(maxCalendar, Locale.getDefault());
        maxCalendar.set(Calendar.YEAR, maxCalendar.get(Calendar.YEAR) + 1);
        selectedCalendar = copyCalendar(selectedCalendar, Locale.getDefault());
        editCalendar = copyCalendar(editCalendar, Locale.getDefault());

        // Fills the wheels right away, so the picker is usable without any setter call.
        updatePickers();
    }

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
     * Chooses ranges for the lower-bound, upper-bound and in-between cases. The year wheel always
     * spans the bound years, and the values and the title always come from selectedCalendar.
     */
    private void updatePickers() {

        // Calendar.equals compares the exact instant and calendar settings, so only a selection
        // clamped onto the bound matches.
        if (selectedCalendar.equals(minCalendar)) {
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(12);
            minutePicker.setWrapSelectorWheel(false);

            hourPicker.setDisplayedValues(null);
            // At the lower bound, the hour, day and month wheels run from the selected value up to
            // their maximum, so no earlier choice is offered.
            hourPicker.setMinValue(selectedCalendar.get(Calendar.HOUR_OF_DAY));
            hourPicker.setMaxValue(selectedCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
            hourPicker.setWrapSelectorWheel(false);


            dayPicker.setDisplayedValues(null);
            dayPicker.setMinValue(selectedCalendar.get(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);

            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(selectedCalendar.get(Calendar.MONTH) + 1);
            monthPicker.setMaxValue(selectedCalendar.getActualMaximum(Calendar.MONTH) + 1);
            monthPicker.setWrapSelectorWheel(false);
        } else if (selectedCalendar.equals(maxCalendar)) {
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(12);
            minutePicker.setWrapSelectorWheel(false);

            hourPicker.setDisplayedValues(null);
            // At the upper bound, these wheels run from their minimum up to the selected value.
            hourPicker.setMinValue(selectedCalendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            hourPicker.setMaxValue(selectedCalendar.get(Calendar.HOUR_OF_DAY));
            hourPicker.setWrapSelectorWheel(false);

            dayPicker.setDisplayedValues(null);
            dayPicker.setMinValue(selectedCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(selectedCalendar.get(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);

            monthPicker.setMinValue(selectedCalendar.getActualMinimum(Calendar.MONTH) + 1);
            monthPicker.setMaxValue(selectedCalendar.get(Calendar.MONTH) + 1);
            monthPicker.setWrapSelectorWheel(false);

        } else {
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(12);
            // The range is set to 0 to 12 first, so the 13 labels cover it exactly.
            minutePicker.setDisplayedValues(minutes12);
            minutePicker.setWrapSelectorWheel(true);

            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setWrapSelectorWheel(true);

            dayPicker.setMinValue(1);
            // The day wheel tracks the length of the selected month.
            dayPicker.setMaxValue(selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(true);

            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setWrapSelectorWheel(true);
        }

        yearPicker.setMinValue(minCalendar.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxCalendar.get(Calendar.YEAR));

        int yearVal = selectedCalendar.get(Calendar.YEAR);
        int monVal = selectedCalendar.get(Calendar.MONTH) + 1;
        int dayVal = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        int hourVal = selectedCalendar.get(Calendar.HOUR_OF_DAY);
        int minVal = selectedCalendar.get(Calendar.MINUTE);

        yearPicker.setValue(yearVal);
        monthPicker.setValue(monVal);
        dayPicker.setValue(dayVal);
        hourPicker.setValue(hourVal);
        // Rounds up to a five-minute index. Minute 7 gives 2 ("10"), and minute 56 gives 12, which
        // shows "59".
        int value = minVal % 5 == 0 ? minVal / 5 : minVal / 5 + 1;
        minutePicker.setValue(value);

        // The title uses the real minute, not the rounded wheel value.
        titleView.setText(yearVal + "年" + monVal + "月" + dayVal + "日" + hourVal + "时" + minVal + "分");
    }


    /**
     * Stores the instant, then clamps it into [minCalendar, maxCalendar].
     */
    private void setTime(long timeInMillis) {
        selectedCalendar.setTimeInMillis(timeInMillis);
        if (selectedCalendar.before(minCalendar)) {
            selectedCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        } else if (selectedCalendar.after(maxCalendar)) {
            selectedCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }

    public void setTitleVisible(boolean visibility) {
        if (visibility) {
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * Returns the live object, not a copy.
     */
    public Calendar getCalendar() {
        return selectedCalendar;
    }


    /**
     * Refreshes the year through minute fields used by getTimeInMills, and returns them unpadded
     * with Chinese unit characters.
     */
    public String getFormatTime() {
        year = selectedCalendar.get(Calendar.YEAR);
        month = selectedCalendar.get(Calendar.MONTH) + 1;
        day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
        minute = selectedCalendar.get(Calendar.MINUTE);
        int m = minute <= 12 ? minute : 12;

        AppLogger.debugWithTag("UIOY", "min:" + m);


        return year + "" + "年" + month + "月" + day + "日" + hour + "时" + minute + "分";
    }


    public long getTimeInMills() {
        // Refreshes the fields from the current selection through getFormatTime before using them.
        getFormatTime();
        // Rebuilding from the fields keeps the calendar's seconds and milliseconds as they were.
        selectedCalendar.set(year, month - 1, day, hour, minute);
        return selectedCalendar.getTimeInMillis();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        // Starts from the selection so only the turned field changes.
        editCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
        AppLogger.debug("==============old:" + oldVal + " ===n:" + newVal);
        if (picker == minutePicker) {
            // Index 12 maps to 59, and any other index to index times 5; for example, 7 gives 35.
            editCalendar.set(Calendar.MINUTE, newVal == 12 ? 59 : (newVal * 5));
            NumberPicker numberPicker = minutePicker;
            numberPicker.setValue(newVal);

        } else if (picker == hourPicker) {
            editCalendar.set(Calendar.HOUR_OF_DAY, newVal);
        } else if (picker == dayPicker) {
            // Picking a day also resets the time to 08:00.
            editCalendar.set(Calendar.DAY_OF_MONTH, newVal);
            editCalendar.set(Calendar.HOUR_OF_DAY, 8);
            editCalendar.set(Calendar.MINUTE, 0);
        } else if (picker == monthPicker) {
            // Sets day 1 before changing the month so the change cannot roll over into the next
            // month, then restores the old day limited to the new month's length. For example, day
            // 31 moved to a 30-day month becomes 30.
            int oldDay = editCalendar.get(Calendar.DAY_OF_MONTH);
            editCalendar.set(Calendar.DAY_OF_MONTH, 1);
            editCalendar.set(Calendar.MONTH, newVal - 1);
            editCalendar.set(Calendar.DAY_OF_MONTH, Math.min(oldDay, editCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (picker == yearPicker) {
            editCalendar.set(Calendar.YEAR, newVal);
        } else {
            throw new IllegalArgumentException();
        }

        setTime(editCalendar.getTimeInMillis());
        updatePickers();
    }

    /**
     * Moves the upper bound, then reclamps the selection and redraws.
     */
    public void setMaxTime(long time) {
        maxCalendar.setTimeInMillis(time);
        setTime(selectedCalendar.getTimeInMillis());
        updatePickers();
    }

    /**
     * Moves the lower bound, then reclamps the selection and redraws.
     */
    public void setMinTime(long time) {
        minCalendar.setTimeInMillis(time);
        setTime(selectedCalendar.getTimeInMillis());
        updatePickers();
    }

    /**
     * Clamps the instant into the bounds and redraws.
     */
    public void setSelectTime(long millis) {
        selectedCalendar.setTimeInMillis(millis);
        setTime(selectedCalendar.getTimeInMillis());
        updatePickers();
    }

}
