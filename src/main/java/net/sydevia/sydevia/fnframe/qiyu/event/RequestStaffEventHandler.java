/*
 * Answers the chat SDK's request-for-human-agent event by approving the entry unchanged whenever a
 * context is present. With a null context the callback is never called.
 */
package net.sydevia.sydevia.fnframe.qiyu.event;

import android.content.Context;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;

public class RequestStaffEventHandler implements UnicornEventBase<RequestStaffEntry> {

    /**
     * 处理请求人工客服事件
     *
     * @param entry    事件内容
     * @param context  上下文
     * @param callback 处理结果回调
     */
    @Override
    public void onEvent(RequestStaffEntry entry, Context context,
                        EventCallback<RequestStaffEntry> callback) {
        if (context != null) {
            callback.onProcessEventSuccess(entry);
        }
    }
}
