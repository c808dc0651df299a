/*
 * Reports success with an untyped object, or failure with a code and hint.
 */
package net.sydevia.sydevia.business.common.callback;

public interface StringResultCallback {

    void onStringSuccess(Object result);

    void onStringError(int error, String hint);
}
