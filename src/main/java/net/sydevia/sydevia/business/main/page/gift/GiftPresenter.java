/*
 * Empty presenter that only ties GiftPage to BasePresenter.
 */
package net.sydevia.sydevia.business.main.page.gift;

import net.sydevia.sydevia.app.component.BasePresenter;

public class GiftPresenter extends BasePresenter<GiftPage> {

    public GiftPresenter(GiftPage page) {
        super(page);
    }

}
