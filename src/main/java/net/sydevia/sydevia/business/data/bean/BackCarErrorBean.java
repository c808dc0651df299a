package net.sydevia.sydevia.business.data.bean;

/**
 * Why a car cannot be returned: a title and a message whose lines are separated by "#".
 */
public class BackCarErrorBean {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
