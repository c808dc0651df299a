package net.sydevia.sydevia.business.data.invoice.invoiceorder;

/**
 * An order that can be invoiced, and whether the user ticked it.
 */
public class InvoiceOrderCheck {
    private Invoice invoice;
    private boolean checked;

    public Invoice getInvoice() {
        return invoice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public InvoiceOrderCheck(long time) {
        this.invoice = new Invoice(time);
    }
}
