/*
 * Receives remaining milliseconds on each tick, then one finish notification.
 */
package net.sydevia.sydevia.business.common.callback;

public interface TimeCallback {
    void onTick(long millisLeft);
    void onFinish();
}
