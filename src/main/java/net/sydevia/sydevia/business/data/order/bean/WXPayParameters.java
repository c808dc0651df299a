/*
 * Holds the server's WeChat Pay reply without changing it: callers check return_code and
 * pay_status first, then take the other fields to build the payment request; no method here sets,
 * checks or derives a value.
 */
package net.sydevia.sydevia.business.data.order.bean;

/**
 * The WeChat Pay order the server prepared. return_code "SUCCESS" means it was made;
 * pay_status 1 means the order is already paid.
 */
public class WXPayParameters {
    private String return_code;
    private String return_msg;
    private int pay_status;
    /**
     * appid through finalSign are passed on as received; the signature comes from the server, and
     * this class never signs or alters these fields.
     */
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timeStamp;
    private String packageValue;
    private String finalSign;

    public String getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getFinalSign() {
        return finalSign;
    }
}
