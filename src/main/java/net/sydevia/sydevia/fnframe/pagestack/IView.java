/*
 * Page contract: an implementation supplies its layout id and factories for its presenter and view
 * holder, exposes the created instances, and handles clicks and back presses on top of the
 * Lifecycle callbacks.
 */
package net.sydevia.sydevia.fnframe.pagestack;

import android.view.View;

import net.sydevia.sydevia.app.component.ViewDelegate;

/**
 * pager 接口
 *
 */

public interface IView<T extends IPresenter, V extends IView.ViewHolder> extends Lifecycle {

    abstract int getLayoutId();

    abstract T newPresenter();

    abstract V newViewHolder(View root);

    T getPresenter();

    V getViewHolder();

    boolean doClick(View clickView);

    boolean onBackPressed();

    /**
     * Base view holder that keeps the root view in mRootView for subclasses and also passes it to
     * ViewDelegate.ViewHolder.
     */
    abstract class ViewHolder extends ViewDelegate.ViewHolder {
        protected View mRootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.mRootView = rootView;
        }
    }
}
