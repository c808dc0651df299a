/*
 * Presenter for a FengValueImagePage, handing the page to BaseDataPresenter's constructor.
 */
package net.sydevia.sydevia.business.main.page.fengvalue.showImagePage;

import net.sydevia.sydevia.business.common.listpage.BaseDataPresenter;

public class ShowImagePresenter extends BaseDataPresenter<FengValueImagePage>{
    public ShowImagePresenter(FengValueImagePage page) {
        super(page);
    }

    /**
     * The body is empty, so calling loadData changes nothing.
     */
    @Override
    public void loadData() {

    }
}
