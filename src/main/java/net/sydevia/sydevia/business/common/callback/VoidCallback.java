/*
 * Parameterless trigger callback that carries no result data.
 */
package net.sydevia.sydevia.business.common.callback;

public interface VoidCallback {
    void onTrigger();
}
