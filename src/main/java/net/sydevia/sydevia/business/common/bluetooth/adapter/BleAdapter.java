/*
 * Finds one BLE device by MAC and keeps a single GATT link to it. connect either starts an LE
 * scan, whose callback connects once the address is seen, or connects directly by address. After
 * the link comes up, service discovery picks the writer and the notifier characteristics, and only
 * then is the link reported up. gatt, writer, targetMac and scanning are shared between the public
 * calls and the system callbacks. A missing permission surfaces as a SecurityException, which is
 * handled as a failure rather than rethrown.
 */
package net.sydevia.sydevia.business.common.bluetooth.adapter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * The phone's Bluetooth: finds the car's box by its MAC (LE scan, or straight by address), opens
 * the GATT link, writes commands to the first writable characteristic and hears the answers on the
 * first notifying one. Reports on the binder thread; the caller moves it to the main thread.
 * Without an adapter, with Bluetooth off or without permission, nothing connects.
 */
public class BleAdapter {
    private static final String TAG = "blueToothTag";
    /**
     * The standard Client Characteristic Configuration descriptor; writing it turns on
     * notifications at the remote device.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * onLinkChanged(true) comes only after discovery finds a writable characteristic; false comes
     * on disconnect, on a permission failure, or when discovery found nothing writable.
     */
    public interface LinkCallback {
        void onLinkChanged(boolean connected);

        void onAnswer(byte[] data);
    }

    private final Context context;
    private final BluetoothAdapter adapter;
    private final LinkCallback callback;
    /**
     * gatt and writer together mark a usable link; writer stays null until discovery completes.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writer;
    private String targetMac;
    private boolean scanning;

    public BleAdapter(Context context, LinkCallback callback) {
        this.context = context;
        this.callback = callback;
        BluetoothManager manager = context == null ? null
                : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // adapter is null when context is null or the system has no Bluetooth service, so
        // isEnabled is then false and connect always returns false.
        this.adapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isEnabled() {
        try {
            // A SecurityException from a missing permission counts as disabled.
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * scan: look for the device first and connect when it is seen; otherwise connect by address.
     * false when the link can't even be tried.
     */
    public boolean connect(String mac, boolean scan) {
        // The address is checked in uppercase because checkBluetoothAddress accepts only uppercase
        // hex; "aa:bb:cc:dd:ee:ff" passes as "AA:BB:CC:DD:EE:FF".
        if (!isEnabled() || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
            return false;
        }
        targetMac = mac.toUpperCase();
        if (scan) {
            enable_scan(true);
            // If the scan started, this returns true without connecting; the scan callback
            // connects later. If no scanner is available or scanning is not permitted, it falls
            // back to connecting by address.
            return scanning || connectDevice(adapter.getRemoteDevice(targetMac));
        }
        return connectDevice(adapter.getRemoteDevice(targetMac));
    }

    /** Starts or stops looking for the car's box. */
    public void enable_scan(boolean enable) {
        // getBluetoothLeScanner can return null, for example with Bluetooth off; scanning is then
        // reset so a later call can retry.
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            scanning = false;
            return;
        }
        try {
            // The scanning flag stops a second startScan or an unmatched stopScan on the same
            // callback.
            if (enable && !scanning) {
                scanner.startScan(scanCallback);
                scanning = true;
            } else if (!enable && scanning) {
                scanner.stopScan(scanCallback);
                scanning = false;
            }
        } catch (SecurityException e) {
            Log.e(TAG, "scan not allowed: " + e.getMessage());
            scanning = false;
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // The address match ignores case. The scan is stopped before connecting, so only the
            // first matching result opens a link.
            if (device != null && device.getAddress().equalsIgnoreCase(targetMac)) {
                enable_scan(false);
                connectDevice(device);
            }
        }
    };

    private boolean connectDevice(BluetoothDevice device) {
        try {
            // Any earlier link is closed first, so at most one GATT connection is ever held. A
            // true result only means the attempt started.
            close();
            gatt = device.connectGatt(context, false, gattCallback);
            return gatt != null;
        } catch (SecurityException e) {
            Log.e(TAG, "connect not allowed: " + e.getMessage());
            return false;
        }
    }

    /** false when there is no link to write on. */
    public boolean write(byte[] data) {
        // Writes fail until discovery has set writer, even if the GATT connection itself is
        // already up.
        if (gatt == null || writer == null) return false;
        try {
            writer.setValue(data);
            // true means the write was queued; the car's reply arrives later through onAnswer.
            return gatt.writeCharacteristic(writer);
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isConnected() {
        return gatt != null && writer != null;
    }

    /**
     * Scanning stops first so that a late scan result cannot reconnect after disconnect.
     */
    public void disconnect() {
        enable_scan(false);
        close();
    }

    private void close() {
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException ignored) {
            }
        }
        // Both fields are cleared even if disconnect or close threw, so isConnected is false
        // afterwards.
        gatt = null;
        writer = null;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            try {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // A connected state is not reported here; the link counts as up only once
                    // onServicesDiscovered finds a writer.
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Only writer is cleared, which is enough for isConnected and write to report
                    // no link; gatt stays until close.
                    writer = null;
                    callback.onLinkChanged(false);
                }
            } catch (SecurityException e) {
                callback.onLinkChanged(false);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic notifier = null;
            // Takes the first writable and the first notifying characteristic across all services
            // in discovery order. For example, a write-only characteristic followed by a
            // notify-only one becomes writer and notifier respectively, and one characteristic
            // with both properties fills both roles.
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int props = c.getProperties();
                    if (writer == null && (props & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writer = c;
                    }
                    if (notifier == null && (props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notifier = c;
                    }
                }
            }
            try {
                if (notifier != null) {
                    // Notifications need both the local switch here and the descriptor write below
                    // before the remote sends answers.
                    g.setCharacteristicNotification(notifier, true);
                    BluetoothGattDescriptor config = notifier.getDescriptor(CLIENT_CONFIG);
                    if (config != null) {
                        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        g.writeDescriptor(config);
                    }
                }
            } catch (SecurityException ignored) {
            }
            // Reports true whenever a writer was found, even if no notifier exists to carry
            // answers.
            callback.onLinkChanged(writer != null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // c.getValue holds the bytes just notified by the device.
            callback.onAnswer(c.getValue());
        }
    };
}
