package net.sydevia.sydevia.business.data.redpicket;

/**
 * The red-packet share of a finished order: the page to share, its title, text and thumbnail.
 */
public class RedPicketInfo {
    private String title;
    private String description;
    private String webpageUrl;
    private String thumbUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
