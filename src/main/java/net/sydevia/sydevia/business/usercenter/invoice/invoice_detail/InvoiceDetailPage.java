/*
 * Page for invoice details, with a title, a default back button, an empty view holder and the
 * invoice_page_invoice_detail layout. When created with isReady false it tells its presenter the
 * page was shown. It handles no view ids, so every click returns false.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoice_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;

public class InvoiceDetailPage extends CommonBasePage<InvoiceDetailPresenter, InvoiceDetailPage.InvoiceDetailHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle("开票详情");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public InvoiceDetailPresenter createPresenter() {
        return new InvoiceDetailPresenter(this);
    }

    @Override
    public InvoiceDetailHolder createViewHolder(View rootView) {
        return new InvoiceDetailHolder(rootView);
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isReady) {
        // When isReady is true, onPageShown is skipped, so the presenter's hook runs only on the
        // not-ready path.
        if (!isReady) {
            getPresenter2().onPageShown();
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.invoice_page_invoice_detail;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
        }
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    public class InvoiceDetailHolder extends ViewDelegate.ViewHolder {
        public InvoiceDetailHolder(View rootView) {
            super(rootView);
        }
    }


}
