/*
 * Single-method callback that hands one string to its implementer.
 */
package net.sydevia.sydevia.business.common.bluetooth.impl;

public interface CallbackListenter {
    void callback(String str);
}
