package net.sydevia.sydevia.business.data.bean;

/**
 * The name and ID-card number read from the user's ID card.
 */
public class IDCardBean {
    private String name;
    private String idcard;

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }
}
