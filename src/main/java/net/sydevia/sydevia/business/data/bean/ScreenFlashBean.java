package net.sydevia.sydevia.business.data.bean;

/**
 * The splash screen advert: image, seconds shown, and the page a tap opens.
 */
public class ScreenFlashBean {
    private int id;
    private String image;
    private String jump_url;
    private String active_name;
    private int display_time;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getActive_name() {
        return active_name;
    }

    public int getDisplay_time() {
        return display_time;
    }
}
