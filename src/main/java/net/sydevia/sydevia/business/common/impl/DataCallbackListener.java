/*
 * Two-path callback: success receives an untyped object, error receives a code and message.
 */
package net.sydevia.sydevia.business.common.impl;

public interface DataCallbackListener {
    void success(Object obj);
    void error(int errorCode, String msg);
}
