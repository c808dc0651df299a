package net.sydevia.sydevia.fnframe.pay.aliapi;

import java.util.Map;

/**
 * The result map of an Alipay payment, read by key. resultStatus "9000" is success, "6001" a
 * cancel.
 */
public class AliPayResult {
    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
