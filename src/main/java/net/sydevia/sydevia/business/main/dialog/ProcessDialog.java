/*
 * Empty BaseDialog subclass with no behaviour of its own.
 */
package net.sydevia.sydevia.business.main.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

public class ProcessDialog extends BaseDialog {
    public ProcessDialog(@NonNull Context context) {
        super(context);
    }
}
