/*
 * Payment channel contract: pays against a server path with an id, reporting through the listener.
 */
package net.sydevia.sydevia.business.payment;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;

/**
 * 支付渠道接口
 * 支付方式策略
 */
public interface PaymentChannel {


    void pay(String url, int id, User.RequestListener listener, BaseActivity activity);
}
