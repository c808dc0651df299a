/*
 * Presenter for the car type panel; it only hands the panel to the base presenter constructor.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.car_type_panel;

import net.sydevia.sydevia.fnframe.pagestack.IPanelPresenter;

public class CarTypePanelPresenter extends IPanelPresenter<CarTypePanel> {
    public CarTypePanelPresenter(CarTypePanel mPanel) {
        super(mPanel);
    }
}
