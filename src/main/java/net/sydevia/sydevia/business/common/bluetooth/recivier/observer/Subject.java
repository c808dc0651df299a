/*
 * Subject side of the observer pattern, implemented by GattUpdateReceiver, which keeps one
 * observer reference.
 */
package net.sydevia.sydevia.business.common.bluetooth.recivier.observer;

/**
 * 功能：被观察者
 */
public interface Subject {
    void attach(MyObserver obserber); //添加观察者引用

    void detach(MyObserver obserber); //删除观察者引用

    //通知所有观察者调用观察者行为
    void notify(String action, byte[] data);
}
