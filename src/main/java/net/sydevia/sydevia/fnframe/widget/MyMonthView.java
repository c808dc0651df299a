package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import net.sydevia.sydevia.fnframe.tools.DensityUtil;

public class MyMonthView extends MonthView {
    private Context context;
    private Paint textPaint = new Paint();
    private int padding;
    private Paint schemePaint = new Paint();
    private float radius;

    public MyMonthView(Context context) {
        super(context);
        this.context = context;

        textPaint.setTextSize(DensityUtil.dpToPx(context, 8));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setColor(0xFFED5353);
        schemePaint.setFakeBoldText(true);
        radius = DensityUtil.dpToPx(getContext(), 7);
        padding = DensityUtil.dpToPx(getContext(), 4);
        Paint.FontMetrics metrics = schemePaint.getFontMetrics();
        float descent = metrics.descent;
        float bottom = metrics.bottom;
        float top = metrics.top;
        DensityUtil.dpToPx(getContext(), 1);
    }




    @Override
    protected void q(Canvas canvas, Calendar calendar, int x, int y) {
        schemePaint.setColor(calendar.g());
        // The circle's centre sits padding + radius/2 left of x + q, and padding + radius below y.
        canvas.drawCircle(x + q - padding - radius / 2, y + padding + radius, radius, schemePaint);
    }

    @Override
    protected boolean r(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        this.i.setStyle(Paint.Style.FILL);
        canvas.drawRect(x + padding, y + padding, x + q - padding, y + p - padding,
                this.i);
        return true;
    }

    @Override
    protected void s(Canvas canvas, Calendar calendar, int x, int y, boolean
            hasScheme, boolean isSelected) {
        int cx = x + q / 2;
        int top = y - p / 6;
        if (isSelected) {
            // A "###" in f() picks gray text, #666666 or #999999 depending on o(). Without it the
            // text is red.
            this.g.setColor(calendar.f().contains("###") ? (calendar.o() ? Color.parseColor("#666666")
                    : Color.parseColor("#999999")) : Color
                  .RED);
            this.g.setTextSize(DensityUtil.dpToPx(context, 16));
            this.g.setFakeBoldText(true);
            canvas.drawText(String.valueOf(calendar.c()), cx,
                    top + r, this.g);
            if (hasScheme) {

                this.g.setTextSize(DensityUtil.dpToPx(context, 10));
                this.g.setFakeBoldText(false);
                // The "###" marker is removed before the price is shown after "¥".
                canvas.drawText("¥" + calendar.f().replace("###", ""), cx,
                        y + r + p / 10,
                        this.g);
            }

        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.c()), cx,
                    top + r, calendar.n() ? (calendar.f().contains("###") ? (l) : (j)) : (calendar.f().contains("###") ? (calendar.o() ? b : c) : (j)));
            this.g.setColor(calendar.f().contains("###") ? (calendar.o() ? Color.parseColor("#666666")
                    : Color.parseColor("#999999")) :
                    Color
                    .RED);
            this.g.setTextSize(DensityUtil.dpToPx(context, 10));
            this.g.setFakeBoldText(false);
            // The price line is drawn p/10 below y + r, the same spot as in the selected branch.
            canvas.drawText("¥" + calendar.f().replace("###", ""), cx,
                    y + r + p / 10,
                    calendar.n() && calendar.f().contains("###") ? (m) : this.g);
        }
    }
}
