/*
 * Supplies a map overlay layer that turns each Car into a CarOverlay, keys cars by their id, and
 * passes the owning MapOverlays on to every overlay it creates.
 */
package net.sydevia.sydevia.business.common.mapoverlay.factory;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.data.car.bean.Car;

public class CarFactory extends OverlayLayer<CarOverlay, Car> {
    public CarFactory(MapOverlays parent) {
        super(parent);
    }

    @Override
    public String keyOf(Car item) {
        // Two cars with the same id produce the same key.
        return item.getId();
    }

    @Override
    public CarOverlay createEntry(MapOverlays owner, Car item) {
        return new CarOverlay(owner, item);
    }
}
