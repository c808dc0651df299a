/*
 * Stores debug overrides for server addresses, a photo flag and a location in the private
 * preferences file "debug_setting", shared through one lazily created instance. Setters write with
 * commit(), so each value is saved synchronously before the call returns. Getters read back with
 * defaults of null or false. The instance is built on the first getInstance call, so ContextHolder
 * must already return an application context by then.
 */
package net.sydevia.sydevia.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;

public class DebugSettingConfig {

    /**
     * The Holder class is initialized only when first touched here, and JVM class initialization
     * makes that creation thread-safe without locks.
     */
    public static DebugSettingConfig getInstance() {
        return Holder.instance;
    }

    public static final String KEY_NET = "net";
    public static final String KEY_NET_WAP = "netWap";
    public static final String KEY_RED_PACKET = "red_packet";
    public static final String KEY_TAKE_PHOTO = "take_photo";
    public static final String KEY_PASS_PAY = "pass_pay";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_LOCATION_CITY = "location_city";
    public static final String KEY_LOCATION_CITY_CODE = "city_code";
    public static final String KEY_LOCATION_LAT = "lat";
    public static final String KEY_LOCATION_LNG = "lng";

    private SharedPreferences mPreferences;
    private static Context mContext;

    private DebugSettingConfig() {
        mContext = ContextHolder.getInstance().getApplicationContext();
        mPreferences = mContext.getSharedPreferences("debug_setting", Context.MODE_APPEND);
    }

    /**
     * A null argument removes the key, so getNetAddress then returns null rather than an empty
     * stored string.
     */
    public void setNetAddress(String net) {
        if (net == null) {
            mPreferences.edit().remove(KEY_NET).commit();
        } else {
            mPreferences.edit().putString(KEY_NET, net).commit();
        }
    }

    public String getNetAddress() {
        return mPreferences.getString(KEY_NET, null);
    }

    /**
     * Follows the same rule as setNetAddress: null clears KEY_NET_WAP.
     */
    public void setWapAddress(String netWap) {
        if (netWap == null) {
            mPreferences.edit().remove(KEY_NET_WAP).commit();
        } else {
            mPreferences.edit().putString(KEY_NET_WAP, netWap).commit();
        }
    }

    public String getWapAddress() {
        return mPreferences.getString(KEY_NET_WAP, null);
    }

    public boolean isPassPay() {
        return false;
    }

    public void setPassPay(boolean ispay) {
        mPreferences.edit().putBoolean(KEY_PASS_PAY, ispay).commit();
    }

    /**
     * Returns false when KEY_RED_PACKET was never written.
     */
    public boolean isRedPacket() {
        return mPreferences.getBoolean(KEY_RED_PACKET, false);
    }

    public boolean isTakePhoto() {
        return mPreferences.getBoolean(KEY_TAKE_PHOTO, false);
    }

    public void setTakePhoto(boolean isTakePhoto) {
        mPreferences.edit().putBoolean(KEY_TAKE_PHOTO, isTakePhoto).commit();
    }

    /**
     * All three arguments must be non-null to save. Otherwise the stored entry is removed. For
     * example, latitude 31.2, longitude 121.5, code "021" and city "A" are saved as
     * "31.2,121.5,021,A".
     */
    public void setLocation(LatLng latLng, String code, String city) {
        if (latLng != null && code != null && city != null) {
            String str = latLng.latitude + "," + latLng.longitude + "," + code + "," + city;
            mPreferences.edit().putString(KEY_LOCATION, str).commit();
        } else {
            mPreferences.edit().remove(KEY_LOCATION).commit();
        }
    }

    public Bundle getLocation() {
        return null;
    }

    private static class Holder {
        static final DebugSettingConfig instance = new DebugSettingConfig();
    }
}
