/*
 * Hosts the receipt history screen: a page whose layout holds a tab strip and a view pager, and a
 * presenter that fills that pager. The base page gets the layout id, builds the view holder and
 * presenter, then calls onCreate2. Only on a fresh creation does onCreate2 ask the presenter to
 * build the tabs, and that step reads the widgets bound here. The other lifecycle hooks and click
 * handling do nothing.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

public class ReceiptHistoryPage extends CommonBasePage<ReceiptHistoryPresenter, ReceiptHistoryPage.Views> {

    /**
     * Holds the two widgets looked up once from the inflated layout. The presenter reads them
     * through the page binding, so both fields must be set before setupTabs runs.
     */
    public class Views extends ViewDelegate.ViewHolder {
        SmartTabLayout tabLayout;
        ViewPager viewPager;
        public Views(View view){
            super(view);
            tabLayout = view.findViewById(R.id.tab);
            viewPager = view.findViewById(2131298637);
        }
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("开票历史");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_history;
    }

    @Override
    public ReceiptHistoryPresenter createPresenter() {
        return new ReceiptHistoryPresenter(this);
    }

    @Override
    public Views createViewHolder(View view) {
        return new Views(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReBuild) {
        // When isReBuild is true the tabs are not set up again from here.
        if (!isReBuild){
            getCurrentPresenter().setupTabs();
        }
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
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean doClick(View view) {
        // Always returns false; no view click is acted on by this page.
        return false;
    }
}
