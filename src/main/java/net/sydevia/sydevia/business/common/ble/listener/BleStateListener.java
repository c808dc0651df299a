/*
 * Single callback that reports a change in enabled state as a boolean.
 */
package net.sydevia.sydevia.business.common.ble.listener;

public interface BleStateListener {
    void onEnabledChanged(boolean enabled);
}
