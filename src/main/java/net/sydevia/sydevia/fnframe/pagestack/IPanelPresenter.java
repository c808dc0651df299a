/*
 * Base presenter for a panel: it hands the panel to BaseToggleController and also keeps its own
 * reference, so getPanel returns the panel typed as T.
 */
package net.sydevia.sydevia.fnframe.pagestack;

import net.sydevia.sydevia.app.component.BaseToggleController;
import net.sydevia.sydevia.app.component.ToggleView;

public abstract class IPanelPresenter<T extends ToggleView> extends BaseToggleController<T> implements IPresenter {
    private T mPanel;

    public IPanelPresenter(T panel) {
        super(panel);
        mPanel = panel;
    }

    public T getPanel() {
        return mPanel;
    }
}
