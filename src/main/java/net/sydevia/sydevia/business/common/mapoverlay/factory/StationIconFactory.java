/*
 * Supplies a map overlay layer that turns each Station into a StationIconOverlay, keys stations by
 * store id, and passes the owning MapOverlays on to every overlay it creates.
 */
package net.sydevia.sydevia.business.common.mapoverlay.factory;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationIconOverlay;
import net.sydevia.sydevia.business.data.station.Station;

public class StationIconFactory extends OverlayLayer<StationIconOverlay, Station> {
    public StationIconFactory(MapOverlays parent) {
        super(parent);
    }

    @Override
    public String keyOf(Station item) {
        // Stations that share a store id produce the same key.
        return item.getStore_id();
    }

    @Override
    public StationIconOverlay createEntry(MapOverlays owner, Station item) {
        return new StationIconOverlay(owner, item);
    }
}
