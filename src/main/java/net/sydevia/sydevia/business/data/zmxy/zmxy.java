package net.sydevia.sydevia.business.data.zmxy;

/**
 * The Zhima Credit authorisation page to open (/user/zmxy-auth).
 */
public class zmxy {
    private String url;

    public String getUrl() {
        return url;
    }
}
