/*
 * Carries share content between a web page's request and the share action; every field has a
 * getter and a setter, and nothing is checked or derived.
 */
package net.sydevia.sydevia.business.data.bean;

/**
 * What a web page asks to share: title, text and thumbnail.
 */
public class ShareInfoBean {
    private String title;
    private String description;
    private String thumbUrl;

    public String getTitle() {
        return title;
    }

    /**
     * Setters store the value exactly as given, null included.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
