/*
 * Counts down without acting on ticks, then opens the touch-image camera page from the listener's
 * fields.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.os.CountDownTimer;
import android.text.TextUtils;

class TouchImageDelayTimer extends CountDownTimer { // 延迟打开拍照页面
    final TouchImageClickListener listener;

    TouchImageDelayTimer(TouchImageClickListener touchImageClickListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = touchImageClickListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // A null or empty recommendUrl becomes "", so the page always receives a non-null
        // recommend string. The listener's recommend text is passed as the page's name.
        String recommend = TextUtils.isEmpty(listener.recommendUrl) ? "" : listener.recommendUrl;
        PhotoPickUtils.openTouchImage(listener.fragment, listener.resultCode, listener.recommend, recommend, listener.isVertical);
    }
}
