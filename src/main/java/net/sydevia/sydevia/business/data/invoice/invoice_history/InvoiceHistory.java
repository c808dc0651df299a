/*
 * An empty class with no fields or behaviour; @Keep stops code shrinking from removing it.
 */
package net.sydevia.sydevia.business.data.invoice.invoice_history;

import androidx.annotation.Keep;

@Keep
public class InvoiceHistory {
}
