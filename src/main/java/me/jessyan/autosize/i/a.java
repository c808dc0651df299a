package me.jessyan.autosize.i;

import android.util.Log;

public class a {
    // logging is enabled only when this flag is set
    private static boolean a;

    public static void a(String msg) {
        if (a)
            Log.d("AndroidAutoSize", msg);
    }

    /**
     * Sets the flag read by a() and c(). Until it is true, nothing is logged.
     */
    public static void b(boolean debug) {
        a = debug;
    }

    public static void c(String msg) {
        if (a)
            Log.w("AndroidAutoSize", msg);
    }
}
