package net.sydevia.sydevia.business.main.service.paymoney.payModel;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.service.paymoney.PayStragety;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;

/**
 * Description:微信支付
 */

public class WxPay implements PayStragety {

    /**
     * Hands the request to the user's WeChat call and relays onSuccess and onFail unchanged to the
     * caller's listener, which must be non-null.
     */
    @Override
    public void pay(String payPath, int payId, final User.RequestListener listener, BaseActivity baseActivity) {
        User.get().getUserPayWX(payPath, payId, new User.RequestListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }
}
