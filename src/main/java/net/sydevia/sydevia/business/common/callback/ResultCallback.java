/*
 * Typed result callback with a separate error path carrying a code and hint.
 */
package net.sydevia.sydevia.business.common.callback;

public interface ResultCallback<T> {
    void callback(T result);

    void onError(int errorCode, String hint);
}
