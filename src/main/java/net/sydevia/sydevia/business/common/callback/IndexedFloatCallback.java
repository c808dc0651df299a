/*
 * Delivers a float value paired with the int index it belongs to.
 */
package net.sydevia.sydevia.business.common.callback;

public interface IndexedFloatCallback {
    void onFloatValue(int index, float voltage);
}
