/*
 * Delivers a single string value back to the caller.
 */
package net.sydevia.sydevia.business.common.callback;

public interface StringCallback {
    void onValue(String value);
}
