/*
 * Controller for the car type panel, with no behaviour beyond binding to the panel passed in.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.car_type_panel;

import net.sydevia.sydevia.app.component.BaseToggleController;

public class CarTypePresenter extends BaseToggleController<CarTypePanel> {
    public CarTypePresenter(CarTypePanel carTypePanel) {
        super(carTypePanel);
    }
}
