/*
 * Holds a time supplied at construction and a money amount that stays at 10.
 */
package net.sydevia.sydevia.business.data.invoice.invoiceorder;

import androidx.annotation.Keep;

@Keep
public class Invoice {
    /**
     * Assigned only by the constructor, since the class has no setter for it.
     */
    private long time ;
    private float money = 10;

    public Invoice(long time) {
        this.time = time;
    }

    public float getMoney() {
        return money;
    }

    public long getTime() {
        return time;
    }

}
