package net.sydevia.sydevia.business.data.bean;

/**
 * The tip for a return point the user picked on the map, and the point's kind.
 */
public class GuideCarTipBean {
    private String tip;
    private int type;

    public String getTip() {
        return tip;
    }

    public int getType() {
        return type;
    }
}
