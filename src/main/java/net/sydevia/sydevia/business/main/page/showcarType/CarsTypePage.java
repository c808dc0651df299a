/*
 * Tabbed page that shows car types under a custom header instead of the framework title bar.
 * onCreate2 reads its arguments into allowSelect and cateName and then calls presenter().init().
 * The holder exposes the tab layout and the pager.
 */
package net.sydevia.sydevia.business.main.page.showcarType;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;

public class CarsTypePage extends CommonBasePage<CarsTypePresenter,
        CarsTypePage.CarsTypeHolder> {
    /**
     * False only when the page was opened with "form_page" set to "EnvaluatePage"; otherwise it
     * stays true.
     */
    boolean allowSelect = true;
    /**
     * Stays null unless the arguments carry "cateName".
     */
    String cateName = null;

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public CarsTypePresenter createPresenter() {
        return new CarsTypePresenter(this);
    }

    @Override
    public CarsTypeHolder createViewHolder(View rootView) {
        return new CarsTypeHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean reload) {
        // Recorded before the reload check, so this analytics point fires on every creation,
        // reloads included.
        UmengConstant.umPoint(getContext(), "A211");
        if (reload) {
            return;
        }
        // Because equals is called on the literal, a missing form_page simply leaves allowSelect
        // true.
        if (getArguments() != null && "EnvaluatePage".equals(getArguments().getString("form_page"))) {
            allowSelect = false;
        }
        if (getArguments() != null) {
            int position = getArguments().getInt("position");
            cateName = getArguments().getString("cateName");
        }
        // init runs only on first creation, and only after the arguments have been read.
        presenter().init();
    }

    @Override
    public boolean doClick(View v) {
        return false;
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_cars_type;
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
    }


    public class CarsTypeHolder extends ViewDelegate.ViewHolder {
        SmartTabLayout tabLayout;
        ViewPager viewPager;

        public CarsTypeHolder(View rootView) {
            super(rootView);
            tabLayout = rootView.findViewById(R.id.tablayout);
            viewPager = rootView.findViewById(R.id.viewpager);
            TextView tv_back = rootView.findViewById(R.id.tv_back);
            // ViewPager keeps four pages on each side of the current one alive, so moving between
            // nearby tabs does not rebuild them.
            viewPager.setOffscreenPageLimit(4);
        }
    }
}
