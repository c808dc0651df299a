/*
 * Presenter for the parking picture page; it only passes the page to BasePresenter.
 */
package net.sydevia.sydevia.business.main.page.parkingPicture;

import net.sydevia.sydevia.app.component.BasePresenter;

public class ParkingPicturePresenter extends BasePresenter<ParkingPicturePage> {

    public ParkingPicturePresenter(ParkingPicturePage rootPage) {
        super(rootPage);
    }
}
