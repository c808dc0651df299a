/*
 * Static entry points that start a payment. The two Alipay methods hand the parameters and
 * activity to the AliApiManager singleton, which calls the SDK on a worker thread and reports the
 * outcome as a PayResultEvent on EventBus; the WeChat method builds a PayReq from WXPayParameters
 * and sends it through WXApiManager's API object.
 */
package net.sydevia.sydevia.fnframe.pay;

import com.tencent.mm.opensdk.modelpay.PayReq;

import net.sydevia.sydevia.business.data.order.bean.AliPayParameters;
import net.sydevia.sydevia.business.data.order.bean.WXPayParameters;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.pay.aliapi.AliApiManager;
import net.sydevia.sydevia.wxapi.WXApiManager;

public class PayManager {
    public static void payWithAli(final AliPayParameters parameters, final BaseActivity activity) {
        ContextHolder.getInstance().getCurrentActivity();
        AliApiManager.getInstance().sendPayRequest(parameters, activity);
    }

    public static void payWithAliPreAuth(final AliPayParameters parameters, final BaseActivity activity) {
        AliApiManager.getInstance().sendPreAuthRequest(parameters, activity);
    }


    /**
     * Nothing is returned to the caller; sendReq only dispatches the request.
     */
    public static void payWithWX(WXPayParameters parameters) {
        PayReq req = new PayReq();
        req.appId = parameters.getAppid();
        req.partnerId = parameters.getMch_id();
        req.prepayId = parameters.getPrepay_id();
        req.packageValue = parameters.getPackageValue();
        req.nonceStr = parameters.getNonce_str();
        req.timeStamp = parameters.getTimeStamp();
        req.sign = parameters.getFinalSign();
        WXApiManager.getInstance().getWxApi().sendReq(req);
    }

}
