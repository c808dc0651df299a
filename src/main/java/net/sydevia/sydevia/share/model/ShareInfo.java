/*
 * Carries the share payload passed to each platform strategy. Media is one untyped slot holding
 * either a bitmap or a URL string, so setting one replaces the other. Each typed getter returns
 * null when the slot holds the other kind.
 */
package net.sydevia.sydevia.share.model;

import android.graphics.Bitmap;

/**
 * Function: 分享相关信息
 */
public class ShareInfo {
    /**
     * Must name a constant of the strategies' share type enums, such as text, img or webpage.
     */
    private String shareType;
    private String title;
    private String summary;
    /**
     * Written by setMediaBitmap, setMediaUrl and setUrl, and read only through the typed getters.
     */
    private Object media;
    private Bitmap thumbnail;
    /**
     * Kept apart from media, so a link and an image URL can be set together.
     */
    private String imageUrl;

    public Bitmap getMediaBitmap() {
        // For example, after setMediaUrl the slot holds a String, so this returns null.
        if (media != null && media instanceof Bitmap) {
            return (Bitmap) media;
        }
        return null;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMediaUrl() {
        if (media != null && media instanceof String) {
            return (String) media;
        }
        return null;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getShareType() {
        return shareType;
    }

    public void setMediaBitmap(Bitmap bitmap) {
        this.media = bitmap;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.media = mediaUrl;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    /** Web bridge names: description = summary, type = share type, url = media url, bitmap = thumbnail. */
    public void setDescription(String description) {
        setSummary(description);
    }

    public void setType(String type) {
        setShareType(type);
    }

    public void setUrl(String url) {
        setMediaUrl(url);
    }

    public void setBitmap(Bitmap bitmap) {
        setThumbnail(bitmap);
    }

    // 空实现，传入的值不保存
    public void setExtra(String extra) {
    }
}
