/*
 * Presenter for the wait top panel; it only passes the panel to the base presenter.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.waitTop;

import net.sydevia.sydevia.fnframe.pagestack.IPanelPresenter;

public class WaitTopPre extends IPanelPresenter<WaitTopPanel> {
    public WaitTopPre(WaitTopPanel mPanel) {
        super(mPanel);
    }
}
