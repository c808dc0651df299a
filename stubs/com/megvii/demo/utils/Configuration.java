// Stand-in for the Megvii sample app's Configuration (com.megvii.demo.utils): the detection settings
// and a per-install UUID, kept in SharedPreferences.
package com.megvii.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Configuration {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("megvii_demo", Context.MODE_PRIVATE);
    }

    public static String getUUID(Context context) {
        String uuid = prefs(context).getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs(context).edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static void setIsVertical(Context context, boolean vertical) {
        prefs(context).edit().putBoolean("is_vertical", vertical).apply();
    }

    public static void setCardType(Context context, int type) {
        prefs(context).edit().putInt("card_type", type).apply();
    }
}
