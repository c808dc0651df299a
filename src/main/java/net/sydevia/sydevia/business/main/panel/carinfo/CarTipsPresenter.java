/*
 * Controller for the car tips panel that adds nothing beyond binding itself to the given panel.
 */
package net.sydevia.sydevia.business.main.panel.carinfo;

import net.sydevia.sydevia.app.component.BaseToggleController;

public class CarTipsPresenter extends BaseToggleController<CarTipsPanel> {

    public CarTipsPresenter(CarTipsPanel panel) {
        super(panel);
    }
}
