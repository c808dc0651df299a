package net.sydevia.sydevia.business.data.bean;

import android.graphics.Bitmap;

/**
 * One slot of the damage photos: its title and the picture shown in it.
 */
public class DamageItemBean {
    private String title;
    private Bitmap image;

    public String getTitle() {
        return title;
    }

    public Bitmap getImage() {
        return image;
    }

    public DamageItemBean(String title, Bitmap image) {
        this.title = title;
        this.image = image;
    }
}
