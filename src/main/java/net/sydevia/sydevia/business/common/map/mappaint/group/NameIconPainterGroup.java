/*
 * Builds a NameIconPainter per StationName so MapPainterGroup can draw, remove and select these
 * labels as one set.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.NameIconPainter;
import net.sydevia.sydevia.business.data.StationName;

public class NameIconPainterGroup extends MapPainterGroup<NameIconPainter, StationName> {

    public NameIconPainterGroup(MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public NameIconPainter newPainter(MapPainterManager mapPainterManager, StationName data) {
        return new NameIconPainter(mapPainterManager, data);
    }

    @Override
    public String getKey(StationName data) {
        // Keyed by the LatLng's string form, so names at the same coordinates share a key and only
        // the last one keeps a painter.
        return data.getLatLng().toString();
    }

}
