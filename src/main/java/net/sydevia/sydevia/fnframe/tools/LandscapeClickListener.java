/*
 * Handles the chooser's camera button: it closes the dialog and starts an 80 ms
 * LandscapeDelayTimer, which opens the landscape camera page once the countdown ends. The fields
 * carry the launch arguments until then.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.view.View;

import androidx.fragment.app.Fragment;

import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

final class LandscapeClickListener extends ThrottledClickListener {
    final ConfirmDialog chooseDialog;
    final Fragment fragment;
    final int resultCode;
    final String recommend;

    LandscapeClickListener(ConfirmDialog chooseDialog, Fragment fragment, int resultCode, String recommend) {
        this.chooseDialog = chooseDialog;
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.recommend = recommend;
    }

    @Override
    public void doClick(View v) {
        chooseDialog.dismiss();
        new LandscapeDelayTimer(this, 80L, 10L).start();
    }
}
