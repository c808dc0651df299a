/*
 * Starts a BaseActivity subclass, either from an activity or, for a result, from a fragment. When
 * a start page is given, its class is stored in the extras under "page_class_name". Each method
 * then starts the intent and sets a fade-in and fade-out transition.
 */
package net.sydevia.sydevia.app.component.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class ActivityLauncher {
    public static void startActivity(@NonNull Activity context, @NonNull Class<? extends BaseActivity> activity, @Nullable Class<? extends BasePage> startPage) {
        startActivityWithBundle(context, activity, startPage, null);
    }

    public static void startActivityWithBundle(@NonNull Activity activity, @NonNull Class<? extends BaseActivity> messageActivityClass, @NonNull Class<? extends BasePage> startPage, Bundle args) {
        Intent intent = new Intent((activity == null) ? ActivityTracker.getInstance().getCurrentPage() : activity, messageActivityClass);
        // A bundle is created only when there is a page to store. For example, args null and
        // startPage set gives a new bundle holding just page_class_name, while both null leaves
        // the intent without extras.
        if (args == null && startPage != null) args = new Bundle();
        if (args != null) {
            // This is added to the caller's own bundle, so a bundle passed in comes back holding
            // this key.
            if (startPage != null) args.putSerializable("page_class_name", startPage);
            intent.putExtras(args);
        }
        activity.startActivity(intent);
        // Called right after startActivity so that the fade applies to this transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void startActivityForResult(@NonNull Fragment context, @NonNull Class<? extends BaseActivity> messageActivityClass, @NonNull Class<? extends BasePage> startPage, Bundle args, int code) {
        Intent intent = new Intent(context.getContext(), messageActivityClass);
        if (args == null && startPage != null) args = new Bundle();
        if (args != null) {
            if (startPage != null) args.putSerializable("page_class_name", startPage);
            intent.putExtras(args);
        }
        // Started through the fragment, so the result is delivered with this code to the
        // fragment's onActivityResult.
        context.startActivityForResult(intent, code);
        context.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void startActivityForResultFromContext(@NonNull Fragment fragment, Context context, @NonNull Class<? extends BaseActivity> messageActivityClass, @NonNull Class<? extends BasePage> startPage, Bundle args, int code) {
        // Unlike startActivityForResult, the intent is built from the supplied context, not the
        // fragment's, while the fragment still starts it and receives the result.
        Intent intent = new Intent(context, messageActivityClass);
        if (args == null && startPage != null) args = new Bundle();
        if (args != null) {
            if (startPage != null) args.putSerializable("page_class_name", startPage);
            intent.putExtras(args);
        }
        AppLogger.error("#######################3=> "+fragment.getActivity());
        fragment.startActivityForResult(intent, code);
        fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
