/*
 * Callback for BLE outcomes: received command data, a user rejection, and whether connecting
 * succeeded.
 */
package net.sydevia.sydevia.business.common.bluetooth.impl;

import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;

public interface BleResultCallback {
    void onBleCommands(BleResultData data);
    void onUserReject();
    void onBleConnect(boolean success);
}
