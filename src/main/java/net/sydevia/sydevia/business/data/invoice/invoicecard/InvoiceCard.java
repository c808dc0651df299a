/*
 * Holds one money amount, which stays at 10 because nothing assigns it.
 */
package net.sydevia.sydevia.business.data.invoice.invoicecard;

import androidx.annotation.Keep;

@Keep
public class InvoiceCard {
    private float money = 10;

    public float getMoney() {
        return money;
    }
}
