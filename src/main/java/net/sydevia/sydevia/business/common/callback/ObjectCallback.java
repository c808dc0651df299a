/*
 * Delivers a single untyped object result to the caller.
 */
package net.sydevia.sydevia.business.common.callback;

public interface ObjectCallback {
    void onResult(Object result);
}
