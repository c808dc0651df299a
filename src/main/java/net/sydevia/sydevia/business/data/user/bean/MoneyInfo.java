/*
 * Holds a user's balance figures: money, send_money and recharge_money as floats, a coupon count,
 * an active_info string and the user_id, each with a plain getter and setter.
 */
package net.sydevia.sydevia.business.data.user.bean;

import androidx.annotation.Keep;

@Keep
public class MoneyInfo {


    /**
     * user_id is a String here but a float in TopUpMoney, so comparing the two needs a conversion.
     */
    private String user_id;
    /**
     * money is stored apart from send_money and recharge_money; nothing here keeps it equal to
     * their sum.
     */
    private float money;
    private int coupon_cnt;
    private float send_money;
    private float recharge_money;
    private String active_info;

    public float getMoney() {
        return money;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getCoupon_cnt() {
        return coupon_cnt;
    }

    public float getSend_money() {
        return send_money;
    }

    public float getRecharge_money() {
        return recharge_money;
    }

    public String getActive_info() {
        return active_info;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCoupon_cnt(int coupon_cnt) {
        this.coupon_cnt = coupon_cnt;
    }

    public void setSend_money(float send_money) {
        this.send_money = send_money;
    }

    public void setRecharge_money(float recharge_money) {
        this.recharge_money = recharge_money;
    }

    public void setActive_info(String active_info) {
        this.active_info = active_info;
    }
}
