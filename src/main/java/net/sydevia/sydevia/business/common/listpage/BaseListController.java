/*
 * Abstract presenter for a BaseDataPage; subclasses implement retry, which the page's doClick
 * calls when its retry view is tapped.
 */
package net.sydevia.sydevia.business.common.listpage;

import net.sydevia.sydevia.app.component.BasePresenter;

public abstract class BaseListController<T extends BaseDataPage> extends BasePresenter<T> {
    public BaseListController(T uiPage) {
        super(uiPage);
    }

    public abstract void retry();
}
