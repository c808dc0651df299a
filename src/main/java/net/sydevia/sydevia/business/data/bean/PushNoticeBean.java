package net.sydevia.sydevia.business.data.bean;

/**
 * The notice to show for a push message.
 */
public class PushNoticeBean {
    private String notice;

    public String getNotice() {
        return notice;
    }
}
