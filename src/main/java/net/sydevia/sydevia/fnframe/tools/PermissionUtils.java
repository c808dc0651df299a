/*
 * Checks runtime permissions and asks the system only for those not yet granted.
 * getDeniedPermissions filters the requested names through hasPermission and returns null when
 * nothing is missing. Both request methods use that null to choose between returning true at once
 * and starting a system request. The request reports back through the activity's or fragment's
 * permission-result callback with the given request code.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * @des 权限请求帮助类
 */
public final class PermissionUtils {

    /**
     * Returns true when every permission is already granted. Otherwise it requests only the denied
     * ones and returns false, so the caller should continue once the result callback arrives.
     */
    public static boolean requestPermissions(final @NonNull Activity activity,
                                             @NonNull String[] mPermissions,
                                             @NonNull int requestCode) {
        String[] permissions = getDeniedPermissions(activity, mPermissions);
        if (permissions != null) {
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    requestCode);
            return false;
        }
        return true;
    }

    public static boolean requestFragmentPermissions(final @NonNull Fragment fragment,
                                                     @NonNull String[] mPermissions,
                                                     @NonNull int requestCode) {
        String[] permissions = getDeniedPermissions(fragment.getActivity(), mPermissions);
        if (permissions != null) {
            // A fragment that is not added cannot make the request; in that case the method falls
            // through and returns true even though permissions are still missing.
            if (fragment.isAdded()) {
                fragment.requestPermissions(permissions, requestCode);
                return false;
            }
        }
        return true;
    }


    public static boolean isNotificationEnabled(Context context) {

        // Below KITKAT this reports false, and any exception from the check is printed and also
        // counted as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            boolean isOpen = false;
            try {
                isOpen = notificationManagerCompat.areNotificationsEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isOpen;
        } else {
            return false;
        }
    }

    public static boolean hasPermission(@NonNull Activity activity, @NonNull String permission) {
        // A null activity, or any exception during the check, counts as not granted.
        if (activity == null) {
            return false;

        } else {
            try {
                return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }


    public static String[] getDeniedPermissions(@NonNull Activity activity,
                                                @NonNull String[] permissions) {

        // Created only once a missing permission is found, so it stays null when all are granted.
        ArrayList requestPerimissionSetArrayList = null;

        for (int i = 0; i < permissions.length; ++i) {
            String permission = permissions[i];
            if (!hasPermission(activity, permission)) {
                if (requestPerimissionSetArrayList == null) {
                    requestPerimissionSetArrayList = new ArrayList();
                }

                requestPerimissionSetArrayList.add(permissions[i]);
            }
        }

        // Returns null, never an empty array, when nothing is denied; the request methods rely on
        // that null check.
        if (requestPerimissionSetArrayList != null
                && requestPerimissionSetArrayList.size() != 0) {
            String[] deniedPermissions = new String[requestPerimissionSetArrayList.size()];
            requestPerimissionSetArrayList.toArray(deniedPermissions);
            return deniedPermissions;
        }
        return null;
    }
}
