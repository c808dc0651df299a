package net.sydevia.sydevia.fnframe.network.response;

import androidx.annotation.Keep;

/**
 * The envelope of every server reply: code 0 is success, message explains any other code, and
 * data carries the payload parsed as T.
 */
@Keep
public class FNResponseData<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
