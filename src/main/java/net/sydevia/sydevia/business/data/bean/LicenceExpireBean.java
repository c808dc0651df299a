/*
 * Wraps a single message String behind a getter and setter.
 */
package net.sydevia.sydevia.business.data.bean;

public class LicenceExpireBean {


    /**
     * Package-private, so other classes in this package can also read or write it directly.
     */
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
