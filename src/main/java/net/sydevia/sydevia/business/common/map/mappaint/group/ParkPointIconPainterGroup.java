/*
 * Builds a ParkPointIconPainter for each Station; these are the painters whose second info window
 * flag MapPainterGroup.showWindowNoCheck sets.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.ParkPointIconPainter;
import net.sydevia.sydevia.business.data.station.Station;

public class ParkPointIconPainterGroup extends MapPainterGroup<ParkPointIconPainter, Station> {

    public ParkPointIconPainterGroup(MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public ParkPointIconPainter newPainter(MapPainterManager mapPainterManager, Station data) {
        return new ParkPointIconPainter(mapPainterManager, data);
    }

    @Override
    public String getKey(Station data) {
        // Keyed by store id, which is what check and showWindowNoCheck expect; a repeated id keeps
        // only the last painter.
        return data.getStore_id();
    }

}
