/*
 * Handles the camera button of the touch-image chooser: it closes the dialog and starts an 80 ms
 * TouchImageDelayTimer. Every launch argument, including recommendUrl and the vertical flag, stays
 * in final fields until the timer reads it.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.view.View;

import androidx.fragment.app.Fragment;

import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

final class TouchImageClickListener extends ThrottledClickListener {
    final ConfirmDialog chooseDialog;
    final Fragment fragment;
    final int resultCode;
    final String recommend;
    final String recommendUrl;
    /**
     * Forwarded as the page's isVertical argument.
     */
    final boolean isVertical;

    TouchImageClickListener(ConfirmDialog chooseDialog, Fragment fragment, int resultCode, String recommend, String recommendUrl, boolean isVertical) {
        this.chooseDialog = chooseDialog;
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.recommend = recommend;
        this.recommendUrl = recommendUrl;
        this.isVertical = isVertical;
    }

    @Override
    public void doClick(View v) {
        chooseDialog.dismiss();
        new TouchImageDelayTimer(this, 80L, 10L).start();
    }
}
