/*
 * Shares to QQ chat through the Tencent SDK, sending either a local image of the current user or a
 * link card built from ShareInfo. The context is kept in a static field that the static listener
 * reuses for error toasts, so a later instance replaces it for earlier ones.
 */
package net.sydevia.sydevia.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.share.model.ShareInfo;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class QqShare implements ShareStrategy {
    /**
     * It must be an Activity when share runs; both sending branches cast it before calling
     * shareToQQ.
     */
    public static Context appContext;
    public enum QqShareType{text, img, webpage}
    private ShareInfo info;

    public QqShare(Context appContext, ShareInfo info) {
        this.appContext = appContext;
        this.info = info;
    }

    @Override
    public void share() {
        QqShareType qqShareType = parseShareType(info.getShareType());
        WXMediaMessage msg = new WXMediaMessage();

        switch (qqShareType) {
            case text:
                break;
            // Image sharing sends only a local file path from the current user, with request type
            // 5 rather than the link type 1. The title, summary and ShareInfo fields are not sent.
            case img: {
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", appContext);
                final Bundle params = new Bundle();
                AppLogger.errorWithTag("URISSSSSSS", User.get().getShareUri());
                params.putString("imageLocalUrl", User.get().getShareUri());
                params.putInt("req_type", 5);
                mTencent.shareToQQ((Activity) appContext, params, new QqShareListener());
                break;
            }
            case webpage: {
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", appContext);
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", info.getTitle());
                params.putString("summary", info.getSummary());
                params.putString("targetUrl", info.getMediaUrl());
                // Unlike the Zone request, the image here is a single string, not a list.
                params.putString("imageUrl", info.getImageUrl());
                params.putString("appName", "示例出行");

                mTencent.shareToQQ((Activity) appContext, params, new QqShareListener());
                break;
            }
        }
    }

    private QqShareType parseShareType(String shareType) {
        return QqShareType.valueOf(shareType);
    }

    private static class QqShareListener implements IUiListener {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError arg0) {
            AppLogger.debugWithTag("", arg0.toString());
            // Shows only the SDK's error message, while the full error object goes to the log
            // under an empty tag.
            MToast.makeTextFromString(appContext, arg0.errorMessage, 0).show();
        }

        @Override
        public void onComplete(Object arg0) {
            AppLogger.debugWithTag("", arg0.toString());
        }
    }
}
