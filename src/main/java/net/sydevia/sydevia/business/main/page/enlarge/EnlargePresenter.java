/*
 * Presenter for the enlarge page that only passes the page to BasePresenter.
 */
package net.sydevia.sydevia.business.main.page.enlarge;

import net.sydevia.sydevia.app.component.BasePresenter;

public class EnlargePresenter extends BasePresenter<EnlargePage> {
    public EnlargePresenter(EnlargePage page) {
        super(page);
    }
}
