/*
 * Static helpers that turn location state into user actions. They pick a reason text for an error
 * code, show a dialog that leads to Wi-Fi or location settings, and on a tap of the locate button
 * either recenter the map or show that dialog. They also compare the chosen city with the located
 * city, and mark the map controller for the flow page.
 */
package net.sydevia.sydevia.fnframe.map.tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.pagestack.PermissionConstant;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.location.LocationManager;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.PermissionHelper;
import net.sydevia.sydevia.fnframe.tools.Utils;

public class LocationHelper {
    /**
     * Opens a settings screen only when checkAndRequest, called with request code 11, returns
     * true. Code 4 (ERROR_CODE_WIFI) opens Wi-Fi settings, and every other code opens location
     * settings.
     */
    public static void checkSetting(BasePage page, int errorCode) {
        if (PermissionHelper.checkAndRequest(page, PermissionConstant.PERMISSIONS_LOCATION, 11)) {
            if (errorCode == LocationManager.LocationListener.ERROR_CODE_WIFI) {
                Utils.openWifiSetting(page);
            } else {
                Utils.openLocationSetting(page);
            }
        }
    }

    public static void showLocationErrorDialog(final BasePage page, final int errorCode, String des) {
        // A null or empty des falls back to the default message. The action button calls
        // checkSetting with the same page and error code.
        DialogHelper.showAlertDialog(page.getContext(), "定位服务未打开",
                TextUtils.isEmpty(des) ? "请检查是否开启了定位服务" : des, "前往打开", 0,
                false, () -> checkSetting(page, errorCode));
    }

    /**
     * This Activity variant opens the system location source settings directly from its positive
     * button, without the permission step that checkSetting goes through.
     */
    public static void showLocationErrorDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("定位失败").setMessage("定位服务异常导致定位失败，请检查是否开启了定位服务")
                .setCancelable(true)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                        dialog.dismiss();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public static void initFlowPage(Activity activity) {
        // Null and non-MainActivity arguments leave both the flag and the location source
        // untouched.
        if (activity != null && activity instanceof MainActivity) {
            // The flag is set even when the map manager is null or is not an AMapController.
            AMapController.isFlowPage = true;
            MapManager mapManager = ((MainActivity) activity).getMapManager();
            if (mapManager != null && mapManager instanceof AMapController) {
                ((AMapController) mapManager).setupLocationSource();
            }
        }
    }

    public static boolean checkLocalCity() {
        // Both cities come from User.get(). The result is false if either city is null, and
        // otherwise true only when their names are equal under String.equals.
        if (User.get().getCheckedCity() == null || User.get().getLocationCity() == null) {
            return false;
        } else {
            String cityName = User.get().getCheckedCity().getName();
            String locationCityName = User.get().getLocationCity().getName();
            return cityName.equals(locationCityName);
        }

    }

    /**
     * Example: 12 gives the permission text, 4 the network text and 13 the location-service text.
     * The code 1, or any unlisted code, gives the combined hint.
     */
    public static String getReason(int errorCode) {
        if (errorCode == LocationManager.LocationListener.ERROR_CODE_PERMISSION) {
            return "只有同意了定位权限才能正常使用呦~";
        } else if (errorCode == LocationManager.LocationListener.ERROR_CODE_WIFI) {
            return "网络异常导致定位失败，请检查是否开启了网络";
        } else if (errorCode == LocationManager.LocationListener.ERROR_CODE_WIFI_GPS) {
            return "定位服务异常导致定位失败，请检查是否开启了定位服务";
        } else {
            return "请检查网络，定位服务和定位相关权限";
        }

    }

    public static void clickLocation(BasePage page, MapControlCenter mapControlCenter) {
        // mapControlCenter is read before page is checked, so it must be non-null. With an invalid
        // location and a null page nothing happens. Otherwise the empty des makes
        // showLocationErrorDialog use its default message.
        if (mapControlCenter.isLocationValid()) {
            mapControlCenter.moveToMyLocation();
        } else {
            if (null == page) return;
            String des = "";
            showLocationErrorDialog(page, mapControlCenter.getLocationErrorCode(), des);
        }
    }
}
