/*
 * Presenter for the deposit pay-way page; it only passes the page to BasePresenter and adds no
 * behaviour.
 */
package net.sydevia.sydevia.business.main.page.choose;

import net.sydevia.sydevia.app.component.BasePresenter;

public class ChoosePresenter extends BasePresenter<ChoosePage> {
    public ChoosePresenter(ChoosePage page) {
        super(page);
    }
}
