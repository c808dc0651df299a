/*
 * Draws a grey full ring with an orange arc over it in the largest square at the top-left of the
 * view, plus one or two centred lines of text. setProgress and setCenterText store their values
 * and invalidate, so onDraw repaints.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: a ring filled clockwise from the top to progress / 100, with a main text (and an
 * optional smaller second line) in the middle.
 */
public class RoundProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Percent, kept within 0 to 100 by setProgress.
     */
    private int progress;
    private String mainText = "";
    private String subText = "";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring is 4 dp thick and the text 16 dp, both scaled by screen density only.
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(16 * density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setCenterText(String mainText, String subText) {
        // null becomes empty text, and an empty subText means a single line.
        this.mainText = mainText == null ? "" : mainText;
        this.subText = subText == null ? "" : subText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is drawn outside its path, so the oval is inset by that much to keep the
        // ring inside the view.
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#FF9025"));
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives 90 degrees, a
        // quarter of the ring.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
        // Baseline that puts the text's vertical middle at the centre of the square, since ascent
        // is negative.
        float cy = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        if (subText.isEmpty()) {
            canvas.drawText(mainText, size / 2, cy, textPaint);
        } else {
            // With two lines, both drawn with textPaint, they sit half a text size above and below
            // that middle.
            canvas.drawText(mainText, size / 2, cy - textPaint.getTextSize() / 2, textPaint);
            canvas.drawText(subText, size / 2, cy + textPaint.getTextSize() / 2, textPaint);
        }
    }
}
