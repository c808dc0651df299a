package net.sydevia.sydevia.business.data.user.bean;

/**
 * One travel-card account record: type 2 is a spend on an order, otherwise a top-up by channel
 * (0, 1 Alipay, 2 WeChat), with any bonus sent along.
 */
public class AccountRecordInfo {
    private int type;
    private int channel;
    private String order_id;
    private float realmoney;
    private float send_money;
    private long create_time;

    public int getType() {
        return type;
    }

    public int getChannel() {
        return channel;
    }

    public String getOrder_id() {
        return order_id;
    }

    public float getRealmoney() {
        return realmoney;
    }

    public float getSend_money() {
        return send_money;
    }

    public long getCreate_time() {
        return create_time;
    }
}
