/*
 * Holds an int id and three float amounts, day_money, safe_money and total_money, through plain
 * getters and setters. No total is computed here, so total_money holds only what was last set, and
 * any value never set reads as 0.
 */
package net.sydevia.sydevia.business.data.bean;

public class WholeConfirmBean {


    private float day_money;
    private int id;
    private float safe_money;
    private float total_money;

    public float getDay_money() {
        return day_money;
    }

    public int getId() {
        return id;
    }

    public float getSafe_money() {
        return safe_money;
    }

    public float getTotal_money() {
        return total_money;
    }

    public void setDay_money(float day_money) {
        this.day_money = day_money;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSafe_money(float safe_money) {
        this.safe_money = safe_money;
    }

    public void setTotal_money(float total_money) {
        this.total_money = total_money;
    }
}
