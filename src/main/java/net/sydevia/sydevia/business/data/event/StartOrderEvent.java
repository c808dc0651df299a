/*
 * Pairs a StringBuilder with an int position. The builder is stored as the same reference the
 * caller passed, so later appends by the sender show up here.
 */
package net.sydevia.sydevia.business.data.event;

import androidx.annotation.Keep;

@Keep
public class StartOrderEvent {
    private StringBuilder stringBuilder;
    private int backTimePosition;

    public StartOrderEvent(StringBuilder stringBuilder, int backTimePosition) {
        this.stringBuilder = stringBuilder;
        this.backTimePosition = backTimePosition;
    }

    public int getBackTimePosition() {
        return backTimePosition;
    }

    public StringBuilder getStringBuilder() {
        return stringBuilder;
    }
}
