/*
 * Callback with no arguments and no result, fired through loadingCallBack.
 */
package net.sydevia.sydevia.business.common.bluetooth.impl;

public interface LoadingCallBackListener {
    void loadingCallBack();
}
