/*
 * Presenter for DepositBrandPage, created by the page's createPresenter; the page calls refresh
 * from onStart2.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.disposit_brand_list;

import net.sydevia.sydevia.app.component.BasePresenter;

public class DepositBrandPresenter extends BasePresenter<DepositBrandPage> {

    public DepositBrandPresenter(DepositBrandPage t) {
        super(t);
    }

    public void refresh() {

    }
}
