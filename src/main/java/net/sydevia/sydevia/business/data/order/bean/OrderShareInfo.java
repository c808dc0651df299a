package net.sydevia.sydevia.business.data.order.bean;

/**
 * What an order shares: title, text, link and image.
 */
public class OrderShareInfo {
    private String title;
    private String desc;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
