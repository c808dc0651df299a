/*
 * Draws the cells of a haibin CalendarView month grid. A day with a scheme gets a filled dot near
 * its top-right corner in the calendar's scheme colour. The selected day gets a filled rectangle
 * inset from the cell edges. Day numbers are drawn with a price line beneath them: the scheme text
 * prefixed with "¥". A "###" inside the scheme string switches the text to gray colouring and is
 * removed before the price is shown.
 */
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
        // radius and padding are converted to pixels once here and shared by the dot and the
        // selection rectangle.
        radius = DensityUtil.dpToPx(getContext(), 7);
        padding = DensityUtil.dpToPx(getContext(), 4);
        Paint.FontMetrics metrics = schemePaint.getFontMetrics();
        float descent = metrics.descent;
        float bottom = metrics.bottom;
        float top = metrics.top;
        DensityUtil.dpToPx(getContext(), 1);
    }




    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        schemePaint.setColor(calendar.getSchemeColor());
        // The circle's centre sits padding + radius/2 left of x + mItemWidth, and padding + radius
        // below y.
        canvas.drawCircle(x + mItemWidth - padding - radius / 2, y + padding + radius, radius, schemePaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        this.mSelectedPaint.setStyle(Paint.Style.FILL);
        // Inset by padding on all sides: with a 100x80 cell and padding 10, the rectangle runs
        // from (x+10, y+10) to (x+90, y+70).
        canvas.drawRect(x + padding, y + padding, x + mItemWidth - padding, y + mItemHeight - padding,
                this.mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean
            hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Lifts the day number by a sixth of the cell height; with mItemHeight 120 its baseline is
        // y - 20 + mTextBaseLine, while the price line sits at y + 12 + mTextBaseLine.
        int top = y - mItemHeight / 6;
        if (isSelected) {
            // A "###" in getScheme() picks gray text, #666666 or #999999 depending on isCurrentMonth().
            // Without it the text is red.
            this.mSchemeLunarTextPaint.setColor(calendar.getScheme().contains("###") ? (calendar.isCurrentMonth() ? Color.parseColor("#666666")
                    : Color.parseColor("#999999")) : Color
                  .RED);
            // mSchemeLunarTextPaint is shared between calls, so each branch resets its size and
            // bold flag before drawing: 16dp bold for the day, 10dp regular for the price.
            this.mSchemeLunarTextPaint.setTextSize(DensityUtil.dpToPx(context, 16));
            this.mSchemeLunarTextPaint.setFakeBoldText(true);
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    top + mTextBaseLine, this.mSchemeLunarTextPaint);
            if (hasScheme) {

                this.mSchemeLunarTextPaint.setTextSize(DensityUtil.dpToPx(context, 10));
                this.mSchemeLunarTextPaint.setFakeBoldText(false);
                canvas.drawText("¥" + calendar.getScheme().replace("###", ""), cx,
                        y + mTextBaseLine + mItemHeight / 10,
                        this.mSchemeLunarTextPaint);
            }

        } else if (hasScheme) {
            // Unselected days without a scheme get no text. For the day number, the current day
            // uses mCurDayTextPaint with "###" and mSchemeTextPaint without it; other days with
            // "###" use the current-month or other-month paint, and otherwise mSchemeTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    top + mTextBaseLine, calendar.isCurrentDay() ? (calendar.getScheme().contains("###") ? (mCurDayTextPaint) : (mSchemeTextPaint)) : (calendar.getScheme().contains("###") ? (calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint) : (mSchemeTextPaint)));
            this.mSchemeLunarTextPaint.setColor(calendar.getScheme().contains("###") ? (calendar.isCurrentMonth() ? Color.parseColor("#666666")
                    : Color.parseColor("#999999")) :
                    Color
                    .RED);
            this.mSchemeLunarTextPaint.setTextSize(DensityUtil.dpToPx(context, 10));
            this.mSchemeLunarTextPaint.setFakeBoldText(false);
            // The price line is drawn mItemHeight/10 below y + mTextBaseLine, the same spot as in the
            // selected branch.
            canvas.drawText("¥" + calendar.getScheme().replace("###", ""), cx,
                    y + mTextBaseLine + mItemHeight / 10,
                    calendar.isCurrentDay() && calendar.getScheme().contains("###") ? (mCurDayLunarTextPaint) : this.mSchemeLunarTextPaint);
        }
    }
}
