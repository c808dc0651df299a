/*
 * Shares a ShareItem to QZone through the Tencent SDK, in the same way as the QQ adapter but
 * through shareToQzone. share() maps the item's type string to a ContentType, fills a Bundle and
 * passes it on with a BaseUiListener. That listener logs the result and, on failure, shows the
 * error text in a toast. In the img case the title and summary are fixed strings, and both the
 * target URL and the single image come from User.get().getShareImg(), so the item's own fields are
 * not read there. The context must be a NormalActivity, because both cases cast it to that type.
 */
package net.sydevia.sydevia.fnframe.share.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.share.bean.ShareItem;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class QZoneShareAdapter implements ShareAdapter {
    private ShareItem mShareItem = null;
    public Context mContext;

    public QZoneShareAdapter(Context mContext, ShareItem item) {
        // This writes the field of this instance, which its listener also reads.
        this.mContext = mContext;
        this.mShareItem = item;
    }

    @Override
    public void share() {
        ContentType mType = parseContentType(mShareItem.getType());
        switch (mType) {
            case img:
                Tencent tencentimg = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", mContext);
                Bundle paramsimg = new Bundle();
                paramsimg.putInt("req_type", 1);

                paramsimg.putString("title", "示例出行");
                paramsimg.putString("summary", "新人注册大礼包");
                paramsimg.putString("targetUrl", User.get().getShareImg());

                // QZone takes images as a string list even when there is only one, so each case
                // wraps its single URL in an ArrayList under imageUrl.
                ArrayList<String> imgs = new ArrayList<String>();
                imgs.add(User.get().getShareImg());
                paramsimg.putStringArrayList("imageUrl", imgs);
                tencentimg.shareToQzone((NormalActivity) mContext, paramsimg, new BaseUiListener());
                break;
            case webpage:
                Tencent tencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", mContext);
                Bundle params = new Bundle();
                params.putInt("req_type", 1);

                params.putString("title", mShareItem.getTitle());
                params.putString("summary", mShareItem.getDescription());
                params.putString("targetUrl", mShareItem.getStringContent());

                ArrayList<String> imgs_webpage = new ArrayList<String>();
                imgs_webpage.add(mShareItem.getImageUrl());
                params.putStringArrayList("imageUrl", imgs_webpage);
                tencent.shareToQzone((NormalActivity) mContext, params, new BaseUiListener());
                break;
            case text:
                break;
        }
    }

    public enum ContentType {
        text, img, webpage
    }

    /**
     * valueOf rejects any name other than text, img or webpage with IllegalArgumentException, and
     * a null type with NullPointerException.
     */
    private ContentType parseContentType(String value) {
        return ContentType.valueOf(value);
    }


    @Override
    public int getType() {
        // A fixed 0, whatever the item or the context.
        return 0;
    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            MLog.d("URISSSSSSS", response.toString());
        }

        @Override
        public void onError(UiError e) {
            MLog.d("URISSSSSSS", e.toString());
            MToast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }
    }
}
