/*
 * Presenter for SharePostPage that only binds the page through the BasePresenter constructor.
 */
package net.sydevia.sydevia.business.usercenter.invite_new.share_post;

import net.sydevia.sydevia.app.component.BasePresenter;

public class SharePostPresenter extends BasePresenter<SharePostPage> {

    public SharePostPresenter(SharePostPage page) {
        super(page);
    }
}
