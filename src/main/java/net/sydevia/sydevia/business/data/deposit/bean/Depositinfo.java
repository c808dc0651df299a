package net.sydevia.sydevia.business.data.deposit.bean;

/**
 * One deposit payment and its refund: type 0 is a deposit, pay_channel 7 an Alipay
 * pre-authorisation; can_refund_time is when the refund arrives (seconds).
 */
public class Depositinfo {
    private int id;
    private int type;
    private float money;
    private float refund_money;
    private int pay_channel;
    private int refund_status;
    private long can_refund_time;
    private String create_time_format;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public float getMoney() {
        return money;
    }

    public float getRefund_money() {
        return refund_money;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public long getCan_refund_time() {
        return can_refund_time;
    }

    public String getCreate_time_format() {
        return create_time_format;
    }
}
