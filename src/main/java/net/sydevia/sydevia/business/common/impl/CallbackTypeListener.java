/*
 * Result callback carrying an int type tag plus an untyped payload.
 */
package net.sydevia.sydevia.business.common.impl;

public interface CallbackTypeListener {
    void onResult(int type, Object data);
}
