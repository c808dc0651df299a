/*
 * Static navigation helpers that choose which host activity and page to show next. Each method
 * either swaps the page in the current host's page switcher, when the caller already has the right
 * activity type, or starts that host through ActivitySwitcher with a page class and an optional
 * Bundle. Some methods then finish the caller. The gotoLogin overloads and gotoLoginBackUCenter
 * end in OneKeyLoginManager, while justLogin opens LoginPage directly. gotoNextPage checks the
 * stored user and calls User.loginAuto before choosing login, certification or the main page.
 */
package net.sydevia.sydevia.business;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import net.sydevia.sydevia.business.common.helper.OneKeyLoginManager;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.enlarge.EnlargePage;
import net.sydevia.sydevia.business.main.page.initcar.InitCarPage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.business.main.page.usecar.selfOil.SelfOilPage;
import net.sydevia.sydevia.business.usercenter.login.LoginPage;
import net.sydevia.sydevia.business.usercenter.message.MessagePage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.fnframe.utils.CommonUtils;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * 跳转助手
 * TODO：这里最好还是按照功能模块进行拆分
 */

public class ToggleHelper implements NetContract {
    /**
     * 前往下一个界面
     */
    public static void gotoNextPage(final Activity activity) {
        // Without both a stored phone number and an access token, no auto login is attempted and
        // the user goes straight to login.
        if (User.get().getPhoneNum() == null || User.get().getAccessToken() == null) {
            ToggleHelper.gotoLoginPage(activity);
            return;
        }
        // 用登录用户信息往后台拉取一遍（确保是一个合法的user，没有被删除）
        User.get().loginAuto(new User.RequestListener() {
            @Override
            public void onSuccess() {
                // After auto login succeeds, the refreshed local user state decides the route:
                // when CommonUtils.checkUserStatus returns true the user goes to certification,
                // otherwise to the main map page.
                if (CommonUtils.checkUserStatus(User.get().getLocalUserState())) {
                    ToggleHelper.gotoCertifactionPage(activity);
                } else {
                    ToggleHelper.gotoMainPage(activity);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Any failure code sends the user to login, so a failed check never falls through
                // to the main page.
                ToggleHelper.gotoLoginPage(activity);
            }
        });
    }

    /**
     * 快捷开车进入下一个界面
     */
    public static void gotoNextPageNoCheck(final Activity activity) {
        // Skips all of gotoNextPage's user checks and goes straight to the main page.
        ToggleHelper.gotoMainPage(activity);
    }

    /**
     * 前往地图页
     *
     * @param activity
     */
    public static void gotoMainPage(Activity activity) {
        ActivitySwitcher.switchAcitivity(activity, MainActivity.class, null);
        // When the caller is already MainActivity it is kept alive; any other caller is finished
        // after MainActivity starts.
        if (!(activity instanceof MainActivity)) {
            activity.finish();
        }
    }

    /**
     * 前往地图页, 用于唤醒主页面的情况
     *
     * @param activity
     * @param pagetLog 埋点进入地图页
     */
    public static void gotoMainPage(Activity activity, Bundle pagetLog) {
        // Unlike the one-argument overload, this passes the Bundle on and always finishes the
        // caller, even when it is MainActivity.
        ActivitySwitcher.switchAcitivity(activity, MainActivity.class, null, pagetLog);
        activity.finish();
    }

    /**
     * 前往开车页面
     *
     * @param activity
     */
    public static void gotoInitPage(Activity activity) {
        // Inside MainActivity the current page is replaced in place. From any other activity,
        // MainActivity is started on InitCarPage and the caller is finished.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getPageSwitcher().replacePage(InitCarPage.class);
        } else {
            ActivitySwitcher.switchAcitivity(activity, MainActivity.class, InitCarPage.class);
            activity.finish();
        }
    }

    /**
     * 前往登录页面
     *
     * @param activity
     */
    public static void gotoLoginPage(Activity activity) {
        // Passes jumpEvent -1 and empty data, which gotoLogin turns into finish = true.
        gotoLoginWithType(activity, -1, "");
    }

    public static void gotoLoginWithType(Activity activity, int jumpEvent, String data) {
        gotoLogin(activity, jumpEvent, data, "");
    }

    /**
     * Packs the jump arguments into a Bundle. finish is true only for a negative jumpEvent: -1
     * from gotoLoginPage gives true, while 0 or 3 gives false.
     */
    public static void gotoLogin(Activity activity, int jumpEvent, String data, String urlPath) {
        Bundle bundle = new Bundle();
        bundle.putInt("jummpEvent", jumpEvent);
        // Null or empty data and urlPath are left out of the Bundle rather than stored as empty
        // strings.
        if (!TextUtils.isEmpty(data)) {
            bundle.putString("jumpData", data);
        }

        if (!TextUtils.isEmpty(urlPath)) {
            bundle.putString("urlPath", urlPath);
        }

        // 一键登录
        gotoLogin(activity, bundle, jumpEvent < 0 ? true : false);
    }

    /**
     * Puts FNPageConstant.TAG_LOGIN_NEW under key jumpUcenter instead of any jump data, and always
     * passes finish = false.
     */
    public static void gotoLoginBackUCenter(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("jumpUcenter", FNPageConstant.TAG_LOGIN_NEW);
        gotoLogin(activity, bundle, false);
    }

