package net.sydevia.sydevia.business.common.ble;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.common.ble.connect.BleConnector;
import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleAdapter;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;
import net.sydevia.sydevia.business.common.bluetooth.guard.GuardThreadManager;
import net.sydevia.sydevia.business.data.bean.ReportBlueBean;
import net.sydevia.sydevia.fnframe.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙控车: one Bluetooth link to the current car's box. connect finds the car by MAC and tells the
 * listener onStateChanged(true/false); authenticate writes the key and the key command, sendCommands
 * a batch of commands (one answer each), and the listener gets onResult with authResult set for the
 * former. onConnected is the way out: Bluetooth is missing or off, so the caller goes the network
 * way. configure starts the guard that fails a batch with no answer in time. Every step is kept in
 * the report logs that are uploaded with the order. The manager is its own client and connector:
 * getClient, getBleClient, getConnector and getController all give it.
 */
public class BluetoothManager implements BleConnector {
    private static final String TAG = "blueToothTag";
    /** seconds to find and link the car */
    private static final long CONNECT_TIMEOUT_MS = 10_000L;

    private static final BluetoothManager INSTANCE = new BluetoothManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GuardThreadManager guard = new GuardThreadManager();
    private final List<ReportBlueBean> reportLogs = new ArrayList<>();
    private final List<String> pending = new ArrayList<>();
    private BleAdapter adapter;
    private BleEventListener listener;
    private String mac;
    private boolean connected;
    private boolean authRunning;
    private boolean scan;
    private int commandType;

    public static BluetoothManager getBluetoothManager() {
        return INSTANCE;
    }

    private final Runnable connectTimeout = () -> {
        Log.e(TAG, "connect timeout: " + mac);
        getAdapter().disconnect();
        if (listener != null) listener.onStateChanged(false);
    };

