/*
 * Holds one refund record: the order and car plate, the amounts split by source, the channel, type
 * and status, the times involved and any refusal memo. It is read-only, with getters only.
 */
package net.sydevia.sydevia.business.data.refund;

import androidx.annotation.Keep;

@Keep
public class RefundHistoryBean {

    /**
     * account_money and third_money are strings, while the money total is a float, so combining
     * them needs an explicit conversion.
     */
    private String account_money;
    private String car_plate;
    private int channel;
    /**
     * check_time is an int, unlike the long create_time and refund_time, and pre_check_time is
     * text.
     */
    private int check_time;
    private long create_time;
    private int id;
    private float money;
    private String order_id;
    private String pre_check_time;
    private int refund_status;
    private long refund_time;
    private String refund_trade_no;
    private int refund_type;
    /**
     * Holds the refusal memo, which is returned by its getter as it was stored.
     */
    private String refuse_memo;
    private String third_money;

    public String getAccount_money() {
        return account_money;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public int getChannel() {
        return channel;
    }

    public int getCheck_time() {
        return check_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getId() {
        return id;
    }

    public float getMoney() {
        return money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPre_check_time() {
        return pre_check_time;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public long getRefund_time() {
        return refund_time;
    }

    public String getRefund_trade_no() {
        return refund_trade_no;
    }

    public int getRefund_type() {
        return refund_type;
    }

    public String getRefuse_memo() {
        return refuse_memo;
    }

    public String getThird_money() {
        return third_money;
    }
}
