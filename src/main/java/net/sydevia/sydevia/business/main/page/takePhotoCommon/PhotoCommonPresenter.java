/*
 * Presenter for the photo page; it only passes the page to BasePresenter.
 */
package net.sydevia.sydevia.business.main.page.takePhotoCommon;

import net.sydevia.sydevia.app.component.BasePresenter;

public class PhotoCommonPresenter extends BasePresenter<PhotoCommonPage> {

    public PhotoCommonPresenter(PhotoCommonPage page) {
        super(page);
    }

}
