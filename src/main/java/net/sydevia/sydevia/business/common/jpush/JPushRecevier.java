/*
 * Receives JPush broadcasts and branches on the intent action. A received notification has its
 * extras parsed, a custom message is only logged, and an opened notification is parsed and then
 * brings up MainActivity. Actions other than these three have no effect. The parse step reads the
 * JSON held under the extra key and pulls two string fields from it.
 */
package net.sydevia.sydevia.business.common.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import net.sydevia.sydevia.business.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushRecevier extends BroadcastReceiver{
    /**
     * 解析通知附带的额外数据
     */
    private void handleNotification(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        // An absent or empty extra string skips JSON parsing entirely.
        if(!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                if (jsonObject.length() > 0) {
                    // getString throws JSONException when a key is missing, and the catch below
                    // absorbs it. A payload like {"messageCount":"3"} with no messageType
                    // therefore ends parsing quietly.
                    String messageCount = jsonObject.getString("messageCount");
                    String messageType = jsonObject.getString("messageType");
                }
            } catch (JSONException e) {

            }
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The same extras bundle feeds every branch below.
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            //处理消息推送
            handleNotification(context, bundle);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d("JIGUANG", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        }  else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // The opened branch parses first and then starts MainActivity; the launch still
            // happens because JSON errors are caught inside the parse.
            handleNotification(context, bundle);
            Intent main = new Intent(context,MainActivity.class);
            // 从广播接收器启动页面需要新任务栈
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(main);
        }
    }
}
