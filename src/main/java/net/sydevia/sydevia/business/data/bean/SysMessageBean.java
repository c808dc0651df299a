package net.sydevia.sydevia.business.data.bean;

/**
 * A system notice shown on the home page: its kind (key), text and an optional page to open.
 */
public class SysMessageBean {
    private int key;
    private String content;
    private String url;

    public int getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
