/*
 * Caches display metrics, package identity and the Android ID in static fields, and serves them
 * through static getters. init fills the fields from an Activity. getWidth and getHeight return 0
 * until init has run. getVersionName and getPkgName reload package info through ContextHolder's
 * application context while their field is empty or still "unknown", and getDeviceId re-reads the
 * ID in the same way. The remaining methods read live state: the SIM operator group, the display
 * rotation, and the app's system settings page.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;

public class PhoneInfoUtil implements NetContract.NetVender {
    /**
     * Stays null until init runs; getWidth and getHeight check for null and report 0 instead.
     */
    private static Point point;
    private static float density;
    private static int densityDpi;
    /**
     * "unknown" is the placeholder that getVersionName compares against to decide whether to
     * reload; packageName uses the same placeholder.
     */
    private static String version = "unknown";
    private static String packageName = "unknown";
    /**
     * Only init assigns this; initPackageInfo does not, so it stays 0 unless init has run.
     */
    private static int versionCode;
    private static String deviceId;

    /**
     * getDensity, getDensityDpi and getVersionCode have no fallback, so they return 0 until this
     * has been called.
     */
    public static void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        // The size is captured once from the default display, so a later rotation does not change
        // it unless init runs again.
        point = new Point(dm.widthPixels, dm.heightPixels);
        densityDpi = dm.densityDpi;
        MLog.d("---phone info---density:" + density);
        MLog.d("---phone info---densityDpi:" + densityDpi);

        /*获取包名和版本名*/
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo packinfo = pm.getPackageInfo(activity.getPackageName(), 0);
            version = packinfo.versionName;
            packageName = packinfo.packageName;
            versionCode = packinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        /*获取设备id*/
        TelephonyManager telephonyManager = (TelephonyManager) activity
                .getSystemService(Activity.TELEPHONY_SERVICE);
        deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getWidth() {
        return point == null ? 0 : point.x;
    }

    public static int getHeight() {
        return point == null ? 0 : point.y;
    }

    public static float getDensity() {
        return density;
    }

    public static int getDensityDpi() {
        return densityDpi;
    }

    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static final String getVersionName() {
        // TextUtils.isEmpty also covers a null versionName, so a null value triggers the reload as
        // well.
        if (TextUtils.isEmpty(version) || "unknown".equals(version)) {
            initPackageInfo();
        }
        return version;
    }

    public static final int getVersionCode() {
        return versionCode;
    }

    public static String getPkgName() {
        if (TextUtils.isEmpty(packageName) || "unknown".equals(packageName)) {
            initPackageInfo();
        }
        return packageName;
    }

    /**
     * Fills only packageName and version from the application context; versionCode is left as it
     * is.
     */
    private static void initPackageInfo() {
        Context context = ContextHolder.getInstance().getApplicationContext();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packinfo = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = packinfo.packageName;
            version = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceId() {
        // The fallback result is not stored, so every call repeats the Settings.Secure lookup
        // while deviceId is empty.
        return TextUtils.isEmpty(deviceId) ? Settings.Secure.getString(ContextHolder.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID) : deviceId;
    }

    /**
     * Returns 0 when getSimOperator gives null, and 1, 2 or 3 for the three listed groups of
     * operator codes. Any other value, including an empty string, gives 4.
     */
    public static int getOperatorInfo() {
        Context con = ContextHolder.getInstance().getApplicationContext();
        TelephonyManager iPhoneManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        String ope = iPhoneManager.getSimOperator();
        if (ope == null) {
            return 0;
        }
        if (ope.equals("46000") || ope.equals("46002") || ope.equals("46004") || ope.equals("46007")) {
            // 中国移动
            return 1;
        }
        if (ope.equals("46001") || ope.equals("46006") || ope.equals("46009")) {
            // 中国联通
            return 2;
        }
        if (ope.equals("46003") || ope.equals("46005") || ope.equals("46011")) {
            // 中国电信
            return 3;
        }

        return 4;
    }

    public static int getScreenRotationOnPhone(Context context) {
        final Display dis = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // ROTATION_270 is reported as -90 rather than 270, and any unmatched value falls back to
        // 0.
        switch (dis.getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

    public static void goAppSetting(Activity activity) {
        // The "package:" URI tells the application details screen which app to show.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        activity.startActivity(intent);
    }
}
