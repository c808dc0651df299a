/*
 * Shares to QQ Zone through the Tencent SDK, choosing the payload from the share type string held
 * in a ShareInfo. The constructor stores the context in a static field that the static listener
 * also reads. As a result, the most recently constructed instance decides where error toasts from
 * any pending share appear.
 */
package net.sydevia.sydevia.share;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.share.model.ShareInfo;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class QqNewUserShare implements ShareStrategy {
    /**
     * Static and overwritten by each constructor call; it must be a NormalActivity when share
     * runs, because both sending branches cast it.
     */
    public static Context appContext;
    public enum QqNewUserShareType {text, img, webpage}
    private ShareInfo info;

    public QqNewUserShare(Context appContext, ShareInfo info) {
        this.appContext = appContext;
        this.info = info;
    }

    @Override
    public void share() {
        // valueOf throws IllegalArgumentException for a name other than text, img or webpage, and
        // NullPointerException when no share type was set.
        QqNewUserShareType qqShareType = parseShareType(info.getShareType());
        switch (qqShareType) {
            case text:
                break;
            // The image branch ignores the ShareInfo content and takes both the target link and
            // the single image from the current user's share image.
            case img: {
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", appContext);
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);//分享类型
                params.putString("title", "示例出行");
                params.putString("summary", "新人注册大礼包");
                params.putString("targetUrl", User.get().getShareImg());
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(User.get().getShareImg());
                params.putStringArrayList("imageUrl", imageUrls);
                mTencent.shareToQzone((NormalActivity) appContext, params, new QqNewUserShareListener());
                break;
            }
            // Builds the same Zone request from the ShareInfo instead: the media URL becomes the
            // link and imageUrl becomes the one entry of the image list.
            case webpage: {
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", appContext);
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);//分享类型
                params.putString("title", info.getTitle());
                params.putString("summary", info.getSummary());
                params.putString("targetUrl", info.getMediaUrl());
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(info.getImageUrl());
                params.putStringArrayList("imageUrl", imageUrls);
                mTencent.shareToQzone((NormalActivity) appContext, params, new QqNewUserShareListener());
                break;
            }
        }
    }

    private QqNewUserShareType parseShareType(String shareType) {
        return QqNewUserShareType.valueOf(shareType);
    }

    private static class QqNewUserShareListener implements IUiListener {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError arg0) {
            AppLogger.debugWithTag("URISSSSSSS", arg0.toString());
            // The toast shows the full error text through the static context, so it uses whichever
            // context was stored last.
            MToast.makeTextFromString(appContext, arg0.toString(), 0).show();
        }

        @Override
        public void onComplete(Object arg0) {
            AppLogger.debugWithTag("URISSSSSSS", arg0.toString());
        }
    }
}
