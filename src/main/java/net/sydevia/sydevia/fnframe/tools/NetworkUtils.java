/*
 * Reads the active connection through the app context that ActivityTracker holds and reduces it to
 * one small integer. It asks about connection state first, then checks for Wi-Fi, then sorts
 * mobile networks by their radio subtype.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import net.sydevia.sydevia.app.component.ActivityTracker;

/**
 * 网络类型, sent with every request as "network": 0 none, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 other
 * mobile.
 */
public class NetworkUtils {

    public static int getNetworkType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) ActivityTracker.getInstance().getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated like having no active network.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // A network that exists but isn't connected counts as none, so this check comes before
            // the type test.
            if (info == null || !info.isConnected()) return 0;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
            // Every connected type other than Wi-Fi reaches this switch and is sorted by subtype.
            // Any subtype not listed below, including ones that aren't mobile radios, gives 5.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                default:
                    return 5;
            }
        } catch (SecurityException e) {
            // Reading the network state without permission throws SecurityException, and the
            // caller then sees 0, as if offline.
            return 0;
        }
    }
}
