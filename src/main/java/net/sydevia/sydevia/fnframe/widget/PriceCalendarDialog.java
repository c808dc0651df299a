/*
 * Shows a popup of fixed size holding a month calendar whose days carry prices. The constructor
 * builds the dialog and floors the start and end times in seconds to the start of their day in
 * UTC+8. setDatesAndPrices then stores parallel lists of "year-month-day" strings and price beans,
 * limits the calendar to the span from the first to the last date, and attaches each price as a
 * scheme. Days outside the range from start to end, end excluded, get a "###" suffix on their
 * scheme. Data has to be set before show() for the calendar to carry the range and the prices.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.PriceBean;

public class PriceCalendarDialog {

    private CommonCustomDialog dialog;
    private TextView rangeTextView;
    private TextView monthTitleView;
    private CalendarView calendarView;
    /**
     * dates.get(i) pairs with prices.get(i), so both lists must be in the same order.
     */
    private ArrayList<String> dates = new ArrayList<>();
    private ArrayList<PriceBean> prices = new ArrayList<>();

    public PriceCalendarDialog(Context context, long startMillisSec, long endMillisSec) {
        buildDialog(context);
        //按东八区取当天零点（单位：秒）
        this.startMillis = startMillisSec - (startMillisSec + 28800L) % 86400L;
        this.endMillis = endMillisSec - (28800L + endMillisSec) % 86400L;
    }

    private void buildDialog(Context context) {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        //通过layout xml设置dialog的view
        builder.setContentView2(2131492985);
        builder.setDimAmount(0.6f);
        builder.setHeightDp(340);
        builder.setWidthDp(320);
        //创建dialog
        dialog = builder.build();
        // The three child views are looked up once here and reused each time data is applied.
        View view = dialog.getContentView();
        rangeTextView = view.findViewById(R.id.tv_price_range);
        monthTitleView = view.findViewById(R.id.tv_calendar_title);
        calendarView = view.findViewById(R.id.calendar_view);
    }

    /**
     * 根据日期、价格列表设置日期标记，并标明是不是可选
     */
    private void applyPriceSchemes() {
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < dates.size(); i++) {
            // Stops at the shorter of the two lists, so dates without a matching price get no
            // scheme.
            if (i > prices.size() - 1) {
                break;
            }
            String date = dates.get(i);
            // Each date string must have three numeric parts split by "-", or parseInt throws
            // NumberFormatException.
            String[] dm = date.split("-");
            Calendar calendar1 = new Calendar();
            calendar1.setLunar(prices.get(i).getDay_price());
            calendar1.setYear(Integer.parseInt(dm[0]));
            calendar1.setMonth(Integer.parseInt(dm[1]));
            calendar1.setDay(Integer.parseInt(dm[2]));

            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(startMillis * 1000L);
            calendar.get(java.util.Calendar.MONTH);
            calendar.get(java.util.Calendar.DAY_OF_MONTH);

            long timeSec = calendar1.getTimeInMillis() / 1000L;
            // Floors the day's time to the UTC+8 midnight in the same way as the constructor, so
            // that it matches startMillis and endMillis exactly for the comparison below.
            long dayMillis = timeSec - (28800L + timeSec) % 86400L;
            if (dayMillis >= startMillis && dayMillis < endMillis) {
                calendar1.setScheme(prices.get(i).getDay_price());
            } else {
                //不可选日期加上标记
                calendar1.setScheme(prices.get(i).getDay_price() + "###");
            }
            // The map key is the date with its dashes removed, so "year-month-day" becomes a run
            // of digits.
            map.put(date.replace("-", ""), calendar1);
        }
        calendarView.setSchemeDate(map);
    }

    /**
     * 初始化日历selector并且设置对应的日期价格标志
     */
    private void setupCalendar() {
        // Takes the first and last entries as the range bounds, so the date list must be in
        // ascending order for setRange to get a valid span.
        String start = dates.get(0);
        String end = dates.get(dates.size() - 1);
        String[] startCal = start.split("-");
        String[] endCal = end.split("-");
        calendarView.setRange(Integer.parseInt(startCal[0]), Integer.parseInt(startCal[1]), Integer.parseInt(startCal[2]),
                Integer.parseInt(endCal[0]), Integer.parseInt(endCal[1]), Integer.parseInt(endCal[2]));
        calendarView.setMonthView(MyMonthView.class);
        // Runs after setRange and setMonthView so that the schemes go onto the calendar already
        // configured.
        applyPriceSchemes();
        rangeTextView.setText("(" + startCal[1] + "月" + startCal[2] + "日-" + endCal[1] + "月" + endCal[2] + ")");
        monthTitleView.setText(startCal[0] + "年" + startCal[1] + "月");
        // Keeps the title in step when the user swipes to another month; the initial title comes
        // from the first date.
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                monthTitleView.setText(year + "年" + month + "月");
            }
        });
    }

    /**
     * Day starts in seconds set by the constructor; a day is in range when it lies between
     * startMillis inclusive and endMillis exclusive.
     */
    private long startMillis;
    private long endMillis;

    /**
     * 缓存日期列表、价格列表，并且初始化日历,applyPriceSchemes会被调用一次
     *
     * @param dates  日期列表
     * @param prices 价格列表
     */
    /** Same as setDatesAndPrices (the name the price-calendar callers use). */
    public void setData(ArrayList<String> dates, ArrayList<PriceBean> prices) {
        setDatesAndPrices(dates, prices);
    }

    public void setDatesAndPrices(ArrayList<String> dates, ArrayList<PriceBean> prices) {
        // Null or empty input leaves the earlier data and the calendar untouched.
        if (dates == null || dates.size() <= 0 || prices == null || prices.size() <= 0) {
            return;
        }
        this.dates = dates;
        this.prices = prices;
        setupCalendar();
    }

    public void show() {
        dialog.show();
    }
}
