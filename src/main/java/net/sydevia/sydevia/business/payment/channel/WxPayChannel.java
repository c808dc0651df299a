/*
 * Pays through the user's WeChat request with the given path and id, relaying failure and success
 * to the caller's listener.
 */
package net.sydevia.sydevia.business.payment.channel;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.payment.PaymentChannel;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;

/**
 * 微信支付
 */
public class WxPayChannel implements PaymentChannel {

    @Override
    public void pay(String url, int id, User.RequestListener listener, BaseActivity activity) {
        // Wraps the caller's listener so failure codes, messages and success pass straight
        // through.
        User.get().getUserPayWX(url, id, new User.RequestListener() {
            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }
}
