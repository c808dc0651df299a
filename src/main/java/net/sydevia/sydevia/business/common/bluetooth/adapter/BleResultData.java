package net.sydevia.sydevia.business.common.bluetooth.adapter;

/**
 * Outcome of a Bluetooth step: authResult tells an authentication (key and key command) from a
 * command batch; result is true when the car answered every command. exception with its tips
 * marks a step that ended without an answer (timeout, link lost).
 */
public class BleResultData {
    private final boolean authResult;
    private final boolean result;
    private boolean exception;
    private String exceptionTips;

    public BleResultData(boolean authResult, boolean result) {
        this.authResult = authResult;
        this.result = result;
    }

    public static BleResultData failure(boolean authResult, String tips) {
        BleResultData data = new BleResultData(authResult, false);
        data.exception = true;
        data.exceptionTips = tips;
        return data;
    }

    public boolean isAuthResult() {
        return authResult;
    }

    public boolean isResult() {
        return result;
    }

    public boolean isException() {
        return exception;
    }

    public String getExceptionTips() {
        return exceptionTips;
    }
}
