// Stand-in for Qiyu customer service's Unicorn (a remote chat service): there is no service here,
// so opening the service window only tells the user that online service is unavailable.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {
    private static YSFUserInfo userInfo;

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        if (context != null) Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
