/*
 * Callback that delivers a single boolean result to its caller.
 */
package net.sydevia.sydevia.fnframe.widget.shrink;

public interface BooleanCallback {
    void onSuccess(boolean isTrue);
}
