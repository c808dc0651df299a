/*
 * Supplies a map overlay layer that turns each Parkinfo into a ParkOverlay, keys parks by name
 * rather than by an id, and passes the owning MapOverlays on to every overlay it creates.
 */
package net.sydevia.sydevia.business.common.mapoverlay.factory;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.ParkOverlay;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;

public class ParkFactory extends OverlayLayer<ParkOverlay, Parkinfo> {
    public ParkFactory(MapOverlays parent) {
        super(parent);
    }

    @Override
    public String keyOf(Parkinfo item) {
        // Two parks with the same name produce the same key.
        return item.getName();
    }

    @Override
    public ParkOverlay createEntry(MapOverlays owner, Parkinfo item) {
        return new ParkOverlay(owner, item);
    }
}
