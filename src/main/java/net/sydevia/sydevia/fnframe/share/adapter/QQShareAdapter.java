/*
 * Shares a ShareItem to QQ through the Tencent SDK. share() turns the item's type string into a
 * ContentType, fills a Bundle of share parameters for the img or webpage case, and passes it to
 * shareToQQ with a BaseUiListener that logs the outcome. The img case reads its local image path
 * from User.get() rather than from the item. The webpage case takes the title, summary, target URL
 * and image URL from the item. The context given to the constructor must be an Activity, because
 * both cases cast it to one.
 */
package net.sydevia.sydevia.fnframe.share.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.share.bean.ShareItem;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class QQShareAdapter implements ShareAdapter {
    private ShareItem mShareItem = null;
    public Context mContext;

    public QQShareAdapter(Context mContext, ShareItem item) {
        // This assignment writes an instance field. Each adapter and its listeners use their own
        // context.
        this.mContext = mContext;
        this.mShareItem = item;
    }

    @Override
    public void share() {
        // valueOf throws IllegalArgumentException for any type string that is not exactly text,
        // img or webpage, and NullPointerException for null, so the switch only ever sees these
        // three names.
        ContentType mType = parseContentType(mShareItem.getType());
        WXMediaMessage mediaObject = new WXMediaMessage();
        switch (mType) {
            case img:
                Tencent tencentimg = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", mContext);
                Bundle paramsimg = new Bundle();
                MLog.e("URISSSSSSS", User.get().getShareUri());
                paramsimg.putString("imageLocalUrl", User.get().getShareUri());
                paramsimg.putInt("req_type", 5);

                tencentimg.shareToQQ((Activity) mContext, paramsimg, new BaseUiListener());

                break;
            case webpage:
                Tencent tencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", mContext);
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", mShareItem.getTitle());
                params.putString("summary", mShareItem.getDescription());
                params.putString("targetUrl", mShareItem.getStringContent());
                params.putString("imageUrl", mShareItem.getImageUrl());
                params.putString("appName", "示例出行");
                tencent.shareToQQ((Activity) mContext, params, new BaseUiListener());


                break;
            case text:
                break;
        }
    }

    public enum ContentType {
        text, img, webpage
    }

    private ContentType parseContentType(String value) {
        return ContentType.valueOf(value);
    }


    @Override
    public int getType() {
        // Unlike WXShareAdapter, this adapter returns a fixed 0 whatever the item holds.
        return 0;
    }

    /**
     * This is an inner class, so it reaches the context through its enclosing adapter.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            MLog.d("", response.toString());
        }

        @Override
        public void onError(UiError e) {
            MLog.d("", e.toString());
            MToast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }
    }
}
