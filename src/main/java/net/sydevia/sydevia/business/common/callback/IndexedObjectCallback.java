/*
 * Delivers an untyped object result paired with an int index.
 */
package net.sydevia.sydevia.business.common.callback;

public interface IndexedObjectCallback {
    void onIndexedResult(int index, Object car);
}
