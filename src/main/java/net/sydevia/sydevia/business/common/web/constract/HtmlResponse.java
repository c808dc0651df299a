package net.sydevia.sydevia.business.common.web.constract;

/**
 * A message a web page posts to the app: its type ("active", "coupon", ...) and its data as JSON.
 */
public class HtmlResponse {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
