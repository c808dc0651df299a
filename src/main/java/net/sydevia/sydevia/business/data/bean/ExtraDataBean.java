/*
 * Holds four values behind plain getters and setters that do no checks; the ints start at zero and
 * fee at null until set.
 */
package net.sydevia.sydevia.business.data.bean;

public class ExtraDataBean {

    /**
     * Public, unlike the other three fields, so code can change it directly without going through
     * setCount_down.
     */
    public int count_down;
    private String fee;
    private int is_have;
    private int pay_id;

    public int getCount_down() {
        return count_down;
    }

    public String getFee() {
        return fee;
    }

    public int getIs_have() {
        return is_have;
    }

    public int getPay_id() {
        return pay_id;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setIs_have(int is_have) {
        this.is_have = is_have;
    }

    public void setPay_id(int pay_id) {
        this.pay_id = pay_id;
    }
}
