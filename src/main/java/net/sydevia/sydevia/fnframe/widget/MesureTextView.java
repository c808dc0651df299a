/*
 * Replaces the measured height with an estimate for wrapped text: the number of lines times the
 * font height plus extra line spacing. The line count comes from the text's pixel width divided by
 * the width available inside the padding.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.PhoneInfo;

public class MesureTextView extends TextView {
    public MesureTextView(Context context) {
        super(context);
    }

    public MesureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private float measureTextHeight(String text) {
        Paint paint = getPaint();
        float lineDis = getLineSpacingExtra();
        int width = getMeasuredWidth();
        // Before the first measure the width is 0, so the screen width is used. The padding is
        // subtracted in both cases.
        width = ((width == 0) ? PhoneInfo.getScreenWidth() : width) - getPaddingLeft() - getPaddingRight();
        // For example, 950 px of text in 400 px gives ceil(2.375) = 3 lines.
        int line = (int) Math.ceil(paint.measureText(text) / width);
        AppLogger.debug("================line:" + line);
        float height = (paint.getFontMetrics().descent - paint.getFontMetrics().ascent + lineDis) * line;
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a layout the text has not been laid out, so the default measurement is kept.
        if (null == getLayout()) return;
        //计算显示所有文字所需的高度
        String text = getText().toString();
        float height = measureTextHeight(text);
        int castHeight = (int) Math.ceil(height);

        // Keeps the measured width and adds the compound padding to the estimated text height.
        setMeasuredDimension(getMeasuredWidth(),
                castHeight + getCompoundPaddingTop() + getCompoundPaddingBottom());

    }
}
