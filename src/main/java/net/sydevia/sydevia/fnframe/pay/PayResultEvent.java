package net.sydevia.sydevia.fnframe.pay;

/**
 * Posted on EventBus with the outcome of a payment or an authorisation: its status and a message
 * to show (null when there is nothing to say, as on a cancel).
 */
public class PayResultEvent {

    public enum Status {
        SUCCESS, FAIL, CANCELED, UNKOWN
    }

    /**
     * The same statuses under the name some callers use.
     */
    public static final class PayStatus {
        public static final Status SUCCESS = Status.SUCCESS;

        private PayStatus() {
        }
    }

    private final Status status;
    private final String message;

    public PayResultEvent(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
