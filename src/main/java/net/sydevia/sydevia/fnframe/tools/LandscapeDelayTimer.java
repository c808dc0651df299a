/*
 * Waits out its countdown, ignoring ticks, then opens the landscape camera page with the
 * listener's values. The listener's recommend text goes into the page's name argument, and the
 * recommend argument is left empty.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.os.CountDownTimer;

class LandscapeDelayTimer extends CountDownTimer { // 延迟打开拍照页面
    final LandscapeClickListener listener;

    LandscapeDelayTimer(LandscapeClickListener landscapeClickListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = landscapeClickListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        PhotoPickUtils.openLandscape(listener.fragment, listener.resultCode, listener.recommend, "");
    }
}
