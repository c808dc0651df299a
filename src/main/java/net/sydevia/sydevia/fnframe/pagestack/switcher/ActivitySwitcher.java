/*
 * Static helpers that start a BaseActivity subclass and tell it which BasePage to show by storing
 * the page class in the intent extras under KEY_PAGE_CLASS. Each variant builds an Intent from a
 * source context, creates a Bundle only when a page class must be stored, and copies the Bundle
 * into the intent. It then starts the activity directly, or for fragments with
 * startActivityForResult so the request code comes back to that fragment. Every variant except
 * switchAcitivityNoAnim then applies a fade transition.
 */
package net.sydevia.sydevia.fnframe.pagestack.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.pagestack.core.PageConstants;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.StringUtils;

/**
 * A activity page management tool.
 *
 */
public class ActivitySwitcher implements PageConstants {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private ActivitySwitcher() {

    }

    public static void switchAcitivity(@Nullable Activity fromActivity,
                                       Class<? extends BaseActivity> targetActivity,
                                       Class<? extends BasePage> pageCalled) {
        // Passes a null bundle; a Bundle is still created below whenever pageCalled is non-null.
        switchAcitivity(fromActivity, targetActivity, pageCalled, null);
    }

    public static void switchAcitivity(@Nullable Activity fromActivity,
                                       Class<? extends BaseActivity> targetActivity,
                                       Class<? extends BasePage> pageCalled,
                                       Bundle bundle) {
        // A null fromActivity falls back to ContextHolder's current BaseActivity, both as the
        // Intent's context and below as the launching activity, so at least one of them must be
        // non-null.
        final Intent intent = new Intent(fromActivity == null ?
                ContextHolder.getInstance().getCurrentActivity() : fromActivity,
                targetActivity);
        // Example: bundle null and pageCalled set gives a new Bundle that holds only the page
        // class; bundle null and pageCalled null leaves the intent without extras.
        if (bundle == null && pageCalled != null) {
            bundle = new Bundle();
        }
        if (bundle != null) {
            if (pageCalled != null) {
                // Class implements Serializable, so the target activity can read the page class
                // back with getSerializable.
                bundle.putSerializable(KEY_PAGE_CLASS, pageCalled);
            }
            // The page class is written into the caller's own Bundle object before the copy, so a
            // bundle passed in also gains the KEY_PAGE_CLASS entry.
            intent.putExtras(bundle);
        }
        if (fromActivity == null) {
            fromActivity = ContextHolder.getInstance().getCurrentActivity();
        }
        fromActivity.startActivity(intent);
        // overridePendingTransition has to follow startActivity directly to apply to this launch.
        fromActivity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * Same as the four-argument switchAcitivity, but with no fallback for a null fromActivity and
     * no transition override, so the system default animation plays.
     */
    public static void switchAcitivityNoAnim(Activity fromActivity,
                                       Class<? extends BaseActivity> targetActivity,
                                       Class<? extends BasePage> pageCalled,
                                       Bundle bundle) {
        final Intent intent = new Intent(fromActivity, targetActivity);
        if (bundle == null && pageCalled != null) {
            bundle = new Bundle();
        }
        if (bundle != null) {
            if (pageCalled != null) {
                bundle.putSerializable(KEY_PAGE_CLASS, pageCalled);
            }
            intent.putExtras(bundle);
        }
        fromActivity.startActivity(intent);
    }

    /**
     * Switch to target activity or internal page.
     *
     * @param fragment       The session fragment.
     * @param targetActivity The target activity which will be called.
     * @param pageCalled     The page class which will be switch to by the target activity.
     * @param bundle         The init parameters delivered to target page started.
     * @param reqCode        The request code mapped to result for target page.
     */
    public static void switchAcitivityResult(@NonNull Fragment fragment,
                                             Class<? extends BaseActivity> targetActivity,
                                             Class<? extends BasePage> pageCalled,
                                             Bundle bundle,
                                             int reqCode) {
        // A fragment that is not attached to a host has no context; in that case a toast is shown
        // and nothing is started.
        if (fragment.getContext() == null) {
            StringUtils.showToast("页面异常，请退出重试！");
            return;
        }
        /**
         * fragment 有可能是已经销毁的,getContext是NPE
         * */
        Context context = null;
        try {
            if (fragment.getContext() != null) {
                context = fragment.getContext();
            } else {
                context = ContextHolder.getInstance().getCurrentActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context == null) return;
        final Intent intent = new Intent(context, targetActivity);
        if (bundle == null && pageCalled != null) {
            bundle = new Bundle();
        }

        if (bundle != null) {
            if (pageCalled != null) {
                bundle.putSerializable(KEY_PAGE_CLASS, pageCalled);
            }
            intent.putExtras(bundle);
        }
        // Starting through the fragment sends the result to this fragment's onActivityResult with
        // reqCode.
        fragment.startActivityForResult(intent, reqCode);
        fragment.getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }


    /**
     * Switch to target activity or internal page.
     */
    public static void switchActivityResult(@NonNull Fragment fragment,
                                            Context context,
                                            Class<? extends BaseActivity> targetActivity,
                                            Class<? extends BasePage> pageCalled,
                                            Bundle bundle,
                                            int reqCode) {
        // Unlike switchAcitivityResult, this uses the context passed in and does not check whether
        // the fragment is attached.
        final Intent intent = new Intent(context, targetActivity);
        if (bundle == null && pageCalled != null) {
            bundle = new Bundle();
        }
        if (bundle != null) {
            if (pageCalled != null) {
                bundle.putSerializable(KEY_PAGE_CLASS, pageCalled);
            }
            intent.putExtras(bundle);
        }
        MLog.e("#######################3=> " + fragment.getActivity());
        fragment.startActivityForResult(intent, reqCode);
        fragment.getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }


}
