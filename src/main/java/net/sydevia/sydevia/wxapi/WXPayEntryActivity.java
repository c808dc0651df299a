/*
 * Turns WeChat Pay's callback into a PayResultEvent on the default EventBus. onCreate hands the
 * incoming intent to the shared WeChat API object, which calls back into onResp, and then closes
 * at once. onReq does nothing.
 */
package net.sydevia.sydevia.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;

/**
 * WeChat Pay's answer, posted to the paying page as a PayResultEvent (as AliApiManager does for
 * Alipay: a cancel carries no message).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXApiManager.getInstance().getWxApi().handleIntent(getIntent(), this);
        // The activity has no screen of its own, so it finishes right after the intent is handled.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK counts as success and only ERR_USER_CANCEL as a cancel. Every other code
        // falls through to FAIL.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new PayResultEvent(PayResultEvent.Status.SUCCESS, "支付成功"));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            EventBus.getDefault().post(new PayResultEvent(PayResultEvent.Status.CANCELED, null));
        } else {
            EventBus.getDefault().post(new PayResultEvent(PayResultEvent.Status.FAIL, "支付失败"));
        }
    }
}
