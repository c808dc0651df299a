/*
 * Turns GATT broadcast intents into calls on one ByteArrayCallback. onReceive matches the intent
 * action against five constants and forwards it. The two data actions carry the EXTRA_DATA byte
 * array, and the other three pass null. Any other action is ignored. setCallback must run before
 * the first broadcast arrives, since notifyCallback uses the field without a check.
 */
package net.sydevia.sydevia.business.common.ble.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import net.sydevia.sydevia.business.common.bluetooth.callback.ByteArrayCallback;

public class GattBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_GATT_CONNECTED           ="com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED        ="com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED ="com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE           ="com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA                       ="com.example.bluetooth.le.EXTRA_DATA";
    public static final String ACTION_DATA_AVAILABLE1          ="com.example.bluetooth.le.ACTION_DATA_AVAILABLE1";

    /**
     * Set only through setCallback, and replacing it redirects every later broadcast.
     */
    private ByteArrayCallback callback;
    public void setCallback(ByteArrayCallback callback){
        this.callback = callback;
    }
    /**
     * Logs the action at error level under blueToothTag, then hands the action and data to the
     * callback unchanged.
     */
    public void notifyCallback(String action ,byte[] data){
        Log.e("blueToothTag",action);
        callback.onBytes(action ,data);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_GATT_CONNECTED.equals(action)) {
            notifyCallback(ACTION_GATT_CONNECTED ,null);
        } else if (ACTION_GATT_DISCONNECTED.equals(action)) {
            notifyCallback(ACTION_GATT_DISCONNECTED ,null);
        } else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            notifyCallback(ACTION_GATT_SERVICES_DISCOVERED ,null);
        } else if (ACTION_DATA_AVAILABLE.equals(action)) {
            // getByteArrayExtra returns null when the intent has no EXTRA_DATA, so the callback
            // can get null here as well.
            notifyCallback(ACTION_DATA_AVAILABLE ,intent.getByteArrayExtra(EXTRA_DATA));
        }else if (ACTION_DATA_AVAILABLE1.equals(action)) {
            notifyCallback(ACTION_DATA_AVAILABLE1 ,intent.getByteArrayExtra(EXTRA_DATA));
        }
    }


}
