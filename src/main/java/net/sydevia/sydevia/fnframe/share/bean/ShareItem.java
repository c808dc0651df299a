package net.sydevia.sydevia.fnframe.share.bean;

import android.graphics.Bitmap;

/**
 * What is handed to a share channel: the content type ("webpage", "text", "image", ...), title,
 * text, the content itself as text (a link, a text or an image path) or as a bitmap, the image
 * address and the thumbnail.
 */
public class ShareItem {
    private String type;
    private String title;
    private String description;
    private String stringContent;
    private Bitmap bitmapContent;
    private String imageUrl;
    private Bitmap thumb;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStringContent() {
        return stringContent;
    }

    public void setStringContent(String stringContent) {
        this.stringContent = stringContent;
    }

    public Bitmap getBitmapContent() {
        return bitmapContent;
    }

    public void setBitmapContent(Bitmap bitmapContent) {
        this.bitmapContent = bitmapContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
