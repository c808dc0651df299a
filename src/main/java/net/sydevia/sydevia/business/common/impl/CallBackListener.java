/*
 * Single callback with no arguments and no result, for code that only needs notifying.
 */
package net.sydevia.sydevia.business.common.impl;

public interface CallBackListener {
    void callBack();
}
