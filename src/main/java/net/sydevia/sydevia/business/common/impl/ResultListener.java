/*
 * Callback that receives a single String result.
 */
package net.sydevia.sydevia.business.common.impl;

public interface ResultListener {
    void result(String result);
}
