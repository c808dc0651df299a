/*
 * Binds UserAuthPage to the base presenter and adds no behaviour of its own.
 */
package net.sydevia.sydevia.business.usercenter.certification_new;

import net.sydevia.sydevia.app.component.BasePresenter;

public class UserAuthPresenter extends BasePresenter<UserAuthPage> {
    public UserAuthPresenter(UserAuthPage page) {
        super(page);
    }
}
