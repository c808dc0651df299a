/*
 * Presenter bound to a UserAuthPage that adds nothing beyond the base IPagePresenter.
 */
package net.sydevia.sydevia.business.usercenter.certification_new;

import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;

public class UserAuthPre extends IPagePresenter<UserAuthPage> {

    public UserAuthPre(UserAuthPage page) {
        super(page);
    }

}
