/*
 * Shares to Weibo by building a WbShareHandler on the stored context and registering the app. It
 * then sends either a bitmap image or a web page card taken from ShareInfo. The context lives in a
 * static field that each construction overwrites, and it must be a NormalActivity.
 */
package net.sydevia.sydevia.share;

import android.content.Context;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.share.model.ShareInfo;

public class WeiboShare implements ShareStrategy {
    public static Context appContext;
    public enum WeiboShareType{text, img, webpage}
    private ShareInfo info;

    public WeiboShare(Context appContext, ShareInfo info) {
        this.appContext = appContext;
        this.info = info;
    }

    @Override
    public void share() {
        WeiboShareType type = parseShareType(info.getShareType());
        switch (type) {
            case text:
                break;
            // Only a bitmap media is sent; if the ShareInfo holds a URL instead, getMediaBitmap
            // yields null.
            case img: {
                WbShareHandler handler = new WbShareHandler((NormalActivity) WeiboShare.appContext);
                // Each new handler is registered before any message is sent on it.
                handler.registerApp();
                WeiboMultiMessage msg = new WeiboMultiMessage();
                ImageObject image = new ImageObject();
                image.setImageObject(info.getMediaBitmap());
                msg.imageObject = image;
                handler.shareMessage(msg, false);
                break;
            }
            case webpage: {
                WbShareHandler handler = new WbShareHandler((NormalActivity) WeiboShare.appContext);
                handler.registerApp();
                WeiboMultiMessage msg = new WeiboMultiMessage();
                WebpageObject web = new WebpageObject();
                // A fresh GUID per share identifies the web page object.
                web.identify = Utility.generateGUID();
                web.title = info.getTitle();
                web.description = info.getSummary();
                web.setThumbImage(info.getThumbnail());
                // The media URL becomes the link the card opens; the thumbnail, not the media,
                // supplies its picture.
                web.actionUrl = info.getMediaUrl();
                web.defaultText = "示例出行";
                msg.mediaObject = web;
                handler.shareMessage(msg, false);
                break;
            }
        }
    }

    private WeiboShareType parseShareType(String shareType) {
        return WeiboShareType.valueOf(shareType);
    }
}
