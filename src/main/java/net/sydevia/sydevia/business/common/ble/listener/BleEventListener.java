/*
 * Callbacks for a completed connection, power state changes, and result data delivered as
 * BleResultData.
 */
package net.sydevia.sydevia.business.common.ble.listener;

import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;

public interface BleEventListener {
    void onConnected();
    void onStateChanged(boolean powered);
    void onResult(BleResultData data);

}
