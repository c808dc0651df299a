package net.sydevia.sydevia.business.data.deposit;

/**
 * A plain reply: code 0 is success, msg tells why not.
 */
public class DObject {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
