package net.sydevia.sydevia.business.data.event;

/**
 * Posted when a return place is picked: a Station, a Parkinfo or a Car.
 */
public class BackCarEvent {
    private Object data;

    public Object getData() {
        return data;
    }

    public BackCarEvent(Object data) {
        this.data = data;
    }
}
