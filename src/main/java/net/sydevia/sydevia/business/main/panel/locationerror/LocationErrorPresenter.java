/*
 * Presenter for the location error panel that only passes it to BaseToggleController, adding no
 * behaviour of its own.
 */
package net.sydevia.sydevia.business.main.panel.locationerror;

import net.sydevia.sydevia.app.component.BaseToggleController;

public class LocationErrorPresenter extends BaseToggleController<LocationErrorPanel> {

    public LocationErrorPresenter(LocationErrorPanel panel) {
        super(panel);
    }

}
