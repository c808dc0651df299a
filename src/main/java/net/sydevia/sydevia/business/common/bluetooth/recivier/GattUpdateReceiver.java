/*
 * Receives broadcast intents and forwards five recognised GATT action strings to one attached
 * observer through the Subject interface. onReceive matches the intent action against fixed
 * strings and calls notify with that same string. Only the two data-available actions also pass
 * the EXTRA_DATA byte array, and the rest pass null. Unmatched actions are ignored. The observer
 * must be attached before broadcasts arrive, because notify only logs the action when none is set.
 */
package net.sydevia.sydevia.business.common.bluetooth.recivier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.sydevia.sydevia.business.common.bluetooth.recivier.observer.MyObserver;
import net.sydevia.sydevia.business.common.bluetooth.recivier.observer.Subject;

public class GattUpdateReceiver extends BroadcastReceiver implements Subject {

    /**
     * Holds a single observer: attach overwrites any earlier one, and detach clears it whatever
     * argument is given.
     */
    private MyObserver obserber;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            notify("com.example.bluetooth.le.ACTION_GATT_CONNECTED", null);
        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                .equals(action)) {
            notify("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED", null);
        } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                .equals(action)) {
            notify("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED", null);
        } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            notify("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));
        } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE1".equals(action)) {
            notify("com.example.bluetooth.le.ACTION_DATA_AVAILABLE1", intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));

        }
    }

    @Override
    public void attach(MyObserver obserber) {
        this.obserber = obserber;
    }

    @Override
    public void detach(MyObserver obserber) {
        this.obserber = null;
    }

    @Override
    public void notify(String action, byte[] data) {
        //检测订阅者是否为空 不为空调用订阅者回调函数 进行下一步操作
        Log.e("blueToothTag", action);
        // With no observer attached, the action is logged and then dropped.
        if (obserber != null) {
            obserber.update(action, data);
        }
    }
}
