package net.sydevia.sydevia.business.data.bean;

/**
 * Whether the user has asked for their city to be opened (status 0: not yet), with the text shown.
 */
public class OperateCityBean {
    private int status;
    private String title;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
