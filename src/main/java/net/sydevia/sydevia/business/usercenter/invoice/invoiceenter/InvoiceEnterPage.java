/*
 * Entry page of the invoice section, showing a fixed layout under a titled bar with a back button.
 * Taps are routed by view id: three ids open further pages on the page stack (order-based
 * application, card-based application and invoice history), and one dials the service hotline
 * through CommonUtils. The lifecycle hooks are empty, the holder keeps no views and the presenter
 * carries no logic, so click routing is all the page does.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoiceenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.usercenter.invoice.invoicecard.InvoiceCardPage;
import net.sydevia.sydevia.business.usercenter.invoice.invoiceorder.InvoiceOrderPage;
import net.sydevia.sydevia.business.usercenter.wallet.invoice.history.InvoiceHistoryPage;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

public class InvoiceEnterPage extends CommonBasePage<InvoiceEnterPresenter, InvoiceEnterPage.InvoiceEnterHolder> {

    @Override
    public InvoiceEnterPresenter createPresenter() {
        return new InvoiceEnterPresenter(this);
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // The title is a fixed literal set once when the bar is built, so it does not change with
        // page state.
        titleBar.setTitle("\u53d1\u7968");
        titleBar.addDefaultBackButton(this);
    }

    @Override
    public InvoiceEnterHolder createViewHolder(View root) {
        return new InvoiceEnterHolder(root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_invoice_enter;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isNewPage) {
    }

    @Override
    public void onDestroy2() {
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Each matched id opens one page or starts one dial, and any other id does nothing; every path
     * returns false, so the result never depends on which view was tapped.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.apply_invoice_by_order:
                getPageStack().openPage(this, InvoiceOrderPage.class);
                break;
            case R.id.apply_invoice_by_card:
                getPageStack().openPage(this, InvoiceCardPage.class);
                break;
            case R.id.invoice_history:
                getPageStack().openPage(this, InvoiceHistoryPage.class);
                break;
            case R.id.invoice_help:
                CommonUtils.dialServiceHotline(getContext());
                break;
        }
        return false;
    }

    /**
     * Adds nothing to the base ViewHolder; the page needs no view references because it reacts
     * only to click ids.
     */
    public class InvoiceEnterHolder extends ViewDelegate.ViewHolder {
        public InvoiceEnterHolder(View view) {
            super(view);
        }

    }

}
