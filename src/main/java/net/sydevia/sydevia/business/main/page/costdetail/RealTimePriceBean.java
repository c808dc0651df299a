package net.sydevia.sydevia.business.main.page.costdetail;

/**
 * One row of the running price: a label on the left and its value on the right.
 */
public class RealTimePriceBean {
    private String leftContent;
    private String rightContent;

    public String getLeftContent() {
        return leftContent;
    }

    public String getRightContent() {
        return rightContent;
    }
}
