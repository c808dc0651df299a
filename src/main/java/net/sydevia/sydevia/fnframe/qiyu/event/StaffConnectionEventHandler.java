/*
 * Reacts to the result of connecting to a human agent. Only a result code of 200 triggers sending
 * the text queued in QiyuMessenger, so the text reaches the agent right after the connection
 * succeeds.
 */
package net.sydevia.sydevia.fnframe.qiyu.event;

import android.content.Context;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.ConnectionStaffResultEntry;

import net.sydevia.sydevia.fnframe.qiyu.QiyuMessenger;

public class StaffConnectionEventHandler implements UnicornEventBase<ConnectionStaffResultEntry> {

    /**
     * 处理连接人工客服结果事件，连接成功后发送待发送的文本
     *
     * @param entry    连接结果
     * @param context  上下文
     * @param callback 处理结果回调
     */
    @Override
    public void onEvent(ConnectionStaffResultEntry entry, Context context,
                        EventCallback<ConnectionStaffResultEntry> callback) {
        if (entry.getCode() == 200) {
            QiyuMessenger.sendPendingText();
        }
    }
}
