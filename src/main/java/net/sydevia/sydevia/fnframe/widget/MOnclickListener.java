/*
 * Click listener base that passes a click on to doClick only when ClickDebouncer does not report a
 * fast click.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.view.View;

import net.sydevia.sydevia.fnframe.tools.ClickDebouncer;

public abstract class MOnclickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!ClickDebouncer.isFastClick()) {
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
