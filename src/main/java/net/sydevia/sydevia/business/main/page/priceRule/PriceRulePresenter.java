/*
 * Presenter for PriceRulePage that only binds to the page through BasePresenter.
 */
package net.sydevia.sydevia.business.main.page.priceRule;

import net.sydevia.sydevia.app.component.BasePresenter;

public class PriceRulePresenter extends BasePresenter<PriceRulePage> {
    public PriceRulePresenter(PriceRulePage iView) {
        super(iView);
    }
}
