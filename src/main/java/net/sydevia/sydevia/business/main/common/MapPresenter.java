/*
 * Base presenter for map pages. It holds the MapController that BaseMapPage passes in during
 * creation, and that field stays null until setMapController runs.
 */
package net.sydevia.sydevia.business.main.common;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.MapController;

public abstract class MapPresenter<T extends BaseMapPage> extends BasePresenter<T> {

    protected MapController mapController;

    public MapPresenter(T basePage) {
        super(basePage);
    }

    public void setMapController(MapController mapHelper) {
        this.mapController = mapHelper;
    }

}
