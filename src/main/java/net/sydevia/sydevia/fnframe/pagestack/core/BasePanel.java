package net.sydevia.sydevia.fnframe.pagestack.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.sydevia.sydevia.app.component.BaseToggleController;
import net.sydevia.sydevia.app.component.ToggleView;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

/**
 * 带有Holder的基类，注意这个类最好只定义视图部分
 */
public abstract class BasePanel
        <T extends BaseToggleController, V extends ViewDelegate.ViewHolder>
        extends BaseView<T, V> implements ToggleView<T, V> {
    /**
     * Built on onActivityCreated for each new view (the first, or one inflated after releaseView)
     * and reused when the same view is created again.
     */
    private V binding;

    /** The view that binding was built on. */
    private View bindingView;

    private ToggleView.ToggleListener listener;

    private BasePage parentPage;

    public Context attachedContext;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        AppLogger.debug(" *** onActivityCreated " + getClass().getSimpleName());
        super.onActivityCreated(savedInstanceState);

        if (binding == null || bindingView != getView()) {
            binding = createViewHolder(getView());
            bindingView = getView();
        }

        // Without a parent page the listener, like onCreate2, is told this is not a back return.
        if (listener != null)
            listener.onSelectedChanged(parentPage != null && parentPage.isBack());

        // Without a parent page the panel is treated as a fresh creation, not a back return.
        onCreate2(savedInstanceState, parentPage != null && parentPage.isBack());

        if (listener != null)
            listener.onEnabledChanged(parentPage != null && parentPage.isBack());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.debug(" *** onActivityResult " + getClass().getSimpleName());

        onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing unless the page is added. With a containerId of 0 or less, only the parent is
     * recorded and no transaction runs.
     */
    public void attachToPage(BasePage page, int containerId) {
        if (page != null && page.isAdded()) {
            parentPage = page;

            if (containerId > 0) {
                attachedContext = page.getContext();

                FragmentManager fragmentManager = page.getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // enter / exit animations
                transaction.setCustomAnimations(net.sydevia.sydevia.R.anim.bottom_in, net.sydevia.sydevia.R.anim.bottom_out);
                // Replaces whatever the container holds and tags this panel with its simple class
                // name. commitAllowingStateLoss does not throw after state is saved, but then the
                // change is not kept on restore.
                transaction.replace(containerId, this, getClass().getSimpleName()).commitAllowingStateLoss();
            }
        }
    }

    public void detachFromPage() {
        // Listener and context are cleared even when the panel was never attached.
        setListener(null);
        this.attachedContext = null;

        // Removal runs only while the panel is added and has a parent. The view is released first,
        // so a later attach inflates a new one and binds it anew.
        if (parentPage != null && isAdded()) {
            releaseView();

            FragmentManager fragmentManager = getFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(net.sydevia.sydevia.R.anim.bottom_in, net.sydevia.sydevia.R.anim.bottom_out);
            transaction.remove(this).commitAllowingStateLoss();

            parentPage = null;
        }

    }

    public BasePage getParentPage() {
        return parentPage;
    }

    public BasePage getPage() {
        return getParentPage();
    }

    public V getBinding() {
        return binding;
    }

    public void setListener(ToggleView.ToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public abstract boolean doClick(View v);
}
