/*
 * Presenter bound to MorePage, adding nothing to the base presenter.
 */
package net.sydevia.sydevia.business.main.page.more;

import net.sydevia.sydevia.app.component.BasePresenter;

public class MorePresenter extends BasePresenter<MorePage> {
    public MorePresenter(MorePage page) {
        super(page);
    }
}
