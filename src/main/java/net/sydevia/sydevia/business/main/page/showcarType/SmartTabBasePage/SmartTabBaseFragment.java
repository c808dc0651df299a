package net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

/**
 * A list page shown as one tab of a SmartTabLayout pager (SmartTabAdapter resumes only the current
 * tab). onLazyLoad runs the first time the tab is shown, onShow every time it is shown and onHide
 * when it is left.
 */
public abstract class SmartTabBaseFragment<T extends BaseListController, V extends BaseDataPage.PageViews>
        extends BaseDataPage<T, V> {

    private boolean lazyLoaded;

    public void onLazyLoad() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    @Override
    public void onResume2() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
        onShow();
        super.onResume2();
    }

    @Override
    public void onPause2() {
        onHide();
        super.onPause2();
    }

    // The page hooks under the names some tabs declare them by.
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        setupTitleBar(titleBar);
    }

    protected void setupTitleBar(FNTitleBar titleBar) {
    }

    @Override
    public V createViewHolder(View rootView) {
        return createPageHolder(rootView);
    }

    public V createPageHolder(View rootView) {
        return null;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isBack) {
        initViews(savedInstanceState, isBack);
        super.onCreate2(savedInstanceState, isBack);
    }

    public void initViews(@Nullable Bundle savedInstanceState, boolean useCache) {
    }
}
