/*
 * Supplies a map overlay layer that turns each Station into a StationPlainOverlay, keys stations
 * by store id, and passes the owning MapOverlays on to every overlay it creates.
 */
package net.sydevia.sydevia.business.common.mapoverlay.factory;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationPlainOverlay;
import net.sydevia.sydevia.business.data.station.Station;

public class StationLabelFactory extends OverlayLayer<StationPlainOverlay, Station> {
    public StationLabelFactory(MapOverlays parent) {
        super(parent);
    }

    @Override
    public String keyOf(Station item) {
        // Stations that share a store id produce the same key.
        return item.getStore_id();
    }

    @Override
    public StationPlainOverlay createEntry(MapOverlays owner, Station item) {
        return new StationPlainOverlay(owner, item);
    }
}
