package net.sydevia.sydevia.fnframe.pagestack.core;

import android.content.Context;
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

    public void releaseView() {
        if (rootView != null) {
            rootView = null;
        }
    }

    /**
     * getPresenter runs from the constructor, before subclass field initializers, so it must not
     * rely on subclass fields.
     */
    public BaseView() {
        presenter = getPresenter();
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
        // removeAllViews also removes any siblings in that parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null)
                parent.removeAllViews();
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
