/*
 * Connects to a device by MAC string, disconnects, and exposes its adapter.
 */
package net.sydevia.sydevia.business.common.ble.connect;

public interface BleConnector {
    void connect(String mac);
    void disconnect();
    net.sydevia.sydevia.business.common.bluetooth.adapter.BleAdapter getAdapter();
}
