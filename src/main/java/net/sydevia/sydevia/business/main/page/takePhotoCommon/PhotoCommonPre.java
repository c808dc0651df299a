/*
 * Presenter for PhotoCommonPage that only passes the page to IPagePresenter and adds no behavior.
 */
package net.sydevia.sydevia.business.main.page.takePhotoCommon;

import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;

public class PhotoCommonPre extends IPagePresenter<PhotoCommonPage> {

    public PhotoCommonPre(PhotoCommonPage photoCommonPage) {
        super(photoCommonPage);
    }
}
