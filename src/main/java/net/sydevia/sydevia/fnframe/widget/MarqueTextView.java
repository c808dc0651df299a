/*
 * Reports itself as focused at all times, which TextView marquee scrolling requires, so the text
 * scrolls without real focus.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 将文案数据设置了进去之后,自动获取焦点，实现文字滚动
 */
public class MarqueTextView extends TextView {
    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
