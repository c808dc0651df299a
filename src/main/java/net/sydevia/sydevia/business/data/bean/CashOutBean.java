package net.sydevia.sydevia.business.data.bean;

/**
 * The balance the user can withdraw, with a note.
 */
public class CashOutBean {
    private float money;
    private String notice;

    public float getMoney() {
        return money;
    }

    public String getNotice() {
        return notice;
    }
}
