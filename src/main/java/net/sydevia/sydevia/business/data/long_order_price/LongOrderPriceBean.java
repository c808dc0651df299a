/*
 * Exposes two float values, day and amount, through getters only; the class has no setter or
 * constructor that assigns them.
 */
package net.sydevia.sydevia.business.data.long_order_price;

import androidx.annotation.Keep;

@Keep
public class LongOrderPriceBean {
    private float day;
    private float amount;

    public float getAmount() {
        return amount;
    }

    public float getDay() {
        return day;
    }
}
