/*
 * Presenter for the invoice entry page, bound to it only through the base constructor.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoiceenter;

import net.sydevia.sydevia.app.component.BasePresenter;

public class InvoiceEnterPresenter extends BasePresenter<InvoiceEnterPage> {
    public InvoiceEnterPresenter(InvoiceEnterPage target) {
        super(target);
    }
}
