package net.sydevia.sydevia.business.data.bean;

/**
 * An error reply taken apart: the message to show and the error details for tracking.
 */
public class ErrorDataBean {
    private String message;
    private String error_info;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError_info() {
        return error_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }
}
