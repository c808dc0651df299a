/*
 * Supplies a map overlay layer that turns each Station into a StationIconOverlay2, keys stations
 * by store id, and passes the owning MapOverlays on to every overlay it creates.
 */
package net.sydevia.sydevia.business.common.mapoverlay.factory;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationIconOverlay2;
import net.sydevia.sydevia.business.data.station.Station;

public class StationInfoFactory extends OverlayLayer<StationIconOverlay2, Station> {
    public StationInfoFactory(MapOverlays parent) {
        super(parent);
    }

    @Override
    public String keyOf(Station item) {
        // Stations that share a store id produce the same key.
        return item.getStore_id();
    }

    @Override
    public StationIconOverlay2 createEntry(MapOverlays owner, Station item) {
        return new StationIconOverlay2(owner, item);
    }
}
