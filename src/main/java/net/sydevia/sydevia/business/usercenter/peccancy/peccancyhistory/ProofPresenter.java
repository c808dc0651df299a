/*
 * Presenter for ProofPage that adds nothing beyond the BasePresenter constructor.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancyhistory;

import net.sydevia.sydevia.app.component.BasePresenter;

public class ProofPresenter extends BasePresenter<ProofPage> {
    public ProofPresenter(ProofPage page) {
        super(page);
    }
}
