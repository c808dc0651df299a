/*
 * Gives pages a single shared entry point to Bluetooth without keeping any link state of its own.
 * Apart from getInstance, each public method looks up the BluetoothManager when it is called and
 * forwards its arguments to one manager method under an older name. For example, startGuardThread
 * calls configure, executeCommandsKey calls authenticate, and destoryGuardThread calls
 * cancelTimeout. The only adapting happens in tryToConnectBlueTooth, which wraps the page's
 * BleResultCallback in a BleEventListener.
 */
package net.sydevia.sydevia.business.common.bluetooth;

import net.sydevia.sydevia.business.common.ble.BluetoothManager;
import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.bluetooth.impl.BleResultCallback;
import net.sydevia.sydevia.business.data.bean.ReportBlueBean;

import java.util.List;

/**
 * The older pages' way to the one {@link BluetoothManager}: their BleResultCallback hears
 * onUserReject when Bluetooth can't be used, onBleConnect with the link, onBleCommands with results.
 */
public class BluetoothHelper {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static final BluetoothHelper INSTANCE = new BluetoothHelper();

    public static BluetoothHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The manager is fetched on every call rather than stored, so this helper always uses whatever
     * getBluetoothManager currently returns.
     */
    private BluetoothManager manager() {
        return BluetoothManager.getBluetoothManager();
    }

    public void tryToConnectBlueTooth(boolean scan, String mac, final BleResultCallback callback) {
        // A null callback becomes a null listener, so the manager connects without reporting any
        // events to a page.
        manager().connect(scan, mac, callback == null ? null : new BleEventListener() {
            @Override
            public void onConnected() {
                callback.onUserReject();
            }

            @Override
            public void onStateChanged(boolean linked) {
                // onStateChanged is passed straight through to onBleConnect with the same linked
                // flag.
                callback.onBleConnect(linked);
            }

            @Override
            public void onResult(BleResultData data) {
                // onResult passes the same BleResultData object on, covering both authentication
                // and command outcomes.
                callback.onBleCommands(data);
            }
        });
    }

    public void retryConnectBle(boolean scan, String mac, boolean keepCallback) {
        manager().connect(scan, mac, keepCallback);
    }

    public void startGuardThread(int delaySeconds, int loopSeconds) {
        manager().configure(delaySeconds, loopSeconds);
    }

    public void destoryGuardThread() {
        manager().cancelTimeout();
    }

    public void executeCommandsNew(int type, List<String> commands, int index) {
        manager().sendCommands(type, commands, index);
    }

    public void executeCommandsKey(boolean scan, String key, String keyCommand, boolean keepLink) {
        manager().authenticate(scan, key, keyCommand, keepLink);
    }

    public boolean isConnected() {
        return manager().isConnected();
    }

    public BluetoothManager getBlueToothInstance() {
        return manager();
    }

    public void removeResultCallback() {
        manager().removeListener();
    }

    public void disConnectBle() {
        manager().disconnect();
    }

    public List<ReportBlueBean> getReportBlueBeanList() {
        return manager().getReportLogs();
    }
}
