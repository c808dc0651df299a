/*
 * Supplies a map overlay layer that turns each SendStation into a SendStationOverlay, keys each
 * station by its id, and passes the owning MapOverlays on to every overlay it creates.
 */
package net.sydevia.sydevia.business.common.mapoverlay.factory;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.SendStationOverlay;
import net.sydevia.sydevia.business.data.station.SendStation;

public class SendStationFactory extends OverlayLayer<SendStationOverlay, SendStation> {
    public SendStationFactory(MapOverlays parent) {
        super(parent);
    }

    @Override
    public String keyOf(SendStation item) {
        // Two stations with the same id produce the same key, so the id must differ per station.
        return item.getId();
    }

    @Override
    public SendStationOverlay createEntry(MapOverlays owner, SendStation item) {
        return new SendStationOverlay(owner, item);
    }
}
