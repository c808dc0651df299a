/*
 * Presenter for the price-adjust page; it passes the page to BasePresenter and adds nothing else.
 */
package net.sydevia.sydevia.business.main.page.adjustprice;

import net.sydevia.sydevia.app.component.BasePresenter;

public class AdjustPricePresenter extends BasePresenter<AdjustPricePage> {
    public AdjustPricePresenter(AdjustPricePage page) {
        super(page);
    }
}
