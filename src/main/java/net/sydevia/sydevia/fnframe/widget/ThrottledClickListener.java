/*
 * Click listener that asks ClickDebouncer whether the tap follows another one too closely and
 * forwards it to doClick only when it does not. Subclasses put their action in doClick instead of
 * onClick.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.view.View;

import net.sydevia.sydevia.fnframe.tools.ClickDebouncer;

public abstract class ThrottledClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Taps the debouncer flags as fast repeats are dropped without any callback.
        if (!ClickDebouncer.isFastClickSynchronized()) {
            doClick(v);
        }
    }

    /**
     * 快速连续点击时不会重复执行，如提交订单等不能同时运行多次的任务
     */
    public abstract void doClick(View v);
}
