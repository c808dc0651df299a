/*
 * Helpers for location prompts: checking the chosen city against the located one, showing the
 * failed and service dialogs, and sending a tap to the wifi or location settings by error code.
 * checkAndRun is the usual entry point. It runs the requester when it is available, and otherwise
 * shows the service dialog. That dialog's button calls handleLocationAction with the requester's
 * error code, which first asks for the location permission. getLocationErrorMessage turns an error
 * code into text for the user.
 */
package net.sydevia.sydevia.fnframe.map.geo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import net.sydevia.sydevia.business.common.LocationRequester;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.common.pagestack.PermissionConstant;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.PermissionHelper;
import net.sydevia.sydevia.fnframe.tools.Utils;

public class LocationDialogs {

    /**
     * Returns false when either city is missing. Otherwise cities are matched by exact name
     * comparison only.
     */
    public static boolean isCityMatched() {
        if (User.get().getCheckedCity() == null || User.get().getLocationCity() == null) {
            return false;
        } else {
            return User.get().getCheckedCity().getName().equals(User.get().getLocationCity().getName());
        }
    }
    public static void handleLocationAction(BasePage page, int errorCode) {
        // A settings screen opens only when checkAndRequest returns true.
        if(PermissionHelper.checkAndRequest(page,PermissionConstant.PERMISSIONS_LOCATION,11)){
            // 4 is also the code that getLocationErrorMessage gives its network message, so a tap
            // for that code opens the wifi settings. Every other code opens the location settings.
            if(errorCode==4){
                Utils.openWifiSetting(page);
            }else {
                Utils.openLocationSetting(page);
            }

         }
    }

    public static void checkAndRun(BasePage page, LocationRequester requester) {
        if (requester.isAvailable()) {
            requester.execute();
        } else {
            // With a null page nothing happens at all: the requester does not run and no dialog is
            // shown.
            if( page != null ) {
                LocationDialogs.showLocationServiceDialog(page, requester.getErrorCode(), "");
            }
        }
    }

    /**
     * Both buttons dismiss the dialog. The positive one first opens the system location source
     * settings through the given activity.
     */
    public static void showLocationFailedDialog(Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("定位失败")
                .setMessage("定位服务异常导致定位失败，请检查是否开启了定位服务")
                .setCancelable(true)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * TextUtils.isEmpty also covers null, so a null message also falls back to the default text.
     * The button calls handleLocationAction with this same errorCode.
     */
    public static void showLocationServiceDialog(BasePage page, int errorCode, String message) {
        DialogHelper.showAlertDialog(page.getContext(), "定位服务未打开",
                TextUtils.isEmpty(message) ? "请检查是否开启了定位服务" : message,
                "前往打开", 0, false,
                () -> LocationDialogs.handleLocationAction(page, errorCode)
        );
    }

    public static String getLocationErrorMessage(int errorCode) {
        String message;
        // Codes 12, 4 and 13 each get their own message. Any other code, including unknown ones,
        // gets the combined check message.
        switch (errorCode) {
            case 12:
                message = "只有同意了定位权限才能正常使用呦~";
                break;
            case 4:
                message = "网络异常导致定位失败，请检查是否开启了网络";
                break;
            case 13:
                message = "定位服务异常导致定位失败，请检查是否开启了定位服务";
                break;

            default:
                message = "请检查网络，定位服务和定位相关权限";
        }

        return message;
    }
}
