/*
 * Sends a text, image or web page message to WeChat. The share type picks which media object wraps
 * the ShareInfo content. Title, summary and an optional thumbnail are then added, and one request
 * goes out through the shared WXApiManager API, carrying the scene chosen at construction.
 */
package net.sydevia.sydevia.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import net.sydevia.sydevia.share.model.ShareInfo;
import net.sydevia.sydevia.wxapi.WXApiManager;

/**
 * Function: 微信分享，scene 为发送场景
 */
public class WeChatShare implements ShareStrategy {
    private int scene = 0;
    private ShareInfo info;

    public WeChatShare(int scene, ShareInfo info) {
        this.scene = scene;
        this.info = info;
    }

    /**
     * 可分享类型
     *
     * text            文本
     * img             图片
     * webpage         网页
     */
    public enum WeChatShareType{text, img, webpage}

    @Override
    public void share() {
        // Throws IllegalArgumentException for a type outside the enum and NullPointerException if
        // none is set.
        WeChatShareType shareType = parseShareType(info.getShareType());
        WXMediaMessage msg = new WXMediaMessage();

        switch (shareType) {
            case text:
                WXTextObject textObject = new WXTextObject();
                // Text messages carry the media URL string as their text.
                textObject.text = info.getMediaUrl();
                msg.mediaObject = textObject;
                break;
            case img: {
                WXImageObject imageObject;
                // A bitmap media wins; otherwise the media string is used as the image path, which
                // is null if media was never set.
                if (info.getMediaBitmap() != null) {
                    imageObject = new WXImageObject(info.getMediaBitmap());
                } else {
                    imageObject = new WXImageObject();
                    imageObject.imagePath = info.getMediaUrl();
                }
                msg.mediaObject = imageObject;
                break;
            }
            case webpage: {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = info.getMediaUrl();
                msg.mediaObject = webpageObject;
                break;
            }
        }

        // 分享
        if (msg.mediaObject != null) {
            msg.title = info.getTitle();
            msg.description = info.getSummary();
            // The thumbnail is optional; without one, the message goes out with no thumbnail.
            Bitmap thumb = info.getThumbnail();
            if (thumb != null) {
                msg.setThumbImage(thumb);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is a timestamp, so two shares in the same millisecond get the
            // same id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            WXApiManager.getInstance().getWxApi().sendReq(req);
        }
    }

    private WeChatShareType parseShareType(String shareType) {
        return WeChatShareType.valueOf(shareType);
    }

}
