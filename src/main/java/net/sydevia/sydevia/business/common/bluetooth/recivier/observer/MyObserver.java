/*
 * Observer side of the pattern, receiving an action string and byte data that may be null.
 */
package net.sydevia.sydevia.business.common.bluetooth.recivier.observer;

public interface MyObserver {
    /**
     * 被观察者状态变了，则调用此方法通知所有观察者
     *
     * @param action
     */
    void update(String action, byte[] data);

}
