/*
 * Generic callback delivering either a typed result or an int error type with a message.
 */
package net.sydevia.sydevia.business.common.impl;

public interface ResultCallback<T> {
    void callback(T data);

    void onError(int type, String msg);
}