    /**
     * Common end point of the gotoLogin overloads: the Bundle and the finish flag go to
     * OneKeyLoginManager unchanged.
     */
    public static void gotoLogin(Activity activity, Bundle bundle, boolean finish) {
        // 一键登录
        OneKeyLoginManager.INSTANCE.requestLogin(activity, bundle, finish);
    }

    /**
     * Opens LoginPage inside NormalActivity without going through OneKeyLoginManager, and finishes
     * the caller only when finish is true.
     */
    public static void justLogin(Activity activity, Bundle bundle, boolean finish) {
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, LoginPage.class, bundle);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 前往认证流程
     *
     * @param activity
     */
    public static void gotoCertifactionPage(Activity activity) {
        // Both branches start certification the same way. Only callers that are not NormalActivity
        // are finished afterwards.
        if (activity instanceof NormalActivity) {
            PageSwitchHelper.gotoCertification(activity, false);
        } else {
            PageSwitchHelper.gotoCertification(activity, false);
            activity.finish();
        }
    }

    /**
     * 前往信息栏页面
     *
     * @param activity
     */
    public static void gotoSystemMessage(Activity activity) {
        // Always finishes the caller after opening MessagePage.
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, MessagePage.class);
        activity.finish();
    }

    /**
     * 进入NormalActivity的其他page
     *
     * @param activity
     * @param pageClass
     */
    public static void gotoNormalActivityPage(Activity activity, Class<? extends BasePage> pageClass) {
        // Reuses the page stack of an existing NormalActivity. Otherwise it starts a new
        // NormalActivity and leaves the caller running.
        if (activity instanceof NormalActivity) {
            ((NormalActivity) activity).getPageSwitcher().replacePage(pageClass);
        } else {
            ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, pageClass);
        }
    }

    /**
     * 进入NormalActivity的其他page，old不一定要是top
     *
     * @param activity
     * @param pageClass
     */
    public static void gotoNormalActivityPage(Activity activity, BasePage oldPage, Class<? extends BasePage> pageClass) {
        // oldPage is used only for in-place replacement. When a new NormalActivity is started,
        // oldPage is ignored.
        if (activity instanceof NormalActivity) {
            ((NormalActivity) activity).getPageSwitcher().replacePage(oldPage, pageClass);
        } else {
            ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, pageClass);
        }
    }

    /**
     * 进入ThirdActivity的其他page
     *
     * @param activity
     * @param pageClass
     */
    public static void gotoThirdActivityPage(Activity activity, Class<? extends BasePage> pageClass) {
        // Applies the same reuse-or-start rule as gotoNormalActivityPage, but for ThirdActivity.
        if (activity instanceof ThirdActivity) {
            ((ThirdActivity) activity).getPageSwitcher().replacePage(pageClass);
        } else {
            ActivitySwitcher.switchAcitivity(activity, ThirdActivity.class, pageClass);
        }
    }

    /**
     * 进入NormalActivity的其他page, 带数据
     *
     * @param activity
     * @param pageClass
     */
    public static void gotoNormalActivityPage(Bundle bundle, Activity activity, Class<? extends BasePage> pageClass) {
        // The Bundle reaches the page in both branches: as a replacePage argument, or as the extra
        // when the activity is started.
        if (activity instanceof NormalActivity) {
            ((NormalActivity) activity).getPageSwitcher().replacePage(pageClass, bundle);
        } else {
            ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, pageClass, bundle);
        }
    }

    public static void gotoEnlargeImagePage(Activity activity, Bundle extra) {
        // From any other activity, TouchImageActivity is started on EnlargePage with the given
        // extras, and the caller is not finished.
        if (activity instanceof TouchImageActivity) {
            ((TouchImageActivity) activity).getPageSwitcher().replacePage(EnlargePage.class);
        } else {
            ActivitySwitcher.switchAcitivity(activity, TouchImageActivity.class, EnlargePage.class, extra);
        }
    }

    //todo 驾驶证打开
    public static void gotoEnlargeImagePageNew(Activity activity, String driveLicense) {
        // Stores driveLicense under key drive_licensse, then follows the same reuse-or-start path
        // as gotoEnlargeImagePage.
        Bundle extraData = new Bundle();
        extraData.putString("drive_licensse", driveLicense);
        if (activity instanceof TouchImageActivity) {
            ((TouchImageActivity) activity).getPageSwitcher().replacePage(EnlargePage.class);
        } else {
            ActivitySwitcher.switchAcitivity(activity, TouchImageActivity.class, EnlargePage.class, extraData);
        }
    }

    /**
     * 跳转自助加油页面
     *
     * @param activity
     */
    public static void gotoSelfOil(Activity activity) {
        // Always starts a new NormalActivity, even when the caller is one, and does not finish the
        // caller.
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, SelfOilPage.class);
    }

    /**
     * 网点详情
     */
    public static void gotoPointDetail(Activity activity, String pointId) {
        // Passes pointId to StationDetailPage under key id, inside a new NormalActivity.
        Bundle extra = new Bundle();
        String key = "id";
        extra.putString(key, pointId);
        ActivitySwitcher.switchAcitivity(activity, NormalActivity.class, StationDetailPage.class, extra);
    }
}
