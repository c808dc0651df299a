/*
 * Supplies a map overlay layer that turns each City into a CityOverlay, keys cities by name rather
 * than by an id, and passes the owning MapOverlays on to every overlay it creates.
 */
package net.sydevia.sydevia.business.common.mapoverlay.factory;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CityOverlay;
import net.sydevia.sydevia.business.data.city.City;

public class CityFactory extends OverlayLayer<CityOverlay, City> {
    public CityFactory(MapOverlays parent) {
        super(parent);
    }

    @Override
    public String keyOf(City item) {
        // Two cities with the same name produce the same key.
        return item.getName();
    }

    @Override
    public CityOverlay createEntry(MapOverlays owner, City item) {
        return new CityOverlay(owner, item);
    }
}
