/*
 * Caches device and app details in static fields so they can be read anywhere without a Context.
 * initPhoneInfo, called with an Activity, fills the screen size, density, package data and Android
 * ID. Until then, getScreenWidth and getVersionCode return 0, while getPackageName, getVersionName
 * and getAndroidId fetch their values through the application context from ActivityTracker. The
 * remaining getters read Build fields or system services on each call.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.data.common.NetContract;

public class PhoneInfo implements NetContract.NetVender {
    private static String androidId;
    private static int versionCode;
    /**
     * "unknown" marks a value not yet loaded; getVersionName and getPackageName reload package
     * info while this or an empty string is stored.
     */
    private static String versionName = "unknown";
    private static String packageName = "unknown";
    private static Point screenSize;
    private static float density;
    private static int densityDpi;

    public static String getAndroidId() {

        // While androidId is unset, this queries Settings.Secure on every call without storing the
        // result.
        return TextUtils.isEmpty(androidId) ? Secure.getString(ActivityTracker.getInstance().getAppContext().getContentResolver(), "android_id")
                : androidId;
    }

    public static int getOperatorType() {
        TelephonyManager telephonyManager = (TelephonyManager) ActivityTracker.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC+MNC code. The listed codes map to groups 1, 2 and 3,
        // any other string (the empty one included) maps to 4, and null maps to 0.
        String operator = telephonyManager.getSimOperator();
        if (operator == null) {
            return 0;
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                || operator.equals("46007")) {
            return 1;
        }
        if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return 2;
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return 3;
        }
        return 4;
    }

    public static String getOsVersion() {
        return VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPackageName() {
        if (TextUtils.isEmpty(packageName) || "unknown".equals(packageName)) {
            loadPackageInfo();
        }
        return packageName;
    }

    public static int getScreenRotation(Context context) {
        // Turns the display's rotation constant into degrees, reporting the 270-degree position as
        // -90; any other value gives 0.
        switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return -90;
            default:
                return 0;
        }
    }

    public static final int getVersionCode() {
        // Only initPhoneInfo sets this, so it stays 0 until that has run; loadPackageInfo leaves
        // it untouched.
        return versionCode;
    }

    public static final String getVersionName() {
        if (TextUtils.isEmpty(versionName) || "unknown".equals(versionName)) {
            loadPackageInfo();
        }
        return versionName;
    }

    public static int getScreenWidth() {
        // Zero until initPhoneInfo has stored the screen size.
        return screenSize != null ? screenSize.x : 0;

    }

    public static void openAppSettings(Activity activity) {
        // Opens this app's details page in system settings, which is identified by a package: URI.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        activity.startActivity(intent);
    }

    public static void initPhoneInfo(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        // Needs a live Activity for its window manager; the width and height reflect the display's
        // orientation at the moment of the call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenSize = new Point(metric.widthPixels, metric.heightPixels);
        density = metric.density;
        densityDpi = metric.densityDpi;
        AppLogger.debug("---phone info---density:" + density);
        AppLogger.debug("---phone info---densityDpi:" + densityDpi);
        PackageManager pManager = activity.getPackageManager();
        try {
            PackageInfo pInfo = pManager.getPackageInfo(activity.getPackageName(), 0);
            // If NameNotFoundException is thrown, the earlier values stay in place, "unknown" by
            // default.
            versionName = pInfo.versionName;
            packageName = pInfo.packageName;
            versionCode = pInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        androidId = Secure.getString(activity.getContentResolver(), "android_id");

    }

    /**
     * Fallback for the getters that reads the version name and package name through the
     * application context but does not read the version code.
     */
    private static void loadPackageInfo() {
        Context context = ActivityTracker.getInstance().getAppContext();
        PackageManager pManager = context.getPackageManager();
        try {
            PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
            packageName = pInfo.packageName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
