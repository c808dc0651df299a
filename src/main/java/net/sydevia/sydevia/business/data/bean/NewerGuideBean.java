package net.sydevia.sydevia.business.data.bean;

/**
 * One page of the newcomer guide: title, text (content, also read as notice), a hint line, and the
 * picture as a drawable (imgRes) or an image address (img).
 */
public class NewerGuideBean {
    private String title;
    private String content;
    private String contentDesc;
    private int imgRes;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getImg() {
        return img;
    }

    public NewerGuideBean(String title, String content, String contentDesc, int imgRes) {
        this.title = title;
        this.content = content;
        this.contentDesc = contentDesc;
        this.imgRes = imgRes;
    }

    public String getContent() {
        return content;
    }

    public String getNotice() {
        return content;
    }
}
