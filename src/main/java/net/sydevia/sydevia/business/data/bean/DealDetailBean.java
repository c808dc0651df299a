/*
 * Holds one transaction record: ids, amounts, descriptive texts, a pay time string and two int
 * codes, each stored and returned without conversion or checks.
 */
package net.sydevia.sydevia.business.data.bean;

public class DealDetailBean {

    private int order_id;
    private float money;
    private String desc;
    private String opera_notice;
    /**
     * Kept as text; nothing here parses it as a date or time.
     */
    private String pay_time;
    /**
     * type and channel are raw int codes. This class gives no meaning to their values, and an
     * unset field reads 0.
     */
    private int type;
    private int channel;
    /**
     * The field is realmoney while the setter's parameter is named real_money; the setter still
     * writes realmoney, and the accessors are getRealmoney and setRealmoney.
     */
    private float realmoney;
    private float send_money;
    private String send_money_desc;
    /**
     * The description strings are stored apart from the numeric amounts; nothing here keeps
     * money_desc in step with money, or send_money_desc with send_money.
     */
    private String money_desc;
    private int user_id;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOpera_notice() {
        return opera_notice;
    }

    public void setOpera_notice(String opera_notice) {
        this.opera_notice = opera_notice;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public float getRealmoney() {
        return realmoney;
    }

    public void setRealmoney(float real_money) {
        this.realmoney = real_money;
    }

    public float getSend_money() {
        return send_money;
    }

    public void setSend_money(float send_money) {
        this.send_money = send_money;
    }

    public String getSend_money_desc() {
        return send_money_desc;
    }

    public void setSend_money_desc(String send_money_desc) {
        this.send_money_desc = send_money_desc;
    }

    public String getMoney_desc() {
        return money_desc;
    }

    public void setMoney_desc(String money_desc) {
        this.money_desc = money_desc;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
