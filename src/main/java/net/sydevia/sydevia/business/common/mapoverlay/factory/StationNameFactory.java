/*
 * Supplies a map overlay layer that turns each StationName into a StationNameOverlay, and passes
 * the owning MapOverlays on to every overlay it creates.
 */
package net.sydevia.sydevia.business.common.mapoverlay.factory;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationNameOverlay;
import net.sydevia.sydevia.business.data.StationName;

public class StationNameFactory extends OverlayLayer<StationNameOverlay, StationName> {
    public StationNameFactory(MapOverlays parent) {
        super(parent);
    }

    @Override
    public String keyOf(StationName item) {
        // The key is the position's string form, so two names placed at identical coordinates
        // share one key.
        return item.getLatLng().toString();
    }

    @Override
    public StationNameOverlay createEntry(MapOverlays owner, StationName item) {
        return new StationNameOverlay(owner, item);
    }
}
