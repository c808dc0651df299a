// Stand-in for the Weibo SDK's WbShareHandler (sharing through the Weibo app): there is no Weibo
// app or service here, so a share only tells the user that it failed.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Toast.makeText(activity, "分享失败：微博不可用", Toast.LENGTH_SHORT).show();
    }
}
