/*
 * Holds a top-up reply: a money value, a user_id and a list of TopUpInfo price entries, each with
 * a plain getter and setter.
 */
package net.sydevia.sydevia.business.data.user.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TopUpMoney {

    /**
     * Unlike the String user_id in MoneyInfo and UserInfo, this id is a float, and a float holds
     * whole numbers exactly only up to 16777216.
     */
    private float user_id;
    private float money;
    private List<TopUpInfo> price_info;

    public float getUser_id() {
        return user_id;
    }

    public void setUser_id(float user_id) {
        this.user_id = user_id;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public List<TopUpInfo> getPrice_info() {
        return price_info;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setPrice_info(List<TopUpInfo> price_info) {
        this.price_info = price_info;
    }
}
