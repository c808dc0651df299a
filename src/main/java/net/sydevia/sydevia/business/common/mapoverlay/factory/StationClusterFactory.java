/*
 * Builds a layer of StationFenceOverlay2 overlays, one per Station keyed by store id, and also
 * reports whether a map position falls inside any of them. The contains method walks the layer's
 * items map and asks each overlay in turn, so its answer depends on whichever overlays the layer
 * holds at that moment.
 */
package net.sydevia.sydevia.business.common.mapoverlay.factory;

import com.amap.api.maps.model.LatLng;

import java.util.Map;

import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay2;
import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.overlay.base.PositionChecker;
import net.sydevia.sydevia.business.data.station.Station;

public class StationClusterFactory extends OverlayLayer<StationFenceOverlay2, Station>
        implements PositionChecker {
    public StationClusterFactory(MapOverlays parent) {
        super(parent);
    }

    @Override
    public boolean contains(LatLng position) {
        // A null map, a null entry or a null overlay is skipped, so a layer that is empty or unset
        // reports false.
        if (this.items != null) {
            for (Map.Entry<String, StationFenceOverlay2> value : items.entrySet()) {
                if (value != null && value.getValue() != null && value.getValue().contains(position)) {
                    // The search stops at the first overlay that contains the point.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String keyOf(Station item) {
        return item.getStore_id();
    }

    @Override
    public StationFenceOverlay2 createEntry(MapOverlays owner, Station item) {
        return new StationFenceOverlay2(owner, item);
    }
}
