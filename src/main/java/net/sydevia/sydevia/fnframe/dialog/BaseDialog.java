/*
 * Provides a Dialog subclass whose protected constructor takes no context, for subclasses and
 * classes in this package.
 */
package net.sydevia.sydevia.fnframe.dialog;

import android.app.Dialog;

public class BaseDialog extends Dialog {
    protected BaseDialog() {
        super(null);
    }

    @Override
    public void dismiss() {
        throw null;
    }
}
