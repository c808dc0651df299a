/*
 * Receives the new shrunk flag whenever a vertical swipe toggles it.
 */
package net.sydevia.sydevia.fnframe.widget.shrink;

public interface ShrinkCallback {
    public void onShrinkChanged(boolean shrunk);
}
