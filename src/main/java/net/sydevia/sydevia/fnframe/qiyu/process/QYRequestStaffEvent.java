/*
 * Handles the Qiyu SDK's request-for-staff event by confirming the entry unchanged through the
 * callback; when the context is null the callback is never called.
 */
package net.sydevia.sydevia.fnframe.qiyu.process;

import android.content.Context;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;

public class QYRequestStaffEvent implements UnicornEventBase<RequestStaffEntry> {

    @Override
    public void onEvent(RequestStaffEntry entry, Context context, EventCallback<RequestStaffEntry> callback) {
        if (context != null) {
            // 通知SDK继续请求排队，并传入entry用于取回flag
            callback.onProcessEventSuccess(entry);
        }
    }
}
