/*
 * Presenter for InvoiceDetailPage; onPageShown is the hook the page calls on its not-ready
 * creation path, and its body is empty.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoice_detail;

import net.sydevia.sydevia.app.component.BasePresenter;

public class InvoiceDetailPresenter extends BasePresenter<InvoiceDetailPage> {

    public InvoiceDetailPresenter(InvoiceDetailPage page) {
        super(page);
    }

    public void onPageShown() {
    }
}
