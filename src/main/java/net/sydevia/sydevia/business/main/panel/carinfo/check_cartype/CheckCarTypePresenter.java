/*
 * Controller for the check-car-type panel that only binds itself to the panel passed to the
 * constructor.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.check_cartype;

import net.sydevia.sydevia.app.component.BaseToggleController;

public class CheckCarTypePresenter extends BaseToggleController<CheckCarTypePanel> {
    public CheckCarTypePresenter(CheckCarTypePanel checkCarTypePanel) {
        super(checkCarTypePanel);
    }
}
