/*
 * Hosts the back-car list screen. While setting up the title bar it picks the strategy for User's
 * back car mode, which sets the title and keeps the context that its adapter needs. onCreate2 then
 * has the strategy build the adapter, puts it on the recycler view and lets the controller fill
 * and wire it. The strategy is read in onCreate2 and must already be set by initTitleBar, or
 * getStrategy returns null.
 */
package net.sydevia.sydevia.business.main.page.backcarmore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.business.common.listpage.BaseDataListPage;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.backcarmore.strategy.BackCarModeFactory;
import net.sydevia.sydevia.business.main.page.backcarmore.strategy.BackCarModeStrategy;

public class BackCarMorePage extends BaseDataListPage<BackCarMoreController, BaseDataPage.PageViews> implements NetContract {
    private BackCarModeStrategy strategy;

    @Override
    protected void initTitleBar(FNTitleBar mTitleBar) {
        // The factory returns null for a mode outside 0–2, and initTitle then throws
        // NullPointerException.
        strategy = BackCarModeFactory.getInstance().createStrategy(User.get().getBackCarMode());
        strategy.initTitle(getContext(), mTitleBar);
        mTitleBar.addDefaultBackButton(this);
    }

    public BackCarModeStrategy getStrategy() {
        return strategy;
    }

    @Override
    public BackCarMoreController createPresenter() {
        return new BackCarMoreController(BackCarMorePage.this);
    }

    @Override
    public PageViews createViewHolder(View viewContent) {
        return new PageViews(viewContent);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReCreate) {
        super.onCreate2(savedInstanceState, isReCreate);
        // The adapter must exist before initView, because the controller's fillAdapter call clears
        // and refills it.
        getStrategy().createAdapter();
        recyclerView.setAdapter(getStrategy().getAdapter());
        getController().initView();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }
}
