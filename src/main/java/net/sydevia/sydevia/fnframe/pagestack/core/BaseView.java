package net.sydevia.sydevia.fnframe.pagestack.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.sydevia.sydevia.app.component.Contract;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

/**
 * 不带有Holder的基类，注意这个类最好只定义视图部分
 */
public abstract class BaseView
        <T extends Contract, V extends ViewDelegate.ViewHolder>
        extends Fragment
        implements ViewDelegate<T, V> {
    // ____ View ____
    private View rootView;
    /**
     * Set by markKeepView. When true, the root view is dropped in onDestroyView and onDetach, so
     * the next onCreateView inflates a new one.
     */
    private boolean keepView = false;

    // ____ Presenter ____
    private T presenter;

    public void markKeepView() {
        keepView = true;
    }

    public T getPresenter2() {
        return presenter;
    }

    // The presenter under the names pages and their holders call it by.
    public T getPresenter() {
        return getPresenter2();
    }

    public T presenter() {
        return getPresenter2();
    }

    public T getPagePresenter() {
        return getPresenter2();
    }

    public T getCurrentPresenter() {
        return getPresenter2();
    }

    public T currentPresenter() {
        return getPresenter2();
    }

    public T getMapPresenter() {
        return getPresenter2();
    }

    public T getController() {
        return getPresenter2();
    }

    // The view holder, kept by BasePage and BasePanel, under the names callers use.
    public abstract V getBinding();

    // Kotlin pages call getView().x on a created page; non-null for them, as before AndroidX.
    @androidx.annotation.NonNull
    @Override
    public View getView() {
        return super.getView();
    }

    public V getViewHolder() {
        return getBinding();
    }

    public V viewHolder() {
        return getBinding();
    }

    public V getHolder() {
        return getBinding();
    }

    public V views() {
        return getBinding();
    }

    public V getPanelViewHolder() {
        return getBinding();
    }

    public V getUi() {
        return getBinding();
    }

    public V getPageBinding() {
        return getBinding();
    }

    // Factories under the IView names (Kotlin pages): createPresenter / createViewHolder fall back
    // to them.
    public T createPresenter() {
        return newPresenter();
    }

    public T newPresenter() {
        return null;
    }

    public V createViewHolder(View rootView) {
        return newViewHolder(rootView);
    }

    public V newViewHolder(View rootView) {
        return null;
    }

    // Lifecycle hooks: the framework calls the PageLifecycle ones; their defaults pass on to the
    // same hooks under the Lifecycle names (onCreated...) and the onPage* names.
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isBack) {
        onCreated(savedInstanceState, isBack);
        onPageCreate(savedInstanceState, isBack);
    }

    public void onResume2() {
        onStart2();
    }

    public void onStart2() {
        onResumed();
        onPageStart();
        onPageResume();
    }

    public void onPause2() {
        onPaused();
        onPagePause();
        onPageStop();
    }

    public void onDestroy2() {
        onDestroyed();
        onPageDestroy();
        onPageDestroyView();
    }

    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        onResult(requestCode, resultCode, data);
        onPageResult(requestCode, resultCode, data);
        onPageActivityResult(requestCode, resultCode, data);
    }

    public void onCreated(Bundle savedInstanceState, boolean isBack) {
    }

    public void onResumed() {
    }

    public void onPaused() {
    }

    public void onDestroyed() {
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPageCreate(Bundle savedInstanceState, boolean isBack) {
    }

    public void onPageStart() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public void onPageStop() {
    }

    public void onPageDestroy() {
    }

    public void onPageDestroyView() {
    }

    public void onPageResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void releaseView() {
        if (rootView != null) {
            rootView = null;
        }
    }

    /**
     * createPresenter runs from the constructor, before subclass field initializers, so it must not
     * rely on subclass fields.
     */
    public BaseView() {
        presenter = createPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLogger.debug(" *** onAttach " + getClass().getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLogger.debug(" *** onCreate " + getClass().getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debug(" *** onCreateView " + getClass().getSimpleName());
        // Unless it was released, the view inflated first is returned again on later onCreateView
        // calls.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        AppLogger.debug(" *** onDestroyView " + getClass().getSimpleName());
        // getActivity must still be non-null at this point.
        CommonUtils.hideKeyboard(getActivity().getCurrentFocus());
        // onDestroy2 runs before super.onDestroyView, while the view still exists.
        onDestroy2();

        super.onDestroyView();

        // A reused root view must have no parent before it goes into a new container.
        // Only the root view is removed; any siblings in that parent stay.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null)
                parent.removeView(rootView);
        }

        if (keepView) {
            releaseView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (keepView) {
            releaseView();
        }

        AppLogger.debug(" *** onDetach " + getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        AppLogger.debug(" *** onPause " + getClass().getSimpleName());
        // onPause2 runs before super, while onResume2 runs after super.
        onPause2();
        super.onPause();
    }

    @Override
    public void onResume() {
        AppLogger.debug(" *** onResume " + getClass().getSimpleName());
        super.onResume();
        onResume2();
    }

    @Override
    public abstract boolean doClick(View v);
}
