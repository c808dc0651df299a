package net.sydevia.sydevia.fnframe.pay.aliapi;

import java.util.Map;

/**
 * The result map of an Alipay authorisation, read by key. resultStatus "9000" is success. With
 * removeBrackets, a value wrapped in braces is read without them.
 */
public class AuthResult {
    private String resultStatus;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            if (removeBrackets && resultStatus != null && resultStatus.startsWith("{") && resultStatus.endsWith("}")) {
                resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
