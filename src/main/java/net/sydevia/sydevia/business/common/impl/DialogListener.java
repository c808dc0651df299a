/*
 * Two no-argument callbacks, onCancel and onSure, for a dialog's two outcomes.
 */
package net.sydevia.sydevia.business.common.impl;

public interface DialogListener {
    void onCancel();

    void onSure();
}
