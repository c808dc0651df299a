/*
 * Pays through the user's Alipay request with the given path, id and activity, relaying failure
 * and success to the caller's listener.
 */
package net.sydevia.sydevia.business.payment.channel;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.payment.PaymentChannel;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;

/**
 * 支付宝支付
 */
public class AlipayChannel implements PaymentChannel {

    @Override
    public void pay(String url, int id, User.RequestListener listener, BaseActivity activity) {
        // Wraps the caller's listener so both outcomes pass straight through unchanged.
        User.get().getUserPayAli(url, id, new User.RequestListener() {
            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        }, activity);
    }
}
