package me.jessyan.autosize.utils;

import android.util.Log;

public class AutoSizeLog {
    // logging is enabled only when this flag is set
    private static boolean debug;

    public static void d(String msg) {
        if (debug)
            Log.d("AndroidAutoSize", msg);
    }

    /**
     * Sets the flag read by d() and w(). Until it is true, nothing is logged.
     */
    public static void setDebug(boolean debug) {
        AutoSizeLog.debug = debug;
    }

    public static void w(String msg) {
        if (debug)
            Log.w("AndroidAutoSize", msg);
    }
}
