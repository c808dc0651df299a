/*
 * Holds one piece of text in a shared static field and sends it into the current chat session on
 * request. Null or empty text sends nothing.
 */
package net.sydevia.sydevia.fnframe.qiyu;

import android.text.TextUtils;

import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;

public class QiyuMessenger {

    /**
     * Not cleared after sending, so each call to sendPendingText sends it again until it is reset
     * elsewhere.
     */
    public static String pendingText;

    public static void sendPendingText() {
        if (TextUtils.isEmpty(pendingText)) {
            return;
        }
        MessageService.sendMessage(UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId(), pendingText));
    }
}
