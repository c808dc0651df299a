/*
 * Lazy singleton over the global_config preferences file. It tracks the app version, a pending
 * update APK path and named boolean flags. It also holds static log file names and an in-memory ad
 * log bean. Writes commit synchronously.
 */
package net.sydevia.sydevia.fnframe.config;

import android.content.Context;
import android.content.SharedPreferences;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.data.bean.ADLogBean;
import net.sydevia.sydevia.fnframe.tools.InstallationIdStore;
import net.sydevia.sydevia.fnframe.tools.PhoneInfo;

public class GlobalConfig {
    private static Context appContext;
    private SharedPreferences prefs;
    public static String bluetoothFileName = "bluetooth.txt";
    public static String logName = "crash.txt";
    /** The ad last clicked; the web page it opens reports it once (canUpload). */
    public ADLogBean adLogBean = new ADLogBean();

    public static GlobalConfig getInstance() {
        return InstanceHolder.instance;
    }

    private GlobalConfig() {
        appContext = ActivityTracker.getInstance().getAppContext();
        prefs = appContext.getSharedPreferences("global_config", Context.MODE_APPEND);
    }

    public boolean isFeatureEnabled() {
        return true;
    }

    private void putFlag(String flagName, boolean flag) {
        prefs.edit().putBoolean(flagName, flag).commit();
    }

    public String getBluetoothFilePath() {
        return InstallationIdStore.getInstallationId(appContext);
    }

    public String getAppUpdateApk() {
        return prefs.getString("app_update_apk", null);
    }

    /**
     * @return true if app is updated
     */
    public boolean checkVersionChanged() {
        // The default of -1 makes a first run count as a change. For example, with 12 stored and
        // 13 current, it stores 13 and the current time, removes the APK path and returns true. A
        // second call then returns false.
        int oldAppVersion = prefs.getInt("app_version", -1);
        int currentAppVersion = PhoneInfo.getVersionCode();
        if (oldAppVersion != currentAppVersion) {
            prefs.edit().putInt("app_version", currentAppVersion).commit();
            prefs.edit().putLong("app_last_update_time", System.currentTimeMillis()).commit();
            // Removes the APK path saved before the version changed, so it does not carry over
            // into the new version.
            prefs.edit().remove("app_update_apk").commit();
            return true;
        }
        return false;
    }

    /**
     * A flag that was never set reads as false.
     */
    public boolean getFlag(String flagName) {
        return prefs.getBoolean(flagName, false);
    }

    /**
     * Flags can only be set to true, and no method here clears them.
     */
    public void setFlag(String flagName) {
        putFlag(flagName, true);
    }

    public void setAppUpdateApk(String apkPath) {
        prefs.edit().putString("app_update_apk", apkPath).commit();
    }

    private static class InstanceHolder {
        static final GlobalConfig instance = new GlobalConfig();
    }
}
