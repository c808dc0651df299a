/*
 * Countdown callback: onTick receives the milliseconds left, and onFinish takes no arguments.
 */
package net.sydevia.sydevia.business.common.impl;

public interface DownTimerCallback {
    void onTick(long millisUntilFinished);

    void onFinish();
}
