/*
 * Static helpers for the main page. One gates an action on location access and otherwise shows a
 * dialog leading to location settings. Two send cached POST requests, for the launch flash data
 * and for the checked city's ads. One resets per-session values, and one opens the stored flash
 * link as a CommonWebPage inside NormalActivity. The network helpers read the checked city from
 * the User singleton, and their error callbacks are empty, so failures go unnoticed.
 */
package net.sydevia.sydevia.business.common.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.web.CommonWebPage;
import net.sydevia.sydevia.business.data.bean.AdsBean;
import net.sydevia.sydevia.business.data.bean.ScreenFlashBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.config.ConfigFlags;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.PermissionUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;

public class MainPageHelper {

    /**
     * Checks the location permissions and the location service.
     * Prompts the user to open the location settings if a permission is missing or the service is off.
     * Only calls the callback if both are available.
     */
    public static void checkLocationThen(BasePage basePage, VoidCallback callback) {
        // A null result from getDeniedPermissions counts as both location permissions granted; any
        // other result goes to the settings dialog in the else branch.
        if (PermissionUtils.getDeniedPermissions(
                basePage.getActivity(),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}
        ) == null) {
            // The location service is checked only when the hosting activity is a MainActivity,
            // which supplies the map helper; for any other activity the callback runs as soon as
            // permissions pass.
            if (basePage.getActivity() instanceof MainActivity && !((MainActivity) basePage.getActivity()).getMapHelper().isLocationEnabled()) {
                DialogHelper.showAlertDialog(basePage.getActivity(), "定位服务未打开", "未获取到位置，请开启位置服务后重试", "前往打开", 0, false, () -> {
                    CommonUtils.openLocationSettings(basePage);
                });
            } else {
                callback.onTrigger();
            }
        } else {
            DialogHelper.showAlertDialog(basePage.getActivity(), "定位服务未打开", "未获取到位置，请开启位置服务后重试", "前往打开", 0, false, () -> {
                CommonUtils.openLocationSettings(basePage);
            });
        }
    }

    public static void loadScreenFlash() {
        HashMap params = new HashMap<>();
        // With no checked city the request is still sent, with an empty city name.
        params.put("city", User.get().getCheckedCity() == null ? "" : User.get().getCheckedCity().getName());
        NetUploadUtils.postCached(params, "/v2/user/get-plan-list", new com.google.gson.reflect.TypeToken<FNResponseData<ScreenFlashBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<ScreenFlashBean>() {
            @Override
            public void onDataLoaded(ScreenFlashBean screenFlashBean) {
                // The flash JSON is cached in local user info, and the flashPic entry follows the
                // image field: an empty or null image deletes it, anything else replaces it.
                if (screenFlashBean != null) {
                    User.get().getUserInfoLocal().setFlashData(new Gson().toJson(screenFlashBean));
                    if (TextUtils.isEmpty(screenFlashBean.getImage())) {
                        User.get().deleteStorePic("flashPic");
                    } else {
                        User.get().setStorePic("flashPic", screenFlashBean.getImage());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    public static void loadAds(ResultCallback<List<AdsBean>> resultCallback) {
        // Without a checked city nothing is requested and resultCallback is never invoked.
        if (User.get().getCheckedCity() == null) {
            return;
        }
        HashMap params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        // login_attribute is sent only when there is no access token: "1" if no local newer-pop
        // value is stored, "2" if one is.
        if (TextUtils.isEmpty(User.get().getAccessToken())) {
            params.put("login_attribute", TextUtils.isEmpty(User.get().getUserInfoLocal().getLocalNewerPop()) ? "1" : "2");
        }

        NetUploadUtils.postCached(params, "/user-center/get-ad", new com.google.gson.reflect.TypeToken<FNResponseData<List<AdsBean>>>() {
        }.getType(), new IDataSource.LoadDataCallback<List<AdsBean>>() {
            @Override
            public void onDataLoaded(List<AdsBean> list) {
                // The list is handed over as delivered; on error the callback is never called, so
                // callers should not wait on it.
                resultCallback.callback(list);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Empties the cached stations, zeroes the stored start time and turns verbose logging on.
     */
    public static void resetSessionState() {
        CityDataLoader.lastStations.clear();
        User.get().setStartTime(0L);
        ConfigFlags.verboseLogging = true;
    }

    /**
     * Open the configured flash page inside an in-app WebView.
     */
    public static void openFlashWebPage(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", User.get().getUserInfoLocal().getFlashData().getJump_url());
        bundle.putString("web_title", User.get().getUserInfoLocal().getFlashData().getActive_name());
        Intent intent = new Intent(activity, NormalActivity.class);
        // NormalActivity is given CommonWebPage as the page class to show, along with the web_url
        // and web_title taken from the locally stored flash data.
        bundle.putSerializable("page_class_name", CommonWebPage.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // This must come right after startActivity so that the fade pair applies to this
        // transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
