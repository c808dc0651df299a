/*
 * Sends a ShareItem to WeChat through its open SDK. The constructor fixes the scene, one of the
 * three WXScene constants, and getType() reports it. share() turns the item's type string into a
 * text, image or web page payload. It wraps that payload in a WXMediaMessage with the item's
 * title, description and optional thumbnail, and sends it as a SendMessageToWX.Req through
 * WXApiManager.getInstance().
 */
package net.sydevia.sydevia.fnframe.share.adapter;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import net.sydevia.sydevia.fnframe.share.bean.ShareItem;
import net.sydevia.sydevia.wxapi.WXApiManager;

/**
 * 微信approach
 */
public class WXShareAdapter implements ShareAdapter {
    //微信好友
    public static final int WXSceneSession = 0;
    //微信朋友圈
    public static final int WXSceneTimeline = 1;
    //微信收藏
    public static final int WXSceneFavorite = 2;

    private ShareItem mShareItem = null;
    private int mType = WXSceneSession;

    public WXShareAdapter(int type, ShareItem item) {
        this.mType = type;
        this.mShareItem = item;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void share() {
        // This local WXContentType shadows the int field mType, which is why the scene further
        // down is read as this.mType.
        WXContentType mType = parseContentType(mShareItem.getType());

        WXMediaMessage mediaObject = new WXMediaMessage();
        switch (mType) {
            case text:
                WXTextObject textObject = new WXTextObject();
                textObject.text = mShareItem.getStringContent();
                mediaObject.mediaObject = textObject;
                break;
            case img:
                WXImageObject imageObject = null;
                // A bitmap in the item takes precedence; only when there is none is the string
                // content used as a local image path.
                if (mShareItem.getBitmapContent() != null) {
                    imageObject = new WXImageObject(mShareItem.getBitmapContent());
                } else {
                    imageObject = new WXImageObject();
                    imageObject.imagePath = mShareItem.getStringContent();
                }
                mediaObject.mediaObject = imageObject;

                break;
            case webpage:
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = mShareItem.getStringContent();

                mediaObject.mediaObject = webpageObject;
                break;
        }
        // The request is built and sent only once a case has set a payload.
        if (mediaObject.mediaObject != null) {

            mediaObject.title = mShareItem.getTitle();
            mediaObject.description = mShareItem.getDescription();
            Bitmap thumb = mShareItem.getThumb();
            if (thumb != null) {
                mediaObject.setThumbImage(thumb);
            }

            SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
            // The transaction is the current time in milliseconds, which gives each request its
            // own tag string.
            sendReq.transaction = String.valueOf(System.currentTimeMillis());

            sendReq.message = mediaObject;
            sendReq.scene = this.mType;

            WXApiManager.getInstance().getWxApi().sendReq(sendReq);
        }
    }

    public enum WXContentType {
        text, img, webpage
    }

    private WXContentType parseContentType(String value) {
        return WXContentType.valueOf(value);
    }
}
