/*
 * Holds one string, given at construction and never changed afterwards.
 */
package net.sydevia.sydevia.business.data.event;

public class UseCarEvent {

    private String data;

    public UseCarEvent(String data) {
        this.data = data;
    }

}
