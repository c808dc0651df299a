/*
 * Supplies a map overlay layer that turns each StationCarNum into a StationCarNumOverlay, keys it
 * by the store id of its nested station, and passes the owning MapOverlays on to every overlay it
 * creates.
 */
package net.sydevia.sydevia.business.common.mapoverlay.factory;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationCarNumOverlay;
import net.sydevia.sydevia.business.data.station.StationCarNum;

public class StationCarNumFactory extends OverlayLayer<StationCarNumOverlay, StationCarNum> {
    public StationCarNumFactory(MapOverlays parent) {
        super(parent);
    }

    @Override
    public String keyOf(StationCarNum item) {
        // The key comes from the wrapped station, so a StationCarNum whose getStation returns null
        // makes this call throw a NullPointerException.
        return item.getStation().getStore_id();
    }

    @Override
    public StationCarNumOverlay createEntry(MapOverlays owner, StationCarNum item) {
        return new StationCarNumOverlay(owner, item);
    }
}
