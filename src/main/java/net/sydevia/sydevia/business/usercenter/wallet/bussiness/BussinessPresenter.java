/*
 * Presenter behind the list page, built on BaseListController; the page calls loadPage with index
 * 0 when it is created.
 */
package net.sydevia.sydevia.business.usercenter.wallet.bussiness;

import net.sydevia.sydevia.business.common.listpage.BaseListController;

public class BussinessPresenter extends BaseListController<BussinessPage> {

    public BussinessPresenter(BussinessPage page) {
        super(page);
    }

    public void loadPage(int page) {

    }


    @Override
    public void retry() {

    }
}
