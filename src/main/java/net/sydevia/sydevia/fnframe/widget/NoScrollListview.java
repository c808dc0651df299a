/*
 * A ListView that measures itself tall enough to hold all of its rows, by replacing the height
 * constraint in onMeasure.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.Nullable;

public class NoScrollListview extends ListView{

    public NoScrollListview(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;
        // 使用 Integer.MAX_VALUE >> 2 所代表的值来表示 ListView 默认的高度
        // 不知道具体值的话，观察 ListView 的 onMeasure 方法 ,面向源码编程！
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public NoScrollListview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
