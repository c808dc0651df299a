/*
 * Container page for the cost estimate, with a title bar, a back button, a tab layout and a view
 * pager. On first creation it logs an analytics event and asks the presenter to build the tabs.
 * When it is destroyed, it posts a close message on the default EventBus, which
 * CostEstimateHourPage handles by destroying its map and unregistering. The other lifecycle and
 * click hooks do nothing.
 */
package net.sydevia.sydevia.business.main.page.envaluate.newPage;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CostEstimatePage extends CommonBasePage<CostEstimatePresenter, CostEstimatePage.CostEstimatePageHolder> {

    SparseArray<View> routeViews = new SparseArray<>();

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("费用预估");
        titleBar.addDefaultBackButton(this);
    }


    @Override
    public CostEstimatePresenter createPresenter() {
        return new CostEstimatePresenter(this);
    }

    @Override
    public CostEstimatePageHolder createViewHolder(View rootView) {
        return new CostEstimatePageHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_envaluate;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean reCreate) {
        // Runs only on first creation, so a recreated page neither logs the event again nor
        // rebuilds the tabs.
        if (!reCreate) {
            MobclickAgent.onEvent(getContext(), UmengConstant.envaluatePage);
            getPresenter().initTabs();
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public boolean doClick(View v) {
        return false;
    }


    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The close message is posted after the superclass teardown, and any registered subscriber
        // that matches TAG_CLOSE_COST_EATIMATE reacts to it.
        EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CLOSE_COST_EATIMATE));

    }


    class CostEstimatePageHolder extends ViewDelegate.ViewHolder {

        SmartTabLayout tabLayout;

        ViewPager viewPager;

        public CostEstimatePageHolder(View view) {
            super(view);
            tabLayout = view.findViewById(R.id.tabLayout);
            viewPager = view.findViewById(R.id.viewPager);
        }
    }
}
