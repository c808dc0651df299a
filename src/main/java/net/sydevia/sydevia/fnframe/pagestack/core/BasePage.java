/*
 * A fragment page in the stack hosted by a BaseActivity. On creation it takes the activity's
 * PageRouter and builds its view holder, then calls onCreate2 with whether it was reached by a
 * back return. Back presses and clicks arrive from the activity and go first to visible child
 * fragments that are ViewDelegates, then to the page's own handler; an unhandled back press pops
 * the page through the router while the fragment back stack is not empty. Context fields are set
 * on attach and cleared on detach.
 */
package net.sydevia.sydevia.fnframe.pagestack.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.app.component.ClickableViewController;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.app.component.navigation.PageRouter;
import net.sydevia.sydevia.business.common.pagestack.CommonBaseActivity;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

/**
 * Fragment 基类
 */
public abstract class BasePage<T extends BasePresenter, V extends ViewDelegate.ViewHolder>
        extends BaseView<T, V> implements ClickableViewController<T, V> {
    /**
     * Taken from the host in onActivityCreated, so the host must be a BaseActivity; it is not set
     * again on a back return.
     */
    private PageRouter pageStack;

    private V binding;

    // 是否是 Back 方式启动的
    private boolean isBack;

    protected Context attachedContext;
    // The attached context under the names some pages read it by.
    protected Context context;
    protected Context mContext;
    private Context activityContext;

    private boolean backDisabled = false;

    @Override
    public Context getContext() {
        // Prefers the attached context, then the one saved in onActivityCreated, then getActivity;
        // the first two are null after onDetach.
        if (attachedContext != null) {
            return attachedContext;
        } else if (activityContext != null) {
            return activityContext;
        }

        return getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        AppLogger.debug(" *** onActivityCreated ** " + getClass().getSimpleName());
        super.onActivityCreated(savedInstanceState);

        activityContext = getActivity();

        // On a back return, the router and view holder from the first creation are kept.
        if (!isBack) {
            pageStack = ((BaseActivity) getActivity()).getPageStack();
            binding = createViewHolder(getView());
        }

        onCreate2(savedInstanceState, isBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug(" *** onActivityResult ** " + getClass().getSimpleName());

        // Only an OK result with an is_back extra changes the flag, and it stays as set until
        // another such result arrives.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("is_back")) {
            isBack = data.getBooleanExtra("is_back", false);
        }

        onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
        this.context = mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedContext = null;
        context = mContext = null;
        activityContext = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23, the activity given here is also recorded as the attached context.
        if (Build.VERSION.SDK_INT < 23) {
            attachedContext = activity;
        }
    }

    public Activity getHostActivity() {
        // Casts the context, so it must be an Activity when present.
        return getContext() != null ? (Activity) getContext() : getActivity();
    }

    public PageRouter getPageStack() {
        return pageStack;
    }

    public PageRouter getPageSwitcher() {
        return getPageStack();
    }

    public Activity getMyActivity() {
        return getHostActivity();
    }

    // The host activity's progress dialog; only a CommonBaseActivity has one.
    public void showProgressDialog() {
        // Does nothing when the host is another kind of activity.
        if (getActivity() instanceof CommonBaseActivity) ((CommonBaseActivity) getActivity()).showProgressDialog();
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof CommonBaseActivity) ((CommonBaseActivity) getActivity()).dismissProgressDialog();
    }

    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    public void dismissLoading() {
        hideProgressDialog();
    }

    public void showProgress() {
        showProgressDialog();
    }

    public void hideProgress() {
        hideProgressDialog();
    }

    public V getBinding() {
        return binding;
    }

    public boolean handleBackPress() {
        // A disabled page reports back as unhandled, so the activity deals with it.
        if (backDisabled)
            return false;

        List<Fragment> subs = getChildFragmentManager().getFragments();
        if (subs != null) {
            for (Fragment frg : subs) {
                if (frg != null && frg.isVisible()
                        && frg instanceof ViewDelegate
                        && ((ViewDelegate) frg).onBackPressed()) {
                    return true;
                }
            }
        }
        if (onBackPressed()) {
            return true;
        }

        // Example: with one entry on this page's fragment back stack, the page is popped with a
        // null result and true is returned; with none, false sends the press back to BaseActivity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            pageStack.popWithResult(this, null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The first visible child ViewDelegate that handles the click ends the search; otherwise the
     * page's own doClick decides.
     */
    public boolean dispatchClick(View v) {
        List<Fragment> subs = getChildFragmentManager().getFragments();
        if (subs != null) {
            for (Fragment frg : subs) {
                if (frg != null && frg.isVisible()
                        && frg instanceof ViewDelegate
                        && ((ViewDelegate) frg).doClick(v)) {
                    return true;
                }
            }
        }

        return doClick(v);
    }

    public boolean isBack() {
        return isBack;
    }

    /**
     * There is no way here to turn back handling on again.
     */
    public void disableBack() {
        backDisabled = true;
    }

    @Override
    public abstract boolean doClick(View v);

    public void onEnter() {
    }

    public void onLeave() {
    }
}
