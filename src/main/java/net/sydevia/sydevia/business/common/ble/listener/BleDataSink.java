/*
 * Single callback through which implementers receive incoming messages as strings.
 */
package net.sydevia.sydevia.business.common.ble.listener;

public interface BleDataSink {
    void onMessage(String message);
}
