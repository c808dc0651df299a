/*
 * Maps each Station to an EnterPainter for MapPainterGroup to draw, remove and select as one set.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.EnterPainter;
import net.sydevia.sydevia.business.data.station.Station;

public class EntryIconPainterGroup extends MapPainterGroup<EnterPainter, Station> {

    public EntryIconPainterGroup(MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public EnterPainter newPainter(MapPainterManager mapPainterManager, Station data) {
        return new EnterPainter(mapPainterManager, data);
    }

    @Override
    public String getKey(Station data) {
        // Keyed by store id, the same id form used by the other Station-based groups here;
        // stations sharing an id keep only the last painter.
        return data.getStore_id();
    }

}
