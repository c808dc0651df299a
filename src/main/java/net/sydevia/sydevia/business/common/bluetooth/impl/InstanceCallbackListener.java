/*
 * Callback with no arguments and no result, fired through its callback method.
 */
package net.sydevia.sydevia.business.common.bluetooth.impl;

public interface InstanceCallbackListener {
    void callback();
}
