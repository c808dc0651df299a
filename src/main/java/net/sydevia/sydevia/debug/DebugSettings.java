/*
 * Lazy singleton over the debug_setting preferences file, holding overrides for the API and WAP
 * URLs, the location and feature flags. Each setter commits synchronously, and a null argument
 * removes the key rather than storing a value. The instance is created on the first getInstance
 * call, so ActivityTracker must already hold the app context by then.
 */
package net.sydevia.sydevia.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.app.component.ActivityTracker;

public class DebugSettings {
    private static Context appContext;
    private SharedPreferences prefs;

    public static DebugSettings getInstance() {
        return InstanceHolder.instance;
    }

    private DebugSettings() {
        appContext = ActivityTracker.getInstance().getAppContext();
        prefs = appContext.getSharedPreferences("debug_setting", Context.MODE_APPEND);
    }

    /**
     * @return the saved API base url, or null when none is set
     */
    public String getNetUrl() {
        return prefs.getString("net", null);
    }

    public String getWapUrl() {
        return prefs.getString("netWap", null);
    }

    public boolean isPassPayEnabled() {
        return false;
    }

    public boolean isRedPacketEnabled() {
        return prefs.getBoolean("red_packet", false);
    }

    public boolean isTakePhotoEnabled() {
        return prefs.getBoolean("take_photo", false);
    }

    public Bundle getSavedState() {
        return null;
    }

    /**
     * Stores the location as one comma-joined string. For example, LatLng(1.5, 2.0) with code "X"
     * and city "Y" gives "1.5,2.0,X,Y". If any argument is null, the key is removed.
     */
    public void setLocation(LatLng location, String cityCode, String city) {
        if (location == null || cityCode == null || city == null) {
            prefs.edit().remove("location").commit();
        } else {
            String data = location.latitude + "," + location.longitude + "," + cityCode + "," + city;
            prefs.edit().putString("location", data).commit();
        }
    }

    public void setNetUrl(String netUrl) {
        if (netUrl == null) {
            prefs.edit().remove("net").commit();
        } else {
            prefs.edit().putString("net", netUrl).commit();
        }
    }

    public void setPassPayEnabled(boolean enabled) {
        prefs.edit().putBoolean("pass_pay", enabled).commit();
    }

    public void setTakePhotoEnabled(boolean enabled) {
        prefs.edit().putBoolean("take_photo", enabled).commit();
    }

    public void setWapUrl(String wapUrl) {
        if (wapUrl == null) {
            prefs.edit().remove("netWap").commit();
        } else {
            prefs.edit().putString("netWap", wapUrl).commit();
        }
    }

    /**
     * The JVM initialises this holder class only on first access, which makes the singleton lazy
     * and created once.
     */
    private static class InstanceHolder {
        static final DebugSettings instance = new DebugSettings();
    }
}
