/*
 * An empty presenter that only hands its page to the base presenter.
 */
package net.sydevia.sydevia.business.main.page.endOrderProcess.tips_of_parking_place;

import net.sydevia.sydevia.app.component.BasePresenter;

public class ParkingPlaceTipsPresenter extends BasePresenter<ParkingPlaceTipsPage> {
    public ParkingPlaceTipsPresenter(ParkingPlaceTipsPage page) {
        super(page);
    }
}
