// Stand-in for CalendarView (com.haibin.calendarview): months of a date range paged sideways, each
// drawn by the app's MonthView subclass with the schemes it was given; a tap on a day in the
// range selects it.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends ViewPager {
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    Map<String, Calendar> schemes = new HashMap<>();
    int selected;
    /**
     * With no setRange call only one page, the current month, exists and any day can be selected,
     * whereas the library by default pages over a range of many years.
     */
    private int minKey, maxKey, startYear = 1971, startMonth = 1, monthCount = 1;
    private Class<?> monthViewClass;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        startYear = now.get(java.util.Calendar.YEAR);
        startMonth = now.get(java.util.Calendar.MONTH) + 1;
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int m = startMonth - 1 + position;
                if (monthChangeListener != null) monthChangeListener.onMonthChange(startYear + m / 12, m % 12 + 1);
            }
        });
    }

    /** Schemes keyed by "yyyyMMdd" (month and day as given, e.g. "20200105"). */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.clear();
        // The map's own keys are ignored here: each value is filed under its own date, whereas the
        // library looks days up by the keys as given.
        for (Calendar c : map.values()) schemes.put(String.valueOf(c.key()), c);
        refresh();
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minKey = minYear * 10000 + minMonth * 100 + minDay;
        maxKey = maxYear * 10000 + maxMonth * 100 + maxDay;
        startYear = minYear;
        startMonth = minMonth;
        monthCount = Math.max(1, (maxYear - minYear) * 12 + maxMonth - minMonth + 1);
        refresh();
    }

    public void setMonthView(Class<?> cls) {
        monthViewClass = cls;
        refresh();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    void select(int key) {
        if (minKey != 0 && (key < minKey || key > maxKey)) return;
        selected = key;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).invalidate();
    }

    private void refresh() {
        if (monthViewClass == null) return;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return monthCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MonthView v;
                try {
                    v = (MonthView) monthViewClass.getConstructor(Context.class).newInstance(getContext());
                } catch (Exception e) {
                    throw new IllegalStateException("MonthView needs a (Context) constructor", e);
                }
                int m = startMonth - 1 + position;
                v.owner = CalendarView.this;
                v.year = startYear + m / 12;
                v.month = m % 12 + 1;
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
