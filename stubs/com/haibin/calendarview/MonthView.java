// Stand-in for CalendarView's MonthView (com.haibin.calendarview): draws one month as a 7 x 6 grid;
// a subclass draws the scheme, the selection and the text of each day. The app's subclass uses
// the shrunk one-letter names of the members, kept here (meaning in the comments).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public abstract class MonthView extends View {
    /** text paints: b current month, c other month, j scheme text, l current day, m current-day scheme, g selected text */
    protected Paint b = paint(0xFF111111), c = paint(0xFFCCCCCC), j = paint(0xFF111111), l = paint(Color.RED), m = paint(Color.RED), g = paint(0xFFFFFFFF);
    /** i: the selected-day background paint */
    protected Paint i = paint(0x80CFCFCF);
    /** p: item height, q: item width, r: text baseline within an item */
    protected int p, q, r;

    CalendarView owner;
    int year, month;

    public MonthView(Context context) {
        super(context);
        float ts = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint x : new Paint[]{b, c, j, l, m, g}) {
            x.setTextSize(ts);
            x.setTextAlign(Paint.Align.CENTER);
        }
    }

    private static Paint paint(int color) {
        Paint x = new Paint(Paint.ANTI_ALIAS_FLAG);
        x.setColor(color);
        return x;
    }

    /** onDrawScheme */
    protected abstract void q(Canvas canvas, Calendar calendar, int x, int y);

    /** onDrawSelected: true when the scheme is to be drawn too */
    protected abstract boolean r(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** onDrawText */
    protected abstract void s(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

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
        q = getWidth() / 7;
        p = getHeight() / 6;
        Paint.FontMetrics fm = b.getFontMetrics();
        r = (int) (p / 2f - fm.descent + (fm.bottom - fm.top) / 2);
        java.util.Calendar now = java.util.Calendar.getInstance();
        int today = now.get(java.util.Calendar.YEAR) * 10000 + (now.get(java.util.Calendar.MONTH) + 1) * 100 + now.get(java.util.Calendar.DAY_OF_MONTH);
        Map<String, Calendar> schemes = owner == null ? null : owner.schemes;
        int first = firstColumn();
        for (int d = 1; d <= days(); d++) {
            int cell = first + d - 1;
            int x = (cell % 7) * q, y = (cell / 7) * p;
            Calendar day = new Calendar();
            day.H(year);
            day.z(month);
            day.t(d);
            Calendar scheme = schemes == null ? null : schemes.get(String.valueOf(day.key()));
            boolean hasScheme = scheme != null && !scheme.f().isEmpty();
            if (hasScheme) {
                day.A(scheme.f());
                day.x(scheme.getLunar());
            }
            day.setCurrentDay(day.key() == today);
            boolean selected = owner != null && owner.selected == day.key();
            boolean drawScheme = true;
            if (selected) drawScheme = r(canvas, day, x, y, hasScheme);
            if (hasScheme && drawScheme) q(canvas, day, x, y);
            s(canvas, day, x, y, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && q > 0 && p > 0 && owner != null) {
            int cell = (int) (event.getY() / p) * 7 + (int) (event.getX() / q);
            int d = cell - firstColumn() + 1;
            if (d >= 1 && d <= days()) owner.select(year * 10000 + month * 100 + d);
        }
        return true;
    }
}
