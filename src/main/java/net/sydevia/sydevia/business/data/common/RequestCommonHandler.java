/*
 * Builds request URLs that carry shared device, location and channel parameters, and handles error
 * results of network calls. The complete*Url methods put a prefix before a path and append
 * getCommonParameters as encoded by encodeParams. handleNetError routes the login-related codes to
 * goToLogin or to an automatic re-login, and otherwise may show a toast. showTimeoutDialog uses
 * the static isLoginOutShowing flag so that a second timeout dialog cannot open over the first.
 */
package net.sydevia.sydevia.business.data.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.AnalyticsConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.app.network.cookie.CookieStore;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.config.GlobalConfig;
import net.sydevia.sydevia.fnframe.tools.NetworkUtils;
import net.sydevia.sydevia.fnframe.tools.PhoneInfo;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

/**
 * Description: 对请求数据分装url、对返回数据的公共处理
 */
public class RequestCommonHandler implements NetContract, NetContract.Error {

    /**
     * True from the moment showTimeoutDialog shows its dialog until that dialog's cancel button is
     * clicked.
     */
    private static boolean isLoginOutShowing;

    /**
     * Gives prefix + path + "?" + encoded parameters; "/car/car-park" yields the prefix, then
     * "/car/car-park?", then pairs such as "ostype=1&", ending in "&".
     */
    public static String completeUrl(String apiPath) {
        return URL_PRE_FIX + apiPath + "?" + encodeParams(getCommonParameters());
    }

    /**
     * Builds the same string as completeUrl.
     */
    public static String completeBaseUrl(String apiPath) {
        return URL_PRE_FIX + apiPath + "?" + encodeParams(getCommonParameters());
    }

    /**
     * Same as completeUrl, but starts with URL_FIX instead of URL_PRE_FIX.
     */
    public static String completeNoPreUrl(String apiPath) {
        return URL_FIX + apiPath + "?" + encodeParams(getCommonParameters());
    }
    /**
     * Appends "order_id=" straight onto path with no separator and no encoding, so path must
     * already end in "?" or "&": "pay?" and "12" give "pay?order_id=12". An empty or null orderId
     * returns path unchanged.
     */
    public static String fixOrderIdUrl(String path,String orderId){
        if(!TextUtils.isEmpty(orderId)){
            return path+"order_id="+orderId;
        }
        return path;
    }
    /**
     * A fresh map is built on each call, so network type and location reflect the moment the URL
     * is made; ostype is always "1".
     */
    public static HashMap<String, String> getCommonParameters() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("phone", PhoneInfo.getPhoneModel());
        parameters.put("ostype", String.valueOf(1));
        parameters.put("osversion", PhoneInfo.getOsVersion());
        parameters.put("pkgname", PhoneInfo.getPackageName());
        parameters.put("version", PhoneInfo.getVersionName());
        parameters.put("netvender", String.valueOf(PhoneInfo.getOperatorType()));
        parameters.put("network", String.valueOf(NetworkUtils.getNetworkType()));
        GlobalConfig.getInstance().getBluetoothFilePath();
        parameters.put("uniqueid", GlobalConfig.getInstance().getBluetoothFilePath());
        parameters.put("deviceid", PhoneInfo.getAndroidId());
        // user_location is added only when a latest position exists; otherwise the key is absent.
        if(null!=User.get().getLatestLatlng()){
            parameters.put("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
        }
        if (User.get().getLocationCity() != null) {
            // city is sent as "" when the location city's name is empty or null, and is absent
            // when there is no location city.
            parameters.put("city", TextUtils.isEmpty(User.get().getLocationCity().getName()) ? "" : User.get().getLocationCity().getName());
        }
        parameters.put("appmarket", AnalyticsConfig.getChannel
                (ActivityTracker.getInstance().getAppContext()));
        return parameters;
    }

    public static HashMap<String, String> getLoginParameters() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("phone", PhoneInfo.getPhoneModel());
        parameters.put("ostype", String.valueOf(1));
        return parameters;
    }

    /**
     * Joins key=value pairs, each URL-encoded as UTF-8 and followed by '&', in HashMap iteration
     * order; {"ostype":"1"} becomes "ostype=1&" and an empty map becomes "".
     */
    private static String encodeParams(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> entrys = params.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                sb.append(URLEncoder.encode(entry.getKey(), "utf-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "utf-8"))
                        .append('&');
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void clearUserToken() {
        CookieStore.getInstance().clearCookies();
        User.get().setAccessToken(null);
    }

    /**
     * Returns false on every path, so callers such as LoadData still report the failure
     * themselves. showErrorMsg affects only codes other than -2 and 10001.
     */
    public static boolean handleNetError(int errorCode, String message, boolean showErrorMsg) {
        if (errorCode == -2 || errorCode == 10001) {
            //token过期或用户未登录，重新登录
            if (TextUtils.isEmpty(User.get().getAccessToken())) {
                goToLogin();
            } else {
                // With a token, an automatic login is tried. Success does nothing further, so the
                // failed request is not repeated here; failure shows the error as a toast.
                User.get().loginAuto(new User.RequestListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        MToast.makeTextFromString(ActivityTracker.getInstance().getAppContext(),errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return false;
        } else {
            if (showErrorMsg) {
                MToast.makeTextFromString(ActivityTracker.getInstance().getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    /**
     * Clears credentials before PageNavigator.dispatchJump runs. The current page is read again
     * after the jump, so the page finished is the one current at that point, and only if it is a
     * MainActivity.
     */
    private static void goToLogin() {
        clearUserToken();
        PageNavigator.dispatchJump(ActivityTracker.getInstance().getCurrentPage(), null, false);
        //只有当前页面是MainActivity时才关闭，其他的页面都不能关闭
        if (ActivityTracker.getInstance().getCurrentPage() instanceof MainActivity){
            ActivityTracker.getInstance().getCurrentPage().finish();
        }
    }

    /**
     * Returns at once while an earlier dialog is still up or when no page is current. With
     * setCancelable(false), the cancel button is the only exit this code offers, and its handler
     * alone resets the flag.
     */
    public static void showTimeoutDialog() {
        if (!isLoginOutShowing && ActivityTracker.getInstance().getCurrentPage() != null) {
            final ConfirmDialog timeOutDialog = new ConfirmDialog(ActivityTracker.getInstance().getCurrentPage(), R.layout.dialog_login_timeout);
            timeOutDialog.setCancelable(false);
            timeOutDialog.setCancelClickListener(new ThrottledClickListener() {

                @Override
                public void doClick(View v) {
                    // Resets the flag, then repeats goToLogin's steps: clear credentials, dispatch
                    // the jump, and finish the current page only if it is a MainActivity.
                    timeOutDialog.dismiss();
                    isLoginOutShowing = false;
                    clearUserToken();
                    PageNavigator.dispatchJump(ActivityTracker.getInstance().getCurrentPage(), null, false);
                    //只有当前页面是MainActivity时才关闭，其他的页面都不能关闭
                    if (ActivityTracker.getInstance().getCurrentPage() instanceof MainActivity){
                        ActivityTracker.getInstance().getCurrentPage().finish();
                    }
                }
            });
            timeOutDialog.show();
            isLoginOutShowing=true;
        }
    }
}
