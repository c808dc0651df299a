/*
 * Single callback that hands the receiver one untyped Object payload.
 */
package net.sydevia.sydevia.business.common.impl;

public interface CallBackListenerData {
    void callBack(Object data);
}
