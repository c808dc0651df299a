/*
 * Carries an int type and a checked flag, both fixed at construction, since the class has no
 * setters.
 */
package net.sydevia.sydevia.business.data.event;

import androidx.annotation.Keep;

@Keep
public class ReceiptCheckedAllEvent {
    private int type;
    private boolean isChecked;

    public ReceiptCheckedAllEvent(int type, boolean isChecked) {
        this.type = type;
        this.isChecked = isChecked;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
