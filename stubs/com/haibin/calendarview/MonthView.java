// Stand-in for CalendarView's MonthView (com.haibin.calendarview): draws one month as a 7 x 6 grid;
// a subclass draws the scheme, the selection and the text of each day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public abstract class MonthView extends View {
    /** text paints */
    protected Paint mCurMonthTextPaint = paint(0xFF111111), mOtherMonthTextPaint = paint(0xFFCCCCCC), mSchemeTextPaint = paint(0xFF111111), mCurDayTextPaint = paint(Color.RED), mCurDayLunarTextPaint = paint(Color.RED), mSchemeLunarTextPaint = paint(0xFFFFFFFF);
    /** the selected-day background paint */
    protected Paint mSelectedPaint = paint(0x80CFCFCF);
    /** mTextBaseLine: the text baseline within an item */
    protected int mItemHeight, mItemWidth, mTextBaseLine;

    CalendarView owner;
    int year, month;

    public MonthView(Context context) {
        super(context);
        float ts = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint x : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mCurDayTextPaint, mCurDayLunarTextPaint, mSchemeLunarTextPaint}) {
            x.setTextSize(ts);
            x.setTextAlign(Paint.Align.CENTER);
        }
    }

    private static Paint paint(int color) {
        Paint x = new Paint(Paint.ANTI_ALIAS_FLAG);
        x.setColor(color);
        return x;
    }

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** true when the scheme is to be drawn too */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    private int firstColumn() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int days() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / 6;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = (int) (mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2);
        java.util.Calendar now = java.util.Calendar.getInstance();
        int today = now.get(java.util.Calendar.YEAR) * 10000 + (now.get(java.util.Calendar.MONTH) + 1) * 100 + now.get(java.util.Calendar.DAY_OF_MONTH);
        Map<String, Calendar> schemes = owner == null ? null : owner.schemes;
        int first = firstColumn();
        // Only this month's days are drawn, so every Calendar passed on reports isCurrentMonth
        // true, whereas the library by default also fills the grid with days of the neighbouring
        // months.
        for (int d = 1; d <= days(); d++) {
            int cell = first + d - 1;
            int x = (cell % 7) * mItemWidth, y = (cell / 7) * mItemHeight;
            Calendar day = new Calendar();
            day.setYear(year);
            day.setMonth(month);
            day.setDay(d);
            Calendar scheme = schemes == null ? null : schemes.get(String.valueOf(day.key()));
            boolean hasScheme = scheme != null && !scheme.getScheme().isEmpty();
            if (hasScheme) {
                day.setScheme(scheme.getScheme());
                day.setLunar(scheme.getLunar());
            }
            day.setCurrentDay(day.key() == today);
            boolean selected = owner != null && owner.selected == day.key();
            boolean drawScheme = true;
            if (selected) drawScheme = onDrawSelected(canvas, day, x, y, hasScheme);
            if (hasScheme && drawScheme) onDrawScheme(canvas, day, x, y);
            onDrawText(canvas, day, x, y, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0 && owner != null) {
            int cell = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            int d = cell - firstColumn() + 1;
            // A tap here only records the selected day and redraws the pages; no selection
            // listener is told, as it would be in the library.
            if (d >= 1 && d <= days()) owner.select(year * 10000 + month * 100 + d);
        }
        return true;
    }
}
