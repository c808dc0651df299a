/*
 * Extends PageLifecycle and nests ToggleListener, whose callbacks receive a new selected or
 * enabled state.
 */
package net.sydevia.sydevia.app.component;

public interface ToggleView<T extends BaseToggleController, V extends ViewDelegate.ViewHolder> extends PageLifecycle {

    interface ToggleListener {
        void onSelectedChanged(boolean selected);
        void onEnabledChanged(boolean enabled);
    }
}
