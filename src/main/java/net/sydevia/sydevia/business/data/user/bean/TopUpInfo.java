package net.sydevia.sydevia.business.data.user.bean;

/**
 * One top-up amount the user can pick, with the bonus sent along and a note.
 */
public class TopUpInfo {
    private float money;
    private float send_money;
    private String memo;

    public float getMoney() {
        return money;
    }

    public float getSend_money() {
        return send_money;
    }

    public String getMemo() {
        return memo;
    }
}
