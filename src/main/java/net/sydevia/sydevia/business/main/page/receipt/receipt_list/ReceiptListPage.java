/*
 * Page titled for invoicing that holds a tab strip and a ViewPager, found by ReceiptListHolder.
 * ReceiptListPresenter fills them with the tab fragments. onCreate2 asks the presenter to build
 * the pager only when isFirstCreate is false.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_list;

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

/**
 * Uses ReceiptListPresenter as its presenter and ReceiptListHolder as its view binding.
 */
public class ReceiptListPage extends CommonBasePage<ReceiptListPresenter, ReceiptListPage.ReceiptListHolder> {

    @Override
    protected void initTitleBar(FNTitleBar titlebar) {
        titlebar.setTitle("开发票");
    }

    @Override
    public ReceiptListPresenter createPresenter() {
        return new ReceiptListPresenter(this);
    }

    @Override
    public ReceiptListPage.ReceiptListHolder createViewHolder(View view) {
        return new ReceiptListPage.ReceiptListHolder(view);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstCreate) {
        // Nothing here fills the pager when isFirstCreate is true; setupViewPager runs only on the
        // other path.
        if (!isFirstCreate) {
            getPresenter2().setupViewPager();
        }
    }


    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_reeipt_list;
    }

    public void onHide() {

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

    /**
     * Looks up the tabLayout and viewPager views that ReceiptListPresenter reads through
     * getBinding().
     */
    public class ReceiptListHolder extends ViewDelegate.ViewHolder {
        SmartTabLayout tabLayout;
        ViewPager viewPager;

        public ReceiptListHolder(View itemView) {
            super(itemView);
            tabLayout = (SmartTabLayout) itemView.findViewById(R.id.tabLayout);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
        }
    }
}
