package net.sydevia.sydevia.business.data.bean;

/**
 * A reason the user can give for changing car.
 */
public class ChangeTipBean {
    private String reason;
    private String type;

    public String getReason() {
        return reason;
    }

    public String getType() {
        return type;
    }
}
