/*
 * Pairs an InvoiceCard with a checked flag as a mutable holder whose two properties are read and
 * set independently.
 */
package net.sydevia.sydevia.business.data.invoice.invoicecard;

import androidx.annotation.Keep;

@Keep
public class InvoiceCardCheck {
    /**
     * Starts with a fresh card, so getInvoice returns non-null unless setInvoice is given null.
     */
    private InvoiceCard invoice = new InvoiceCard();
    /**
     * Starts as false until setChecked is called.
     */
    private boolean checked;

    public InvoiceCard getInvoice() {
        return invoice;
    }

    public void setInvoice(InvoiceCard invoice) {
        this.invoice = invoice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
