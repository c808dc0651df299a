/*
 * Keeps a pending text in the static sendMsg; preSendMsgQY sends it into the current Qiyu session
 * as a text message when it is non-empty.
 */
package net.sydevia.sydevia.fnframe.qiyu;

import android.text.TextUtils;

import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;

public class QYHelper {
    public static String sendMsg ;


    public static void preSendMsgQY() {
        if (!TextUtils.isEmpty(sendMsg)) {
            // sendMsg is not cleared after sending, so each later call resends the same text until
            // it is reassigned.
            MessageService.sendMessage(
                    UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId()
                            , sendMsg));
        }
    }
}
