// Stand-in helper for the AMap SDK (no SDK counterpart): the one place that reads the device
// setting for the stand-in location and the city it lies in, and posts results to the main looper.
package com.amap.api.location;

import android.os.Handler;
import android.os.Looper;

public final class StandInSetting {
    /** System property "amap.location" = "lat,lng[,city[,cityCode]]"; this default otherwise. */
    public static final String PROPERTY = "amap.location";
    public static final String DEFAULT = "39.9087,116.3975,北京市,010";

    private StandInSetting() {}

    private static String[] parts() {
        String[] d = DEFAULT.split(",");
        String[] p = System.getProperty(PROPERTY, DEFAULT).split(",");
        if (p.length < 2) return d;
        String[] r = d.clone();
        for (int i = 0; i < p.length && i < r.length; i++) if (!p[i].trim().isEmpty()) r[i] = p[i].trim();
        return r;
    }

    public static double latitude() { return Double.parseDouble(parts()[0]); }
    public static double longitude() { return Double.parseDouble(parts()[1]); }
    public static String city() { return parts()[2]; }
    public static String cityCode() { return parts()[3]; }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
