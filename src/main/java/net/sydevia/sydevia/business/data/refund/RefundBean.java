/*
 * Describes where a refund can go: a WeChat profile, an Alipay value, and an account balance, each
 * with its own status code. The nested types are non-static inner classes, so each instance
 * belongs to an enclosing RefundBean.
 */
package net.sydevia.sydevia.business.data.refund;

import androidx.annotation.Keep;

@Keep
public class RefundBean {

    private WeChatBean wechat;
    private String alipay;
    private AccountBean account;
    /**
     * The status codes are plain ints and read 0 when they are not set.
     */
    private int alipay_status;
    private int wechat_status;

    public AccountBean getAccount() {
        return account;
    }

    public String getAlipay() {
        return alipay;
    }

    public int getAlipay_status() {
        return alipay_status;
    }

    public WeChatBean getWechat() {
        return wechat;
    }

    public int getWechat_status() {
        return wechat_status;
    }

    @Keep
    public class WeChatBean {

        private String nickname;
        private String headimgurl;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNickname() {
            return nickname;
        }
    }

    @Keep
    public class AccountBean {

        private String send_money;
        /**
         * The account money is a float, while send_money beside it is kept as text.
         */
        private float money;

        public float getMoney() {
            return money;
        }

        public String getSend_money() {
            return send_money;
        }
    }
}
