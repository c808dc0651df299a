/*
 * Static helpers for the launch flash screen, ads, ad access logs, the location precondition, city
 * switching and user data. getScreenFlash stores the flash bean in User's local info. jumpFlash
 * later reads it back to open CommonWebPage in NormalActivity and seeds the global adLogBean.
 * Network calls go through VolleyRequestUtils with typed TypeTokens. getScreenFlash and getAds
 * ignore errors, uploadADLog shows them as a toast, and getUserData forwards them.
 */
package net.sydevia.sydevia.business.common.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.common.web.CommonWebPage;
import net.sydevia.sydevia.business.data.bean.ADLogBean;
import net.sydevia.sydevia.business.data.bean.AdsConfigBean;
import net.sydevia.sydevia.business.data.bean.ScreenFlashBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.config.CommonConstant;
import net.sydevia.sydevia.fnframe.config.GlobalConfig;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.PermissionHelper;
import net.sydevia.sydevia.fnframe.tools.PhoneInfoUtil;
import net.sydevia.sydevia.fnframe.tools.Utils;
import net.sydevia.sydevia.fnframe.utils.StringUtils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;

public class CommonHelper {


    public static void getScreenFlash() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // Sends an empty city when none is checked; getAds instead skips the request in that case.
        paramsMap.put("city", User.get().getCheckedCity() == null? "": User.get().getCheckedCity().getName());
        VolleyRequestUtils.requestData(paramsMap, "/v2/user/get-plan-list", new TypeToken<FNResponseData<ScreenFlashBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<ScreenFlashBean>() {
            @Override
            public void onDataLoaded(ScreenFlashBean data) {
                if (data != null) {
                    // The bean is saved as JSON text. An empty image deletes the stored "flashPic"
                    // picture, and a non-empty one is stored under that key. Null data leaves the
                    // previous flash untouched.
                    User.get().getUserInfoLocal().setFlashData(new Gson().toJson(data));
                    if (TextUtils.isEmpty(data.getImage())) {
                        User.get().deleteStorePic("flashPic");
                    } else {
                        User.get().setStorePic("flashPic", data.getImage());
                    }
                }
            }

            @Override
            public void onError(int errCode, String errorMsg) {

            }
        });
    }

    /**
     * Does nothing when no flash is stored. The web_url, web_title and page_class_name extras tell
     * NormalActivity which page to host and what to load.
     */
    public static void jumpFlash(Activity activity) {
        ScreenFlashBean flashData = User.get().getUserInfoLocal().getFlashData();
        if(flashData==null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("web_url", flashData.getJump_url());
        bundle.putString("web_title", flashData.getActive_name());
        Intent intent = new Intent(activity, NormalActivity.class);
        bundle.putSerializable("page_class_name", CommonWebPage.class);
        intent.putExtras(bundle);
        // Records the current time in seconds with the flash id and jump URL in the shared
        // adLogBean before navigating.
        GlobalConfig.getInstance().adLogBean.initData(System.currentTimeMillis()/1000, 0, "启动屏", flashData.getId(), flashData.getJump_url());
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Calls back only when both location permissions are granted and, inside MainActivity, the map
     * control centre reports a valid location. Otherwise a dialog offers to open location
     * settings. Hosts other than MainActivity skip the second check.
     */
    public static void checkLocationUse(BasePage basePage,CallBackListener callBackListener){
        // checkPermissions 返回 null 表示定位权限均已授予
        boolean granted = PermissionHelper.checkPermissions(basePage.getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}) == null;
        if(!granted){
            DialogHelper.showRecommendPoint(basePage.getActivity(), "定位服务未打开", "未获取到位置，请开启位置服务后重试", "前往打开", 0, false, () -> Utils.openLocationSetting(basePage));
            return;
        }
        if(basePage.getActivity() instanceof MainActivity){
            boolean locationValid = ((MainActivity) basePage.getActivity()).getMapControlCenter().isLocationValid();
            if(!locationValid){
                DialogHelper.showRecommendPoint(basePage.getActivity(), "定位服务未打开", "未获取到位置，请开启位置服务后重试", "前往打开", 0, false, () -> Utils.openLocationSetting(basePage));
                return;
            }
        }
        callBackListener.callBack();
    }

    public static void initCityChange(){
        // Clearing the cache makes the next getCityStore load the new city's stations.
        CityStoreHelper.cityStore.clear();
        // Resets the start time to 0; getCarUseList treats any start time below 1000 as unset and
        // uses the current time.
        User.get().setStartTime(0);
        CommonConstant.CHANGE_CITY_OK =true;
    }
    /**
     * Makes no request without a checked city. login_attribute is sent only when there is no
     * access token: "1" if the local newer-pop marker is empty, and "2" otherwise. Errors never
     * reach the callback.
     */
    public static void getAds(ResultCallback<AdsConfigBean> callback){
        if(User.get().getCheckedCity()==null){
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("city", User.get().getCheckedCity().getName());
        if (TextUtils.isEmpty(User.get().getAccessToken())) {
            paramsMap.put("login_attribute", TextUtils.isEmpty(User.get().getUserInfoLocal().getLocalNewerPop()) ? "1" : "2");
        }
        VolleyRequestUtils.requestData(paramsMap, "/user-center/get-ad-new", new TypeToken<FNResponseData<AdsConfigBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<AdsConfigBean>() {
            @Override
            public void onDataLoaded(AdsConfigBean data) {
                callback.callback(data);
            }

            @Override
            public void onError(int errCode, String errorMsg) {

            }
        });
    }

    /**
     * Numeric bean fields are stringified with + "", while open_id and click_action are always
     * sent empty. Success is ignored.
     */
    public static void uploadADLog(ADLogBean data) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("device_id", PhoneInfoUtil.getDeviceId());
        paramsMap.put("app_from", "app");
        paramsMap.put("open_id", "");
        paramsMap.put("ad_position_id", data.getAd_position_id() + "");
        paramsMap.put("ad_position_desc", data.getAd_position_desc());
        paramsMap.put("action_type", data.getAction_type());
        paramsMap.put("click_action", "");
        paramsMap.put("activity_id", data.getActivity_id() + "");
        paramsMap.put("activity_url", data.getActivity_url());
        paramsMap.put("click_time", data.getClick_time() + "");
        paramsMap.put("out_time", data.getOut_time() + "");
        paramsMap.put("trace_id", data.getTrace_id() + "");
        VolleyRequestUtils.requestData(paramsMap, "/app/ad-access-log", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                StringUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Issues a parameterless GET to the completed base URL. It returns silently when nobody is
     * logged in, so the callback is never invoked in that case.
     */
    public static void getUserData( ResultCallback<Object> callback){
        if(!UserHelper.hasLogin()){
            return;
        }
        VolleyRequestUtils.requestDataGet(RequestCommonHandler.completeBaseUrl("/user/get-user-data"), new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
               callback.callback(data);
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                callback.onError(errCode, errorMsg);
            }
        });
    }
}
