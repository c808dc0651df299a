/*
 * Presenter tied to a deposit brand page; initData has an empty body and does no work.
 */
package net.sydevia.sydevia.business.usercenter.wallet.deposit_new.disposit_brand_list;

import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;

public class DepositBrandPre extends IPagePresenter<DepositBrandPage> {
    public DepositBrandPre(DepositBrandPage page) {
        super(page);
    }
    public void initData(){

    }
}
