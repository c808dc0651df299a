/*
 * Presenter for the wait-top panel that only passes it to BaseToggleController, adding no
 * behaviour of its own.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.waitTop;

import net.sydevia.sydevia.app.component.BaseToggleController;

public class WaitTopPresenter extends BaseToggleController<WaitTopPanel> {
    public WaitTopPresenter(WaitTopPanel panel) {
        super(panel);
    }

}
