/*
 * Wraps runtime-permission checks and requests for activities and fragments. checkPermission is
 * the single test, and it treats a null activity or any thrown exception as not granted.
 * checkPermissions collects the missing permissions, and each checkAndRequest overload requests
 * only those and returns true when there was nothing to request. checkOpenNotification reports
 * whether the app's notifications are enabled.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class PermissionHelper {

    public static boolean checkPermission(Activity activity, String permission) {
        if (activity == null) {
            return false;
        } else {
            try {
                int checkPermissionResult = ContextCompat.checkSelfPermission(activity, permission);
                return checkPermissionResult == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns null, not an empty array, when every permission is granted or the array is empty;
     * with a null activity every entry counts as missing.
     */
    public static String[] checkPermissions(Activity activity, String[] permissions) {
        ArrayList<String> request = null;
        for (int i = 0; i < permissions.length; ++i) {
            if (!checkPermission(activity, permissions[i])) {
                if (request == null) {
                    request = new ArrayList<>();
                }
                request.add(permissions[i]);
            }
        }
        if (request == null || request.size() == 0) {
            return null;
        }
        String[] requestArray = new String[request.size()];
        request.toArray(requestArray);
        return requestArray;
    }

    /**
     * A false result means a request has been started; the user's answer arrives later through the
     * permission-result callback, carrying requestCode.
     */
    public static boolean checkAndRequest(Activity activity, String permission, int requestCode) {
        if (!checkPermission(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    public static boolean checkAndRequest(Activity activity, String[] permissions, int requestCode) {
        String[] requestArray = checkPermissions(activity, permissions);
        if (requestArray != null) {
            ActivityCompat.requestPermissions(activity, requestArray, requestCode);
            return false;
        }
        return true;
    }

    public static boolean checkAndRequest(Fragment fragment, String permission, int requestCode) {
        // fragment.getActivity() is checked, but the request goes through the fragment, so the
        // result comes back to the fragment.
        if (!checkPermission(fragment.getActivity(), permission)) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    public static boolean checkAndRequest(Fragment fragment, String[] permissions, int requestCode) {
        String[] requestArray = checkPermissions(fragment.getActivity(), permissions);
        // Unlike the single-permission Fragment overload, the request is sent only while the
        // fragment is added; a detached fragment with missing permissions gets true and no request
        // is made.
        if (requestArray != null && fragment.isAdded()) {
            fragment.requestPermissions(requestArray, requestCode);
            return false;
        }
        return true;
    }

    public static boolean checkOpenNotification(Context context) {
        // Below API 19 the method returns false without checking, and an exception from the query
        // also gives false.
        if (Build.VERSION.SDK_INT >= 19) {//Android 4.4：对应的APIVersion为19
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            try {
                return notification.areNotificationsEnabled();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
