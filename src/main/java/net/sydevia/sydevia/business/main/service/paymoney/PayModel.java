/*
 * Single shared entry point for payments. It maps a pay type (0 WeChat, 1 Alipay, as the inline
 * comments say) and an order kind to a server path, installs the matching strategy, and passes it
 * the path, the user's peccancy id, the listener and the activity. The single instance is created
 * lazily through a holder class.
 */
package net.sydevia.sydevia.business.main.service.paymoney;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.service.paymoney.payModel.Alipay;
import net.sydevia.sydevia.business.main.service.paymoney.payModel.WxPay;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;

public class PayModel {
    /**
     * Replaced on every usePayStragety call, so it holds the strategy chosen by the latest call.
     */
    private PayStragety payStragety;

    private PayModel() {
    }

    public static PayModel getInstance() {
        return SingleonHolder.instance;
    }

    private void setPayStragety(PayStragety payStragety) {
        this.payStragety = payStragety;
    }

    public void usePayStragety(int orderID, int typeID, User.RequestListener listener, BaseActivity baseActivity) {
        // An orderID outside 0 to 3 leaves the path at this starting value.
        String payPath = "";
        // Passed as the strategy's payId argument for every order kind.
        int peccancyId = User.get().getPeccancyId();
        switch (typeID) {
            case 0://微信

                // Order kinds 0 to 3 select four WeChat endpoints; the Alipay branch uses the same
                // numbering for its own four.
                switch (orderID) {
                    case 0:
                        payPath = "/pay/illegal-weixin-prepay";
                        break;
                    case 1:
                        payPath = "/pay/self-pay-weixin-prepay";
                        break;
                    case 2:
                        payPath = "/pay/plan-order-weixin-prepay";
                        break;
                    case 3:
                        payPath = "/pay/weixin-pay-record";
                        break;
                    default:
                        break;
                }
                setPayStragety(new WxPay());
                break;
            case 1://支付宝
                switch (orderID) {
                    case 0:
                        payPath = "/pay/illegal-alipay-prepay";
                        break;
                    case 1:
                        payPath = "/pay/self-pay-alipay-prepay";
                        break;
                    case 2:
                        payPath = "/pay/plan-order-alipay-prepay";
                        break;
                    case 3:
                        payPath = "/pay/alipay-pay-record";
                        break;
                    default:
                        break;
                }
                setPayStragety(new Alipay());
                break;
        }
        // Example: typeID 1 with orderID 2 installs an Alipay strategy and calls it with the
        // plan-order Alipay path.
        payStragety.pay(payPath, peccancyId, listener, baseActivity);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so the instance, on the first getInstance
     * call, and class loading makes that initialization thread-safe.
     */
    private static class SingleonHolder {
        private final static PayModel instance = new PayModel();
    }
}
