/*
 * Listens for the Qiyu staff-connection result and, when the entry code is 200, sends the pending
 * text held by QYHelper; other codes are ignored and the callback is never invoked.
 */
package net.sydevia.sydevia.fnframe.qiyu.process;

import android.content.Context;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.ConnectionStaffResultEntry;

import net.sydevia.sydevia.fnframe.qiyu.QYHelper;

public class QyConnectionResultEvent implements UnicornEventBase<ConnectionStaffResultEntry> {

    @Override
    public void onEvent(ConnectionStaffResultEntry entry, Context context,
                        EventCallback<ConnectionStaffResultEntry> callback) {
        // 人工坐席域相关事件处理
        if (entry.getCode() == 200) {
            QYHelper.preSendMsgQY();
        }
    }

}
