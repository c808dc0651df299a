/*
 * Presenter for the benefit detail page that only passes the page to BasePresenter.
 */
package net.sydevia.sydevia.business.usercenter.benefit.benefit_detail;

import net.sydevia.sydevia.app.component.BasePresenter;

public class BenefitDetailPresenter extends BasePresenter<BenefitDetailPage> {


    public BenefitDetailPresenter(BenefitDetailPage page) {
        super(page);
    }
}
