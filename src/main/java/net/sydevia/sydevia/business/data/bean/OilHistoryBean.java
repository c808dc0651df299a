/*
 * Holds one record with an int create_time, a String money, a String verify_memo and an int
 * verify_type, through plain getters and setters. Because money stays text, any arithmetic on it
 * needs a parse first, and unset ints read as zero.
 */
package net.sydevia.sydevia.business.data.bean;

public class OilHistoryBean {


    private int create_time;
    private String money;
    private String verify_memo;
    private int verify_type;

    public int getCreate_time() {
        return create_time;
    }

    public String getMoney() {
        return money;
    }

    public String getVerify_memo() {
        return verify_memo;
    }

    public int getVerify_type() {
        return verify_type;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setVerify_memo(String verify_memo) {
        this.verify_memo = verify_memo;
    }

    public void setVerify_type(int verify_type) {
        this.verify_type = verify_type;
    }
}