    @Override
    public BleAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BleAdapter(ActivityTracker.getInstance().getAppContext(), new BleAdapter.LinkCallback() {
                @Override
                public void onLinkChanged(boolean linked) {
                    mainHandler.post(() -> onLink(linked));
                }

                @Override
                public void onAnswer(byte[] data) {
                    mainHandler.post(() -> onCarAnswer(data));
                }
            });
        }
        return adapter;
    }

    // ---------------- connecting ----------------

    /**
     * scan: look for the car before linking. The listener (kept for the following steps) hears
     * onConnected when Bluetooth can't be used, else onStateChanged once the car is found or not.
     */
    public void connect(boolean scan, String mac, BleEventListener listener) {
        String linkedMac = this.mac;
        this.listener = listener;
        this.mac = mac;
        mainHandler.removeCallbacks(connectTimeout);
        if (connected && mac != null && mac.equalsIgnoreCase(linkedMac) && getAdapter().isConnected()) {
            if (listener != null) mainHandler.post(() -> listener.onStateChanged(true));
            return;
        }
        connected = false;
        if (!getAdapter().isEnabled()) {
            Log.e(TAG, "bluetooth not available");
            if (listener != null) mainHandler.post(listener::onConnected);
            return;
        }
        if (!getAdapter().connect(mac, scan)) {
            if (listener != null) mainHandler.post(() -> listener.onStateChanged(false));
            return;
        }
        mainHandler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
    }

    /** Links ahead of time, keeping the listener set before. */
    public void connect(boolean scan, String mac, boolean keepListener) {
        connect(scan, mac, keepListener ? listener : null);
    }

    public void connectDevice(boolean scan, String mac, BleEventListener listener) {
        connect(scan, mac, listener);
    }

    public void connectAndListen(boolean scan, String mac, BleEventListener listener) {
        connect(scan, mac, listener);
    }

    public void prepareConnection(boolean scan, String mac, boolean keepListener) {
        connect(scan, mac, keepListener);
    }

    @Override
    public void connect(String mac) {
        connect(true, mac, listener);
    }

    /** Only a change of state counts: a batch waiting for the link runs (or fails), else the listener hears it. */
    private void onLink(boolean linked) {
        boolean was = connected;
        connected = linked;
        log(0, linked ? 1 : 0, null, null);
        if (linked == was) return; // a link dropped by disconnect, or a try that failed (connectTimeout ends it)
        mainHandler.removeCallbacks(connectTimeout);
        if (!pending.isEmpty()) {
            if (linked) writeNext(); else finishBatch(BleResultData.failure(authRunning, "蓝牙连接断开"));
        } else if (listener != null) listener.onStateChanged(linked);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean getConnectStatus() {
        return connected;
    }

    @Override
    public void disconnect() {
        mainHandler.removeCallbacks(connectTimeout);
        getAdapter().disconnect();
        connected = false;
    }

    /** The old pages' name. */
    public void disconnectBluetooth() {
        disconnect();
    }

    /** Stops looking for the car; a link already made stays. */
    public void stopSearch() {
        getAdapter().enable_scan(false);
    }

    public void stopScan() {
        stopSearch();
    }

    public void finishConnect() {
        stopSearch();
    }

    /** Leaves the car: link, guard, pending commands and listener all go. */
    public void release() {
        guard.destroyGuard();
        pending.clear();
        listener = null;
        disconnect();
    }

    public void stop() {
        release();
    }

    /** The car's state was changed by the network: commands waiting for Bluetooth are dropped. */
    public void refreshState() {
        guard.destroyGuard();
        pending.clear();
    }

    public void removeListener() {
        listener = null;
    }

    // ---------------- commands ----------------

    /** Starts the guard for the next batch: delaySeconds, then up to loopSeconds more. */
    public void configure(int delaySeconds, int loopSeconds) {
        guard.startGuard(delaySeconds, loopSeconds, listener);
    }

    public void configCommands(int delaySeconds, int loopSeconds) {
        configure(delaySeconds, loopSeconds);
    }

    public void setMode(int delaySeconds, int loopSeconds) {
        configure(delaySeconds, loopSeconds);
    }

    public void prepareSend(int delaySeconds, int loopSeconds) {
        configure(delaySeconds, loopSeconds);
    }

    public void switchKey(int delaySeconds, int loopSeconds) {
        configure(delaySeconds, loopSeconds);
    }

    public void sendCommand(int delaySeconds, int loopSeconds) {
        configure(delaySeconds, loopSeconds);
    }

    /** An answer came (or the step is over): the guard must not report a timeout. */
    public void cancelTimeout() {
        guard.destroyGuard();
        mainHandler.removeCallbacks(connectTimeout);
    }

    public void stopTimeout() {
        cancelTimeout();
    }

    /**
     * type is what the batch does (4 unlock, 5 return, 6 and 7 the other car actions), kept in the
     * logs; the commands from index on are written one after another.
     */
    public void sendCommands(int type, List<String> commands, int index) {
        authRunning = false;
        commandType = type;
        startBatch(commands == null ? new ArrayList<>() : commands.subList(Math.min(index, commands.size()), commands.size()));
    }

    public void executeCommands(int type, List<String> commands, int index) {
        sendCommands(type, commands, index);
    }

    public void sendLockCommand(int type, List<String> commands, int index) {
        sendCommands(type, commands, index);
    }

    /**
     * Writes the key, then the key command; the answer comes as an auth result. scan: with no link,
     * link again to the car first (so too for the commands that follow).
     */
    public void authenticate(boolean scan, String key, String keyCommand, boolean keepLink) {
        this.scan = scan;
        authRunning = true;
        commandType = 1;
        List<String> auth = new ArrayList<>();
        auth.add(key);
        auth.add(keyCommand);
        startBatch(auth);
    }

    public void startAuth(boolean scan, String key, String keyCommand, boolean keepLink) {
        authenticate(scan, key, keyCommand, keepLink);
    }

    public void sendAuthCommand(boolean scan, String key, String keyCommand, boolean keepLink) {
        authenticate(scan, key, keyCommand, keepLink);
    }

    private void startBatch(List<String> commands) {
        pending.clear();
        for (String command : commands) {
            if (command != null && !command.isEmpty()) pending.add(command);
        }
        if (!connected && !scan) {
            mainHandler.post(() -> finishBatch(BleResultData.failure(authRunning, "蓝牙未连接")));
            return;
        }
        if (pending.isEmpty()) {
            mainHandler.post(() -> finishBatch(new BleResultData(authRunning, true)));
            return;
        }
        if (!connected) {
            connect(true, mac, listener); // onLink runs the batch once linked
            return;
        }
        writeNext();
    }

    private void writeNext() {
        if (!getAdapter().write(ByteUtils.hexToBytes(pending.get(0)))) {
            log(commandType, 0, pending.get(0), null);
            finishBatch(BleResultData.failure(authRunning, "蓝牙指令发送失败"));
        }
    }

    /** Each answer settles the command written before it. */
    private void onCarAnswer(byte[] data) {
        if (pending.isEmpty()) return;
        log(commandType, 1, pending.remove(0), toHex(data));
        if (pending.isEmpty()) {
            finishBatch(new BleResultData(authRunning, true));
        } else {
            writeNext();
        }
    }

    private void finishBatch(BleResultData result) {
        pending.clear();
        guard.destroyGuard();
        if (listener != null) listener.onResult(result);
    }

    // ---------------- clients and logs ----------------

    public BluetoothManager getClient() {
        return this;
    }

    public BluetoothManager getBleClient() {
        return this;
    }

    public BleConnector getConnector() {
        return this;
    }

    public BleConnector getController() {
        return this;
    }

    /** The car's box to link to next. */
    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setDevice(String mac) {
        setMac(mac);
    }

    public void setCarAddress(String mac) {
        setMac(mac);
    }

    public BleAdapter getMyBluetoothAdapter() {
        return getAdapter();
    }

    public List<ReportBlueBean> getReportLogs() {
        return reportLogs;
    }

    private void log(int type, int res, String command, String answer) {
        reportLogs.add(new ReportBlueBean.Builder()
                .setRecordTime(System.currentTimeMillis() / 1000)
                .setControType(type)
                .setControRes(res)
                .setControCmd(command)
                .setControResponseCmd(answer)
                .setTboxConnStatus(connected ? 1 : 0)
                .setTboxIdentityStatus(authRunning && res == 1 ? 1 : 0)
                .build());
    }

    private static String toHex(byte[] data) {
        if (data == null) return "";
        StringBuilder hex = new StringBuilder();
        for (byte b : data) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
