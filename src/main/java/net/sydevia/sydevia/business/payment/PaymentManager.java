/*
 * Chooses a payment channel and server endpoint path from an order type and a pay type, then hands
 * the request to that channel. startPayment stores the chosen channel in the single shared
 * instance and immediately calls its pay method with the path and the user's peccancy id.
 */
package net.sydevia.sydevia.business.payment;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.payment.channel.AlipayChannel;
import net.sydevia.sydevia.business.payment.channel.WxPayChannel;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;

/**
 * 支付管理类
 * 支付渠道策略
 * 支付管理类，单例，根据各自支付情况，添加支付渠道类
 */
public class PaymentManager {

    /**
     * Set on each startPayment call before pay is invoked on it.
     */
    private PaymentChannel channel;

    public static PaymentManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PaymentManager() {

    }

    private void setChannel(PaymentChannel channel) {
        this.channel = channel;
    }

    /**
     * 调用支付管理类的对外接口，启动支付
     *
     * @param orderType 订单类型 0-违章，1-自助支付，2-计划订单，3-支付记录
     * @param payType   支付类型 0-wx,1-ali
     * @param listener  请求监听
     * @param activity  上下文参数
     */
    public void startPayment(int orderType, int payType, User.RequestListener listener, BaseActivity activity) {
        // For example orderType 2 with payType 1 gives "/pay/plan-order-alipay-prepay" paid
        // through AlipayChannel.
        String url = "";
        // The peccancy id from the current user is passed as the id for every order type.
        int id = User.get().getPeccancyId();
        switch (payType) {
            case 0: // 微信
                switch (orderType) {
                    case 0:
                        url = "/pay/illegal-weixin-prepay";
                        break;
                    case 1:
                        url = "/pay/self-pay-weixin-prepay";
                        break;
                    case 2:
                        url = "/pay/plan-order-weixin-prepay";
                        break;
                    case 3:
                        url = "/pay/weixin-pay-record";
                        break;
                    default:
                        break;
                }
                setChannel(new WxPayChannel());
                break;
            case 1: // 支付宝
                switch (orderType) {
                    case 0:
                        url = "/pay/illegal-alipay-prepay";
                        break;
                    case 1:
                        url = "/pay/self-pay-alipay-prepay";
                        break;
                    case 2:
                        url = "/pay/plan-order-alipay-prepay";
                        break;
                    case 3:
                        url = "/pay/alipay-pay-record";
                        break;
                    default:
                        break;
                }
                setChannel(new AlipayChannel());
                break;
            default:
                break;
        }
        channel.pay(url, id, listener, activity);
    }

    //静态内部类形式的单例模式
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first used, which happens on the first getInstance call;
         * JVM class initialisation makes that creation happen once.
         */
        private static final PaymentManager INSTANCE = new PaymentManager();
    }

}
