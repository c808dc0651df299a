/*
 * Static entry points that open pages inside a few page-stack host activities. Most methods check
 * whether the caller already is the right host (NormalActivity, TouchImageActivity, ThirdActivity
 * or MainActivity). If it is, the page is pushed onto that activity's page stack; otherwise
 * ActivityLauncher starts a new host with the page class and an optional Bundle. Jump methods
 * build a Bundle from an event code and optional strings and pass it to the login flow, and the
 * main-screen methods start MainActivity.
 */
package net.sydevia.sydevia.business;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.main.page.enlarge.EnlargePage;
import net.sydevia.sydevia.business.main.page.initcar.InitCarPage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.business.main.page.usecar.selfOil.SelfOilPage;
import net.sydevia.sydevia.business.usercenter.login.LoginPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

public class PageNavigator implements NetContract {


    /**
     * Reusing the current NormalActivity keeps the page in the same stack instead of opening a
     * second host; any other caller gets a new NormalActivity started with the page class.
     */
    public static void openNormal(Activity activity, Class<? extends BasePage> page) {
        if (activity instanceof NormalActivity) {
            NormalActivity na = (NormalActivity) activity;
            na.getPageStack().showPage(page);
        } else {
            ActivityLauncher.startActivity(activity, NormalActivity.class, page);
        }

    }

    /**
     * finder is the page already on the stack that the target is shown from; it is only used when
     * the caller is a NormalActivity, since a new host starts with target alone.
     */
    public static void openNormalOnPage(Activity activity, BasePage finder, Class<? extends BasePage> target) {
        if (activity instanceof NormalActivity) {
            NormalActivity normalActivity = (NormalActivity) activity;
            normalActivity.getPageStack().showPageFrom(finder, target);
        } else {
            ActivityLauncher.startActivity(activity, NormalActivity.class, target);
        }
    }

    /**
     * The bundle may be null and goes either to the existing stack or to the newly started
     * NormalActivity.
     */
    public static void openNormalWithBundle(@Nullable Bundle bundle, Activity activity, Class<? extends BasePage> page) {
        if (activity instanceof NormalActivity) {
            NormalActivity na = (NormalActivity) activity;
            na.getPageStack().showPageWithBundle(page, bundle);
        } else {
            ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class, page, bundle);
        }
    }

    /**
     * The bundle is handed to ActivityLauncher when a new TouchImageActivity has to be started.
     */
    public static void showEnlarge(Activity activity, Bundle bundle) {
        if (activity instanceof TouchImageActivity) {
            TouchImageActivity na = (TouchImageActivity) activity;
            na.getPageStack().showPage(EnlargePage.class);
        } else {
            ActivityLauncher.startActivityWithBundle(activity, TouchImageActivity.class, EnlargePage.class, bundle);
        }
    }

    /**
     * The string is stored under the key "drive_licensse" and delivered with a newly started
     * TouchImageActivity.
     */
    public static void showEnlargeWithLicense(Activity activity, String licensse) {
        Bundle bundle = new Bundle();
        bundle.putString("drive_licensse", licensse);
        if (activity instanceof TouchImageActivity) {
            TouchImageActivity na = (TouchImageActivity) activity;
            na.getPageStack().showPage(EnlargePage.class);
        } else {
            ActivityLauncher.startActivityWithBundle(activity, TouchImageActivity.class, EnlargePage.class, bundle);
        }
    }

    /**
     * Always starts a fresh NormalActivity, even from inside one, passing the id under the key
     * "id".
     */
    public static void openStationDetail(Activity activity, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class,
                StationDetailPage.class, bundle);
    }


    public static void openStorePage(Activity activity, String id) {
        openStationDetail(activity, id);
    }

    public static void openSelfOil(Activity activity) {
        ActivityLauncher.startActivity(activity, NormalActivity.class,
                SelfOilPage.class);
    }

    public static void openThird(Activity activity, Class<? extends BasePage> page) {
        if (activity instanceof ThirdActivity) {
            ThirdActivity na = (ThirdActivity) activity;
            na.getPageStack().showPage(page);
        } else {
            ActivityLauncher.startActivity(activity, ThirdActivity.class, page);
        }
    }

    /**
     * The caller is finished only after the start request for the login host has been issued.
     */
    public static void openLogin(Activity activity, Bundle bundle, boolean finish) {
        ActivityLauncher.startActivityWithBundle(activity, NormalActivity.class,
                LoginPage.class, bundle);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * From MainActivity the init page is pushed on its existing stack and nothing is finished;
     * from anywhere else a new MainActivity opens on InitCarPage and the caller is finished.
     */
    public static void toInitCar(Activity activity) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getPageStack().showPage(InitCarPage.class);
        } else {
            ActivityLauncher.startActivity(activity, MainActivity.class, InitCarPage.class);
            activity.finish();
        }
    }

    /**
     * A negative event finishes the caller; data and urlPath are added only when non-empty.
     * jumpDefault passes -1 and "", so its bundle holds only the event and the caller closes.
     */
    public static void jumpWithEvent(Activity activity, int event, String data, String urlPath) {
        Bundle bundle = new Bundle();
        bundle.putInt("jummpEvent", event);
        if (!TextUtils.isEmpty(data)) {
            bundle.putString("jumpData", data);
        }
        if (!TextUtils.isEmpty(urlPath)) {
            bundle.putString("urlPath", urlPath);
        }
        dispatchJump(activity, bundle, event < 0);
    }


    /**
     * Passes the bundle and finish flag unchanged to ToggleHelper.gotoLogin.
     */
    public static void dispatchJump(Activity activity, Bundle bundle, boolean finish) {
        ToggleHelper.gotoLogin(activity, bundle, finish);
    }


    public static void jumpDefault(Activity activity) {
        jumpWithData(activity, -1, "");
    }


    public static void jumpWithData(Activity activity, int event, String data) {
        jumpWithEvent(activity, event, data, "");
    }

    /**
     * The page argument is null, so MainActivity starts with no specific page; the caller is
     * finished unless it is MainActivity itself.
     */
    public static void toMain(Activity context) {
        ActivityLauncher.startActivity(context, MainActivity.class, null);
        if (!(context instanceof MainActivity)) {
            context.finish();
        }
    }

    /**
     * Unlike toMain, the caller is finished even when it is MainActivity.
     */
    public static void toMainWithBundle(Activity activity, Bundle bundle) {
        ActivityLauncher.startActivityWithBundle(activity, MainActivity.class, null, bundle);
        activity.finish();
    }

    public static void toMainPage(Activity activity) {
        toMain(activity);
    }

    public static void backToMain(Activity activity) {
        toMain(activity);
    }

}
