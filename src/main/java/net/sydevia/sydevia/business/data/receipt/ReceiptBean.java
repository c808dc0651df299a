/*
 * Holds the data for one payment receipt: amount, channel, order id and times, and the start and
 * return store names. It is read-only, with getters and no setters.
 */
package net.sydevia.sydevia.business.data.receipt;

import androidx.annotation.Keep;

@Keep
public class ReceiptBean {
    /**
     * The amount is kept as text, and channel is a numeric code.
     */
    private String amount;
    private int channel;
    private long order_create_time;
    private String order_id;
    private long pay_time;
    private String return_store;
    private String start_store;

    public String getAmount() {
        return amount;
    }

    public int getChannel() {
        return channel;
    }

    public long getOrder_create_time() {
        return order_create_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public long getPay_time() {
        return pay_time;
    }

    public String getReturn_store() {
        return return_store;
    }

    public String getStart_store() {
        return start_store;
    }
}
