/*
 * Contract for a payment channel strategy: given a server path, an id, a result listener and an
 * activity, start a payment.
 */
package net.sydevia.sydevia.business.main.service.paymoney;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;

/**
 * Description:使用策略模式进行微信、支付宝、代码回调处理
 */

public interface PayStragety {
    void pay(String payPath, int payId, User.RequestListener listener, BaseActivity baseActivity);
}
