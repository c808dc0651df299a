/*
 * Presenter for the evaluation panel that only passes it to BaseToggleController, adding no
 * behaviour of its own.
 */
package net.sydevia.sydevia.business.main.panel.envaluate;

import net.sydevia.sydevia.app.component.BaseToggleController;

public class EnvaluatePresenter extends BaseToggleController<EnvaluatePanel> {


    public EnvaluatePresenter(EnvaluatePanel panel) {
        super(panel);
    }
}
